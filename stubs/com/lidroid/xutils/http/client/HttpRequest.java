/*
 * Working replacement for xUtils 2 (com.lidroid.xutils, not served by any registry): holds the
 * HTTP methods that HttpUtils.send takes.
 */
package com.lidroid.xutils.http.client;

public final class HttpRequest {

	private HttpRequest() {
	}

	public enum HttpMethod {
		GET("GET"),
		POST("POST");

		private final String value;

		HttpMethod(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}
}
