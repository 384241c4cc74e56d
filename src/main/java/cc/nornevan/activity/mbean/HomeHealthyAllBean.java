/*
 * Response bean that xUtils parses through JsonParser, holding the JSON "body" array as a list of
 * HomeHealthyAllInfo groups.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class HomeHealthyAllBean extends BaseBean {
	/**
	 * This field has no access modifier, so other classes in this package can read or replace
	 * body_list without going through the accessors.
	 */
	@JSONField (name = "body")
	   List<HomeHealthyAllInfo> body_list;
	public List<HomeHealthyAllInfo> getBody_list() {
		return body_list;
	}
	public void setBody_list(List<HomeHealthyAllInfo> body_list) {
		this.body_list = body_list;
	}
}
