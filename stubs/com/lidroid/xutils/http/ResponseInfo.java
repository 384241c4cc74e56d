/*
 * Working replacement for xUtils 2 (com.lidroid.xutils, not served by any registry): the answer
 * of a request, with its HTTP status code and its body as the result.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	/** The response body. */
	public final T result;

	/** The HTTP status code. */
	public final int statusCode;

	public ResponseInfo(T result, int statusCode) {
		this.result = result;
		this.statusCode = statusCode;
	}
}
