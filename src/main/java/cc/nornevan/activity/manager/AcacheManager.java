/*
 * Keeps notification counts in a shared ACache. getInstance must run first because it fills the
 * static cache that both static methods use. getNotifyNumber reads a count back, and
 * putNotifyNumber broadcasts a reset before storing one.
 */
package cc.nornevan.activity.manager;

import android.content.Context;
import android.content.Intent;

import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.tools.ACache;

/**
 * ACache 缓存管理
 */
public class AcacheManager implements Constants{

	private static AcacheManager instance = null;
	private static ACache acache = null;
	private AcacheManager(){

	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static AcacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new AcacheManager();
		}
		if (acache == null) {
			acache = ACache.get(context);
		}

		return instance;
	}

	public static int getNotifyNumber(String name, int numbers) {
		int notify_number;
		try {
			// A missing or non-numeric entry throws here and the caller's fallback is used
			// instead; a negative stored count also falls back.
			notify_number = Integer.parseInt(acache.getAsString(name));
		} catch (Exception e) {
			notify_number = numbers;
			e.printStackTrace();
		}
		if (notify_number < 0) {
			notify_number = numbers;
		}
		return notify_number;
	}

	public static void putNotifyNumber(Context context, String name, String numbers) {
		// The broadcast carries 0 on every call, whatever value is stored below.
		Intent mInIntent = new Intent("mainfragment_notify_tv_number");
		mInIntent.putExtra("number", 0);
		context.sendBroadcast(mInIntent);
		acache.put(name, numbers);
	}
}
