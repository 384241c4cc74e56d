/*
 * Working replacement for the susiejar library (com.susie.susiejar, not served by any registry):
 * the text response handler, built on loopj android-async-http 1.4.8. The response body is
 * decoded with the handler's charset (UTF-8 unless set) and handed on as a String.
 */
package com.susie.susiejar.http.handler;

import org.apache.http.Header;

public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {

	public TextHttpResponseHandler() {
		super();
	}

	/** Called with the decoded body when the server answered with a 2xx status. */
	public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

	/** Called when the request failed: no answer, or a status of 300 or more. */
	public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		onSuccess(statusCode, headers,
				com.loopj.android.http.TextHttpResponseHandler.getResponseString(responseBytes, getCharset()));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
		onFailure(statusCode, headers,
				com.loopj.android.http.TextHttpResponseHandler.getResponseString(responseBytes, getCharset()),
				throwable);
	}
}
