package cc.nornevan.activity.utility;

import android.content.Context;
import android.content.res.Resources;

/**
 * 按名称查找资源的帮助类（相册选图使用）：init 记下程序的资源与包名
 * 
 */
public class Res {
	private static Resources mResources;
	private static String mPackageName;

	private Res() {

	}

	public static void init(Context context) {
		mResources = context.getApplicationContext().getResources();
		mPackageName = context.getApplicationContext().getPackageName();
	}
}
