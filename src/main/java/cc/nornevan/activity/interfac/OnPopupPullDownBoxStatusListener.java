package cc.nornevan.activity.interfac;

import cc.nornevan.activity.enumerate.POPUP_PULL_DOWN_BOX_DISPLAY_MODE;

/**
 * 下拉框弹窗的显示状态监听: told when the left or right pull-down box opens and closes.
 * 
 */
public interface OnPopupPullDownBoxStatusListener {

	/**
	 * 弹窗显示
	 */
	public void onWindowShow(POPUP_PULL_DOWN_BOX_DISPLAY_MODE mode);

	/**
	 * 弹窗消失
	 */
	public void onWindowDismiss(POPUP_PULL_DOWN_BOX_DISPLAY_MODE mode);

}
