/*
 * Response bean that xUtils parses through JsonParser, as set by @HttpResponse. It holds a list of
 * HomeEveluateInfo entries under the JSON key "body", plus the userType and praiseLogo strings,
 * each reached through a plain getter and setter.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class HomeEveluateDetialBean extends BaseBean {
	@JSONField(name="body")
	private List<HomeEveluateInfo> bodyList;

	@JSONField(name="userType")
	private String userType;
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	@JSONField(name="praiseLogo")
	private String praiseLogo;
	public String getPraiseLogo() {
		return praiseLogo;
	}
	public void setPraiseLogo(String praiseLogo) {
		this.praiseLogo = praiseLogo;
	}
	public List<HomeEveluateInfo> getBodyList() {
		return bodyList;
	}
	public void setBodyList(List<HomeEveluateInfo> bodyList) {
		this.bodyList = bodyList;
	}
	
}
