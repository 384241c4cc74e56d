package cc.nornevan.activity.widget;

import android.content.Context;

/**
 * 加载进度框 of the older screens: the same dialog as common.CustomProgressDialog. The screens
 * set their loading text with setTitle, which is shown under the wheel (the dialog has no title
 * bar).
 */
public class CustomProgressDialog extends cc.nornevan.activity.common.CustomProgressDialog {

	private CustomProgressDialog(Context context) {
		super(context);
	}

	/**
	 * 创建进度框
	 */
	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	@Override
	public void setTitle(CharSequence title) {
		mMessageView.setText(title);
	}
}
