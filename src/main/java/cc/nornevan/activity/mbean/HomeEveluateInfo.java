/*
 * Holds one HomeEveluateInfo entry, filled from JSON by the @JSONField key on each field and read
 * back through plain getters and setters. An instance can start empty for the parser to fill, or
 * be built by hand with the ten-argument constructor. toString renders a subset of the fields as
 * text. All values, counts and times included, stay as strings. The class is Serializable with no
 * declared serialVersionUID, so changing its fields changes the ID the runtime computes.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HomeEveluateInfo implements Serializable {

	@JSONField(name="contentType")
	private String contentType;
	@JSONField(name="imgStatus")
	private String imgStatus;
	@JSONField(name="length")
	private String length;
	public String getImgStatus() {
		return imgStatus;
	}
	public void setImgStatus(String imgStatus) {
		this.imgStatus = imgStatus;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	@JSONField(name="id")
	private String id;
	@JSONField(name="toUserName")
	private String toUserName;
	@JSONField(name="userId")
	private String userId;
	@JSONField(name="content")
	private String content;
	//头像
	@JSONField(name="logo")
	private String logo;
	@JSONField(name="praiseCount")
	private String praiseCount;
	
	/**
	 * setAddv and getAddv appear before the addv field they use; Java allows this because a method
	 * can refer to a field declared later in the class.
	 */
	public void setAddv(String addv) {
		this.addv = addv;
	}
	public String getAddv() {
		return addv;
	}
	@JSONField(name="praiseStatus")
	private String praiseStatus;
	@JSONField(name="replyCount")
	private String replyCount;
	@JSONField(name="name")
	private String name;
	@JSONField(name="ctime")
	private String ctime;
	//用户名称对应的v认证
	@JSONField(name="addv")
	private String addv;
	
	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}
	public String getToUserName() {
		return toUserName;
	}
	public String getId() {
		return id;
	}
	public String getUserId() {
		return userId;
	}
	public String getContent() {
		return content;
	}
	public String getLogo() {
		return logo;
	}
	public String getPraiseCount() {
		return praiseCount;
	}
	public String getReplyCount() {
		return replyCount;
	}
	public String getName() {
		return name;
	}
	public String getCtime() {
		return ctime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}
	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getPraiseStatus() {
		return praiseStatus;
	}
	public void setPraiseStatus(String praiseStatus) {
		this.praiseStatus = praiseStatus;
	}
	/**
	 * Prints only nine of the fourteen fields; contentType, imgStatus, length, toUserName and addv
	 * are left out of the text.
	 */
	@Override
	public String toString() {
		return "HomeEveluateInfo{" +
				"id='" + id + '\'' +
				", userId='" + userId + '\'' +
				", content='" + content + '\'' +
				", logo='" + logo + '\'' +
				", praiseCount='" + praiseCount + '\'' +
				", praiseStatus='" + praiseStatus + '\'' +
				", replyCount='" + replyCount + '\'' +
				", name='" + name + '\'' +
				", ctime='" + ctime + '\'' +
				'}';
	}
	/**
	 * Leaves every field null, giving the JSON parser an empty instance to fill.
	 */
	public HomeEveluateInfo() {	}
	/**
	 * Sets ten fields; contentType, imgStatus, length and toUserName are not parameters and stay
	 * null, so code building an entry by hand must call their setters separately.
	 */
	public HomeEveluateInfo(String id, String userId, String content, String logo, String praiseCount, String praiseStatus, String replyCount, String name, String ctime, String addv) {
		this.id = id;
		this.userId = userId;
		this.content = content;
		this.logo = logo;
		this.praiseCount = praiseCount;
		this.praiseStatus = praiseStatus;
		this.replyCount = replyCount;
		this.name = name;
		this.ctime = ctime;
		this.addv = addv;
	}

}
