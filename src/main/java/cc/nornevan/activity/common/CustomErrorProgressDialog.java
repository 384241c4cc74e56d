package cc.nornevan.activity.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * 无网络提示框: a short notice on a dark rounded panel that no network is available, without a
 * title bar. The view is built in code; BaseActivity closes it after two seconds.
 */
public class CustomErrorProgressDialog extends Dialog {

	private CustomErrorProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int padding = dp(context, 20);
		TextView messageView = new TextView(context);
		messageView.setPadding(padding, padding, padding, padding);
		messageView.setTextColor(Color.WHITE);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		messageView.setGravity(Gravity.CENTER);
		messageView.setText("网络不可用，请检查网络设置");
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xCC000000);
		background.setCornerRadius(dp(context, 8));
		messageView.setBackgroundDrawable(background);

		setContentView(messageView);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	/**
	 * 创建无网络提示框
	 */
	public static CustomErrorProgressDialog createDialog(Context context) {
		return new CustomErrorProgressDialog(context);
	}

	private static int dp(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
