/*
 * Working replacement for the susiejar library (com.susie.susiejar, not served by any registry):
 * the asynchronous HTTP client, which is loopj android-async-http 1.4.8's AsyncHttpClient under
 * the name the app imports (get, post, setTimeout, cancelAllRequests are loopj's). When the JVM
 * system properties http.proxyHost (and http.proxyPort, default 80) are set at the time of a
 * request, the client sends that request through that proxy (the application builds its client
 * once, possibly before the properties are set).
 */
package com.susie.susiejar.http;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	public AsyncHttpClient() {
		super();
		useProxyProperties();
	}

	@Override
	protected com.loopj.android.http.RequestHandle sendRequest(org.apache.http.impl.client.DefaultHttpClient client,
			org.apache.http.protocol.HttpContext httpContext, org.apache.http.client.methods.HttpUriRequest uriRequest,
			String contentType, com.loopj.android.http.ResponseHandlerInterface responseHandler, android.content.Context context) {
		useProxyProperties();
		return super.sendRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
	}

	private void useProxyProperties() {
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null && proxyHost.trim().length() > 0) {
			int proxyPort = 80;
			String port = System.getProperty("http.proxyPort");
			if (port != null && port.trim().length() > 0) {
				try {
					proxyPort = Integer.parseInt(port.trim());
				} catch (NumberFormatException e) {
					proxyPort = 80;
				}
			}
			setProxy(proxyHost.trim(), proxyPort);
		}
	}
}
