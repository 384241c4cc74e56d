/*
 * Stand-in for the wechatopen library (com.susie.wechatopen, WeChat Pay, not served by any
 * registry): what WeChatManager.quickPay reports. onStart, then onSucceed (paid) or onError
 * (not paid), then onStop; all on the main thread.
 */
package com.susie.wechatopen.callback;

import com.susie.wechatopen.bean.Result;

public interface OnWeChatQuickPayCallBack {

	/** The payment request has started. */
	void onStart();

	/** The order was paid. */
	void onSucceed(Result result);

	/** The order was not paid (failed or cancelled). */
	void onError(Result result);

	/** The payment request is over. */
	void onStop();
}
