/*
 * Working replacement for the susielibrary library (com.susie.susielibrary, not served by any
 * registry): one SharedPreferences file, opened by initPreferences, then read and written by key.
 */
package com.susie.susielibrary.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

	private static SharedPreferences sPreferences;

	private PreferencesUtils() {
	}

	/** Opens the preferences file name with mode; the later calls use it. */
	public static void initPreferences(Context context, String name, int mode) {
		sPreferences = context.getApplicationContext() != null
				? context.getApplicationContext().getSharedPreferences(name, mode)
				: context.getSharedPreferences(name, mode);
	}

	/** @return the value of the key, or defValue when it is not stored */
	public static String getString(String key, String defValue) {
		return sPreferences.getString(key, defValue);
	}

	/** @return the value of the key, or defValue when it is not stored */
	public static boolean getBoolean(String key, boolean defValue) {
		return sPreferences.getBoolean(key, defValue);
	}

	/** Stores the value under the key. */
	public static void putString(String key, String value) {
		sPreferences.edit().putString(key, value).commit();
	}
}
