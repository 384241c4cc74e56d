/*
 * Converts dp to pixels using the display density, and reads the display size from the activity's
 * default display. dpToPx only forwards to dip2px with its arguments swapped.
 */
package cc.nornevan.activity.mutils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸工具类: dp to pixel conversion and the display size.
 */
public class DpUtils {

    /**
     * dp转px
     */
    public static int dpToPx(int dp, Context context) {
        return dip2px(context, dp);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕宽度(像素)
     */
    public static int getDisplayWidthPixels(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Display.getMetrics can leave out system decorations such as a navigation bar, so the
        // reported size may be smaller than the physical screen.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕高度(像素)
     */
    public static int getDisplayHeightPixels(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
