package cc.nornevan.activity.framework.http;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 封装HTTP请求通用参数以及调用通用接口的请求参数的对象，后续的请求会有很多的请求参数需要添加的，所以采用封装的对象来实现
 */
public class HttpRequestParams extends RequestParams {
	// 默认请求超过时间等待时间
	private int mRequestTimeOut = 15 * 1000;
	private HttpMethod mRequestMethod;
	private String mRequestUrl;
	private HttpRequestCallBack<?> mRequestCallBack;
	private HttpRequestParams mRequestParams;
	private String charSet = "UTF-8";

	/**
	 * @param method
	 *            HttpMethod对象
	 * @param url
	 *            请求Url
	 * @param callBack
	 *            请求的处理回调--子类继承重写实现
	 * @param charset
	 *            默认编码为utf-8,可选gbk
	 * @param timeout
	 *            请求超时等待时间以毫秒为单位时间，如果少于4秒默认为15秒
	 */
	public HttpRequestParams(HttpMethod method, String url, HttpRequestCallBack<?> callBack,
			String charset, int timeout) {
		super(url);
		this.mRequestMethod = method;
		this.mRequestUrl = url;
		this.mRequestCallBack = callBack;
		this.charSet = charset;

		// Timeouts under 4000 ms are ignored: 3000 keeps the 15000 default, while 5000 is used as
		// given.
		if (timeout >= 4 * 1000) {
			this.mRequestTimeOut = timeout;
		}
		// mRequestParams is a second instance built from the same URL. The retry count below,
		// charset and connect timeout are set on this object.
		mRequestParams = new HttpRequestParams(this.mRequestUrl);
		setCharset(this.charSet);
		setConnectTimeout(this.mRequestTimeOut);

		setMaxRetryCount(3);
	}

	/**
	 * Sets only the URL; method, callback and charset are left at their defaults.
	 */
	private HttpRequestParams(String mRequestUrl) {
		super(mRequestUrl);
	}

	/**
	 * @param method
	 *            HttpMethod对象
	 * @param url
	 *            请求Url
	 * @param callBack
	 *            请求的处理回调--子类继承重写实现
	 * @param charset
	 *            编码
	 */
	public HttpRequestParams(HttpMethod method, String url, HttpRequestCallBack<?> callBack,
			String charset) {
		// Uses the default 15000 ms timeout.
		this(method, url, callBack, charset, 15 * 1000);
	}

	/**
	 * @param method
	 *            HttpMethod对象
	 * @param url
	 *            请求Url
	 * @param callBack
	 *            请求的处理回调--子类继承重写实现
	 */
	public HttpRequestParams(HttpMethod method, String url, HttpRequestCallBack<?> callBack) {
		// Defaults to UTF-8 and a 15000 ms timeout.
		this(method, url, callBack, "UTF-8", 15 * 1000);
	}

	/**
	 * 获取请求方法
	 * 
	 * @return
	 */
	public HttpMethod getRequestMethod() {
		return mRequestMethod;
	}

	/**
	 * 获取请求Url
	 * 
	 * @return
	 */
	public String getRequestUrl() {
		return mRequestUrl;
	}

	/**
	 * 获取请求超时等待时间
	 * 
	 * @return 以毫秒为单位返回
	 */
	public int getRequestTimeOut() {
		return mRequestTimeOut;
	}

	/**
	 * 获取请求结果处理方法对象
	 * 
	 * @return
	 */
	public HttpRequestCallBack<?> getmRequestCallBack() {
		return mRequestCallBack;
	}

	/**
	 * 获取设置的字符串编码
	 */
	@Override
	public String getCharset() {
		// Returns the charset given to the constructor, not the superclass value.
		return charSet;
	}
}
