/*
 * Working replacement for xUtils 2 (com.lidroid.xutils, not served by any registry): the body
 * parameters of a request. HttpUtils sends them URL-encoded (UTF-8) as the form body of a POST.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public RequestParams() {
	}

	/** Adds a name=value pair to the form body; a null value is sent empty. */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** @return the parameters as application/x-www-form-urlencoded text in UTF-8 */
	public String toFormBody() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] param : bodyParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
