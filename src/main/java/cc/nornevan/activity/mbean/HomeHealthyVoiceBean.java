/*
 * Response bean that xUtils fills through JsonParser. It keeps the JSON "body" array as a list of
 * HealthyVoiceInfo items, and the list is null when the key is absent.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class HomeHealthyVoiceBean extends BaseBean {
	@JSONField(name = "body")
	private List<HealthyVoiceInfo> body;

	public List<HealthyVoiceInfo> getBody() {
		return body;
	}

	public void setBody(List<HealthyVoiceInfo> body) {
		this.body = body;
	}
}
