/*
 * Response bean that xUtils parses through JsonParser. Here the JSON "body" key holds a single
 * HomeDataInfo object rather than an array.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class HomeQuestionBean extends BaseBean {

	@JSONField(name="body")
	private HomeDataInfo dataInfo;

	public HomeDataInfo getDataInfo() {
		return dataInfo;
	}

	public void setDataInfo(HomeDataInfo dataInfo) {
		this.dataInfo = dataInfo;
	}

}
