/*
 * Working replacement for the susiejar library (com.susie.susiejar, not served by any registry):
 * the asynchronous HTTP client, which is loopj android-async-http 1.4.8's AsyncHttpClient under
 * the name the app imports (get, post, setTimeout, cancelAllRequests are loopj's). When the JVM
 * system properties http.proxyHost (and http.proxyPort, default 80) are set, the client sends
 * every request through that proxy.
 */
package com.susie.susiejar.http;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	public AsyncHttpClient() {
		super();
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
