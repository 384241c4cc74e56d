/*
 * Declares the pair of calls that show and hide a covering mask layer.
 */
package cc.nornevan.activity.mpop;

public interface ICoveringLayer {
	
	/** 显示遮罩 */
	public void showCoveringLayer();
	
	/** 隐藏遮罩 */
	public void hideCoveringLayer();

}
