/*
 * Working replacement for the susiejar library (com.susie.susiejar, not served by any registry):
 * the byte[] response handler, which is loopj android-async-http 1.4.8's AsyncHttpResponseHandler
 * under the name the app imports. onStart, then onSuccess or onFailure, then onFinish run on the
 * looper of the thread that created the handler (the main thread in the app).
 */
package com.susie.susiejar.http.handler;

public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler
		implements ResponseHandlerInterface {

	public AsyncHttpResponseHandler() {
		super();
	}
}
