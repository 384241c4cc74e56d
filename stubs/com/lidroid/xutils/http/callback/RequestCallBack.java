/*
 * Working replacement for xUtils 2 (com.lidroid.xutils, not served by any registry): what
 * HttpUtils.send reports, on the main thread: onSuccess for a status below 300, else onFailure.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public RequestCallBack() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
