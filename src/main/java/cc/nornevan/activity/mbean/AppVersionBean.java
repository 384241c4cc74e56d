/*
 * Response model parsed by JsonParser through xUtils, holding four string fields bound by
 * @JSONField to the keys appurl, remarks, versionCode and versionName.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class AppVersionBean extends BaseBean {

	@JSONField(name = "appurl")
	private String appurl;
	@JSONField(name = "remarks")
	private String remarks;
	/**
	 * versionCode is kept as a String, so comparing it with an integer version needs an explicit
	 * parse, and a missing key leaves it null.
	 */
	@JSONField(name = "versionCode")
	private String versionCode;
	@JSONField(name = "versionName")
	private String versionName;

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
