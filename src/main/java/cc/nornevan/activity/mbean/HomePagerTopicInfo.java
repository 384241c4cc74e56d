/*
 * Holds one topic entry parsed from JSON; each String field is tied to a key by @JSONField and
 * reached through a plain getter and setter. Fields and accessors are interleaved, and setCtime
 * and getCtime sit before the ctime field, which Java permits. The reply count in rcount is a
 * string, so a value such as "7" must be parsed before any arithmetic.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HomePagerTopicInfo implements Serializable{
	//id
	@JSONField(name="groupId")
	private String groupId;
	//logo
	@JSONField(name="logo")
	private String logo;

	@JSONField(name="name")
	private String name;
	public void setName(String name) {
		this.name = name;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}	
	public String getName() {
		return name;
	}
	public String getCtime() {
		return ctime;
	}

	/**
	 * ctime keeps the raw string from the JSON; no date parsing or format check happens here.
	 */
	@JSONField(name="ctime")
	private String ctime;
	//内容
	@JSONField(name="content")
	private String content;
	//标题
	@JSONField(name="title")
	private String title;
	//主题
	@JSONField(name="comTitle")
	private String comTitle;
	//回复数
	@JSONField(name="rcount")
	private String rcount;
	//图片路径
	@JSONField(name="img")
	private String img;
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setComTitle(String comTitle) {
		this.comTitle = comTitle;
	}
	public void setRcount(String rcount) {
		this.rcount = rcount;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getGroupId() {
		return groupId;
	}
	public String getLogo() {
		return logo;
	}
	public String getContent() {
		return content;
	}
	public String getTitle() {
		return title;
	}
	public String getComTitle() {
		return comTitle;
	}
	public String getRcount() {
		return rcount;
	}
	public String getImg() {
		return img;
	}
	
	
}
