/*
 * Stand-in for Umeng analytics (com.umeng.analytics), a statistics service that is not rebuilt. The served
 * jars (com.umeng.umsdk:analytics 8.0.0 with common 1.5.4 or 2.0.0, and common 9.8.9) do not load under a
 * JVM: a class is missing, or their byte code has no stack map frames and fails verification. Page
 * starts and ends are reported to nobody.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
