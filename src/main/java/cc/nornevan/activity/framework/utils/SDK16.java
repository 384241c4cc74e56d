/*
 * Forwards to View.postOnAnimation, which runs the runnable on the next animation frame; it needs
 * API 16.
 */
package cc.nornevan.activity.framework.utils;

import android.annotation.TargetApi;
import android.view.View;

/**
 * API 16 的 View.postOnAnimation 的包装
 *
 */
@TargetApi(16)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}

}
