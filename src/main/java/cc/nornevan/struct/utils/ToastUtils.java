/*
 * Shows a toast through static helpers that differ only in display length.
 */
package cc.nornevan.struct.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 * 
 */
public class ToastUtils {

	/**
	 * Private so the helper class is never instantiated.
	 */
	private ToastUtils() {

	}

	// 短时间显示
	public static void showToastShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	// 长时间显示
	public static void showToastLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
