/*
 * Builds a small centred progress dialog entirely in code. A vertical panel holds a spinning
 * ProgressBar above a message, over a translucent dark rounded background. The window itself is
 * transparent, so only the panel shows. mMessageView is protected so subclasses can change the
 * text, and dp converts density-independent sizes to pixels for the current screen.
 */
package cc.nornevan.activity.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载进度框: a spinning wheel with a short message on a dark rounded panel, without a title
 * bar. The view is built in code.
 */
public class CustomProgressDialog extends Dialog {

	/** 进度框下方的提示文字 */
	protected TextView mMessageView;

	/**
	 * Protected, so subclasses can extend it; other code goes through createDialog.
	 */
	protected CustomProgressDialog(Context context) {
		super(context);
		// Must come before setContentView, because the framework rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int padding = dp(context, 20);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setPadding(padding, padding, padding, padding);
		// The minimum width keeps the panel from shrinking to fit a short message.
		panel.setMinimumWidth(dp(context, 120));
		GradientDrawable background = new GradientDrawable();
		// An alpha of 0xCC is 204 of 255, about 80% opaque black.
		background.setColor(0xCC000000);
		background.setCornerRadius(dp(context, 8));
		panel.setBackgroundDrawable(background);

		ProgressBar progressBar = new ProgressBar(context);
		// The spinner is fixed at 40 by 40 dp, whatever the text width.
		panel.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

		mMessageView = new TextView(context);
		mMessageView.setTextColor(Color.WHITE);
		mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mMessageView.setGravity(Gravity.CENTER);
		mMessageView.setText("加载中...");
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.topMargin = dp(context, 10);
		panel.addView(mMessageView, textParams);

		setContentView(panel);
		// A transparent window background lets the rounded panel corners show instead of the
		// default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	/**
	 * 创建进度框
	 */
	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	protected static int dp(Context context, int dp) {
		// For example, 20 dp on a screen of density 2.0 gives 40 px; the int cast drops any
		// fraction, so 8 dp at density 1.5 gives exactly 12.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
