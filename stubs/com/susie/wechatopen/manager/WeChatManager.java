/*
 * Stand-in for the wechatopen library (com.susie.wechatopen: WeChat share and WeChat Pay, not
 * served by any registry). There is no WeChat app on the device, so:
 * - shareText and shareWebpageUrl only log what would have been shared;
 * - quickPay answers every payment request as NOT PAID: onStart, then onError with a cancelled
 *   Result, then onStop (the last two posted to the main thread). Only test code can make it
 *   answer paid, through the package-private switch in com.susie.wechatopen.PayAnswer (see there).
 */
package com.susie.wechatopen.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.susie.wechatopen.PayAnswer;
import com.susie.wechatopen.bean.Result;
import com.susie.wechatopen.bean.WebpageParams;
import com.susie.wechatopen.callback.OnWeChatQuickPayCallBack;

public class WeChatManager {

	private static final String TAG = "WeChatManager";

	private static WeChatManager mInstance;

	private Context context;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private WeChatManager() {
	}

	public static synchronized WeChatManager getInstance() {
		if (mInstance == null) {
			mInstance = new WeChatManager();
		}
		return mInstance;
	}

	/** Keeps the application context for the later calls. */
	public void initManager(Context context) {
		if (context != null) {
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	/** @return true once initManager has run: the stand-in takes payment requests */
	public boolean checkSupportAPI() {
		return context != null;
	}

	/** Shares a text; scene 0 = chat session, 1 = timeline. Logged only: no WeChat app. */
	public void shareText(String text, int scene) {
		Log.i(TAG, "share text (scene " + scene + ") not sent, no WeChat app: " + text);
	}

	/** Shares a web page. Logged only: no WeChat app. */
	public void shareWebpageUrl(WebpageParams params) {
		if (params == null) {
			return;
		}
		Log.i(TAG, "share web page (scene " + params.getScene() + ") not sent, no WeChat app: "
				+ params.getTitle() + " " + params.getUrl());
	}

	/**
	 * Requests the payment of the order in the package string. Answers not paid unless a test has
	 * set PayAnswer to paid.
	 */
	public void quickPay(Context context, String packageValue, final OnWeChatQuickPayCallBack callBack) {
		if (callBack == null) {
			return;
		}
		final boolean paid = PayAnswer.answersPaid();
		Log.i(TAG, "pay request " + packageValue + " answered " + (paid ? "paid (test)" : "not paid"));
		callBack.onStart();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					callBack.onSucceed(new Result(Result.CODE_PAID, "paid"));
				} else {
					callBack.onError(new Result(Result.CODE_CANCELLED, "not paid: no WeChat app on this device"));
				}
				callBack.onStop();
			}
		});
	}
}
