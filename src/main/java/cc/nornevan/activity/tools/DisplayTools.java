/*
 * Converts between density-independent pixels and pixels using the display density, rounding to
 * the nearest whole number.
 */
package cc.nornevan.activity.tools;

import android.content.Context;

/**
 * 屏幕尺寸单位换算
 * 
 */
public class DisplayTools {

	private DisplayTools() {

	}

	// dp 转 px
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds: 3dp at density 1.5 is 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	// px 转 dp
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding the other way: 5 px at density 1.5 is 3.33 + 0.5, which truncates to 3dp.
		return (int) (pxValue / scale + 0.5f);
	}
}
