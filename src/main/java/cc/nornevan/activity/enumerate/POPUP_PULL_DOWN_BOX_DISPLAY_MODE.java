package cc.nornevan.activity.enumerate;

/**
 * 下拉框弹窗的位置: which of the two pull-down boxes (left or right) is shown or dismissed.
 * 
 */
public enum POPUP_PULL_DOWN_BOX_DISPLAY_MODE {

	/** 左边 **/
	left,
	/** 右边 **/
	right;

}
