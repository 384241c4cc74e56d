/*
 * A clickable text span drawn in a fixed color. When tapped, it shows a dialog inflated from a
 * layout with confirm and cancel buttons. Confirm opens the dialer with a phone number constant
 * filled in and closes the dialog; cancel only closes it.
 */
package cc.nornevan.activity.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.common.PreferencesConstant;

public class Span extends ClickableSpan {
	String string;
	Context context;
	
	public Span(String string, Context context) {
		this.string = string;
		this.context = context;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void updateDrawState(TextPaint ds) {
		// Calling super first keeps ClickableSpan's link styling, such as the underline, before
		// the color is replaced.
		super.updateDrawState(ds);
		ds.setColor(Color.parseColor("#e65d19"));
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View widget) {
		final View layout = View.inflate(context, R.layout.you_call_activity, null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		final AlertDialog dialog = builder.create();
		dialog.setView(layout);
		dialog.show();
		// 拨打你的电话
		TextView call_tv = (TextView) layout.findViewById(R.id.confirm);
		// 取消按钮
		TextView cancle_tv = (TextView) layout.findViewById(R.id.cancle);
		//设置 确认拨打 的点击事件,并把数据包装在Intent中并执行 电话的Action
		call_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the dialer and does not place the call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + PreferencesConstant.NORNEVAN_NUM_PHONE));
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		// 设置取消按钮 的点击事件
		cancle_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	}

	
}
