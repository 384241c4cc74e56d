/*
 * Response bean that xUtils builds by passing the reply through JsonParser, as set by
 * @HttpResponse. The JSON "body" array becomes bodyList as HomeEveluateInfo entries, and the
 * counters and status strings beside it are copied raw from their @JSONField keys.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class HomeEveluateBean extends BaseBean {
	@JSONField(name="dianzanCount")
	private String dianzanCount;
	
	@JSONField(name="dzstatus")
	private String dzstatus;

	@JSONField(name="dianzan")
	private String dianzan;
	
	@JSONField(name="comCount")
	private String comCount;
	
	/**
	 * Overrides a method declared in BaseBean's hierarchy, so code holding only a BaseBean
	 * reference reads this class's own dianzanCount field; getDzstatus and setDzstatus below work
	 * the same way.
	 */
	@Override
	public String getDianzanCount() {
		return dianzanCount;
	}
	@Override
	public void setDianzanCount(String dianzanCount) {
		this.dianzanCount = dianzanCount;
	}
	public String getDianzan() {
		return dianzan;
	}
	public void setDianzan(String dianzan) {
		this.dianzan = dianzan;
	}
	/**
	 * Bound to the JSON key "body"; it stays null when that key is absent, so callers should check
	 * it before iterating.
	 */
	@JSONField(name="body")
	private List<HomeEveluateInfo> bodyList;
	@JSONField(name="good")
	private String good;
	@JSONField(name="bad")
	private String bad;
	public List<HomeEveluateInfo> getBodyList() {
		return bodyList;
	}
	public String getGood() {
		return good;
	}
	public String getBad() {
		return bad;
	}
	public void setBodyList(List<HomeEveluateInfo> bodyList) {
		this.bodyList = bodyList;
	}
	public void setGood(String good) {
		this.good = good;
	}
	public void setBad(String bad) {
		this.bad = bad;
	}
	public String getComCount() {
		return comCount;
	}
	public void setComCount(String comCount) {
		this.comCount = comCount;
	}
	@Override
	public String getDzstatus() {
		return dzstatus;
	}
	@Override
	public void setDzstatus(String dzstatus) {
		this.dzstatus = dzstatus;
	}
	

	
}
