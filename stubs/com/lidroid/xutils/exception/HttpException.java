/*
 * Working replacement for xUtils 2 (com.lidroid.xutils, not served by any registry): the failure
 * of a request: a transport error (with its cause) or an HTTP status of 300 or more.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
