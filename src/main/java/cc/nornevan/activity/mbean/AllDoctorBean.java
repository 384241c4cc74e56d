/*
 * Response model parsed by JsonParser through xUtils; the JSON "body" array is mapped onto a list
 * of HomeDutyDoctorInfo, on top of whatever BaseBean holds.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class AllDoctorBean extends BaseBean {

	@JSONField(name = "body")
	private List<HomeDutyDoctorInfo> bodyList ;

	public List<HomeDutyDoctorInfo> getBodyList() {
		return bodyList;
	}

	public void setBodyList(List<HomeDutyDoctorInfo> bodyList) {
		this.bodyList = bodyList;
	}
}
