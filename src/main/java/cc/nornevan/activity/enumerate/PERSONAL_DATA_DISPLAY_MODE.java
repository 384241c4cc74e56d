package cc.nornevan.activity.enumerate;

/**
 * 个人资料页面的显示状态: which action the title button offers.
 * 
 */
public enum PERSONAL_DATA_DISPLAY_MODE {

	/** 编辑: not editing, the button starts editing **/
	compile,
	/** 完成: editing, the button saves **/
	accomplish,
	/** 提交 **/
	submit;

}
