/*
 * Working replacement for the susiejar library (com.susie.susiejar, not served by any registry):
 * Activity helpers (no title bar, portrait lock, screen metrics) and the dial and SMS composer
 * intents.
 */
package com.susie.susiejar.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Window;

import com.susie.susiejar.bean.WinInfos;

public class ApplicationTools {

	private ApplicationTools() {
	}

	/** Removes the title bar; must run before setContentView. */
	public static void hideTitle(Activity act) {
		act.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** Locks the screen to portrait. */
	public static void screenPortrait(Activity act) {
		act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** @return the width, height (pixels) and density (dpi) of the default display */
	public static WinInfos getWinInfos(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new WinInfos(dm.widthPixels, dm.heightPixels, dm.densityDpi);
	}

	/** Opens the dialler with the number filled in; the user places the call. */
	public static void callPhone(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		start(context, intent);
	}

	/** Opens the SMS composer with the body filled in. */
	public static void sendSms(Context context, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", body);
		start(context, intent);
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
