/*
 * Lets xUtils turn response text into typed objects: checkResponse only keeps the request, and
 * parse passes the JSON text and the generic result type to fastjson.
 */
package cc.nornevan.activity.framework.http;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class JsonParser implements ResponseParser {

	public UriRequest uriRequest = null;

	@Override
	public void checkResponse(UriRequest request) throws Throwable {
		this.uriRequest = request;
	}

	@Override
	public Object parse(Type resultType, Class<?> resultClass, String resultJson)
			throws Throwable {
		return JSON.parseObject(resultJson, resultType);
	}

}
