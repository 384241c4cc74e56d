/*
 * One dated group inside HomeHealthyAllBean's body: a date string plus the list of
 * HomeHealthyAllListInfo items filed under it. Both are read straight from the JSON keys "date"
 * and "list", with no sorting or checking.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class HomeHealthyAllInfo implements Serializable {
	@JSONField(name = "date")
	private String date;
	@JSONField(name = "list")
	private List<HomeHealthyAllListInfo> list;
	public List<HomeHealthyAllListInfo> getList() {
		return list;
	}
	public String getDate() {
		return date;
	}
	public void setList(List<HomeHealthyAllListInfo> list) {
		this.list = list;
	}
	public void setDate(String date) {
		this.date = date;
	}
}
