/*
 * Working replacement for the susiejar library (com.susie.susiejar, not served by any registry):
 * a registry of named SharedPreferences files. putPreferences registers a file under an alias;
 * every other call reads or writes a key of the file registered under its alias and throws
 * PreferencesException when no file was registered under that alias. A missing key reads as
 * null, false or 0.
 */
package com.susie.susiejar.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.susie.susiejar.exception.PreferencesException;

import java.util.HashMap;
import java.util.Map;

public class PreferencesTools {

	private static final Map<String, SharedPreferences> PREFERENCES = new HashMap<String, SharedPreferences>();

	private PreferencesTools() {
	}

	/** Registers the preferences file fileName (opened with mode) under the alias. */
	public static void putPreferences(String alias, Context context, String fileName, int mode) {
		SharedPreferences sp = context.getSharedPreferences(fileName, mode);
		synchronized (PREFERENCES) {
			PREFERENCES.put(alias, sp);
		}
	}

	public static String getString(String alias, String key) throws PreferencesException {
		return get(alias).getString(key, null);
	}

	public static boolean getBoolean(String alias, String key) throws PreferencesException {
		return get(alias).getBoolean(key, false);
	}

	public static int getInt(String alias, String key) throws PreferencesException {
		return get(alias).getInt(key, 0);
	}

	public static long getLong(String alias, String key) throws PreferencesException {
		return get(alias).getLong(key, 0L);
	}

	public static void putString(String alias, String key, String value) throws PreferencesException {
		get(alias).edit().putString(key, value).commit();
	}

	public static void putBoolean(String alias, String key, boolean value) throws PreferencesException {
		get(alias).edit().putBoolean(key, value).commit();
	}

	public static void putInt(String alias, String key, int value) throws PreferencesException {
		get(alias).edit().putInt(key, value).commit();
	}

	public static void putLong(String alias, String key, long value) throws PreferencesException {
		get(alias).edit().putLong(key, value).commit();
	}

	/** Removes one key from the file of the alias. */
	public static void remove(String alias, String key) throws PreferencesException {
		get(alias).edit().remove(key).commit();
	}

	/** Removes every key from the file of the alias. */
	public static void clear(String alias) throws PreferencesException {
		get(alias).edit().clear().commit();
	}

	private static SharedPreferences get(String alias) throws PreferencesException {
		SharedPreferences sp;
		synchronized (PREFERENCES) {
			sp = PREFERENCES.get(alias);
		}
		if (sp == null) {
			throw new PreferencesException("No preferences file is registered under the alias " + alias);
		}
		return sp;
	}
}
