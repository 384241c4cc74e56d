/*
 * Working replacement for the susiejar library (com.susie.susiejar, not served by any registry):
 * static log helpers that write to android.util.Log.
 */
package com.susie.susiejar.tools;

import android.util.Log;

public class Logger {

	private Logger() {
	}

	/** Logs an info message under the tag. */
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/** Logs an error message under the tag. */
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
