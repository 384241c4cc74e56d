/*
 * Wraps the xUtils HTTP manager for two kinds of request: send dispatches a prepared
 * HttpRequestParams, and upload builds a multipart POST from a map of strings and a map of files.
 * Both return the library's Cancelable, and the results go to the HttpRequestCallBack held in or
 * passed with the params.
 */
package cc.nornevan.activity.framework.http;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

/**
 * Post/Get方式请求封装[封装在HttpRequestParams中,该类提供自定义的对象]
 * 
 * 上传文件[采用Post]
 * 
 */
public class HttpRequest {
	/**
	 * 请求 getRequestMethod()默认为Get
	 * 
	 * @param params
	 *            添加请求需要的参数[封装在HttpRequestParams中,该类提供自定义的对象]
	 * @return Cancelable对象，用于取消当前的请求访问,该对象为callback.onFinished()之前可以取消请求访问
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Callback.Cancelable send(HttpRequestParams params) {
		HttpMethod method = params.getRequestMethod();
		HttpManager httpManager = x.http();
		Callback.Cancelable c = null;
		// Only POST is sent as a post; every other HttpMethod value, null included, falls through
		// to get.
		if (method == HttpMethod.POST) {
			c = httpManager.post(params, params.getmRequestCallBack());
		} else {
			c = httpManager.get(params, params.getmRequestCallBack());
		}
		return c;
	}

	/**
	 * 请求方式为Post
	 * 
	 * @param url
	 *            请求的url
	 * @param stringParams
	 *            文件以外的参数，一般为String,Map<名称,值>对自定义的对象或实体类要先转成String
	 * @param fileParams
	 *            文件参数,一般为File,Map<名称,值>文件参数对应的名称,文件参数对应的路径
	 * @param contentType
	 *            文件参数的内容类型
	 * @param requestCallback
	 *            自己封装的请求结果处理类型，所有的请求结果在requestCallback中进行处理
	 * @return Cancelable对象，用于取消当前的请求访问,该对象为callback.onFinished()之前可以取消请求访问
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Callback.Cancelable upload(String url, Map<String, String> stringParams,
			Map<String, String> fileParams, String contentType,
			HttpRequestCallBack<?> requestCallback) {
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, url,
				requestCallback);
		// Neither map may be null, since keySet is called on each; an empty map just adds no
		// parameters.
		Set<String> stringKeySet = stringParams.keySet();
		for (String key : stringKeySet) {
			// Plain values go into the query string, not the multipart body.
			params.addQueryStringParameter(key, stringParams.get(key));
		}
		Set<String> fileKeySet = fileParams.keySet();
		for (String key : fileKeySet) {
			// Each map value is a file path, and every file part gets the same contentType.
			params.addBodyParameter(key, new File(fileParams.get(key)), contentType);
		}
		params.setMultipart(true);
		Callback.Cancelable c = x.http().post(params, requestCallback);
		return c;
	}
}
