/*
 * Working replacement for the susielibrary library (com.susie.susielibrary, not served by any
 * registry): static log helper that writes to android.util.Log.
 */
package com.susie.susielibrary.utility;

import android.util.Log;

public class Logger {

	private Logger() {
	}

	/** Logs an info message under the tag. */
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
