/*
 * Holds one item inside a HomeHealthyAllInfo group. Every field is a String bound to a JSON key by
 * @JSONField and exposed through a getter and setter that do no checking. The H5 page, voice and
 * image URLs are kept exactly as given, so callers must handle null or empty values before loading
 * them.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HomeHealthyAllListInfo implements Serializable {
	@JSONField(name = "content")
	private String content;
	/**
	 * The key is "h5Url" with a capital U, unlike "h5url" in HomeToutiaoInfo; each class binds its
	 * own spelling.
	 */
	@JSONField(name = "h5Url")
	private String h5Url;

	@JSONField (name = "id")
	private String id;
	
	@JSONField (name = "classify")
	private String classify;
	
	@JSONField (name = "title")
	private String title;
	
	@JSONField (name = "department")
	private String department;
	
	@JSONField (name = "voiceUrl")
	private String voiceUrl;
	
	@JSONField (name = "img")
	private String img;
	
	@JSONField (name = "expert")
	private String expert;
	
	/**
	 * addv, jobTitle and listenCount are plain strings, so listenCount must be parsed before any
	 * arithmetic.
	 */
	@JSONField (name = "addv")
	private String addv;
	//职称
	@JSONField(name = "jobTitle")
	private String jobTitle;
	//播放次数
	@JSONField(name = "listenCount")
	private String listenCount;
	/**
	 * These accessors do no trimming or conversion, so callers read exactly what the parser
	 * stored.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	public String getH5Url() {
		return h5Url;
	}

	public void setListenCount(String listenCount) {
		this.listenCount = listenCount;
	}

	public String getListenCount() {
		return listenCount;
	}

	public String getExpert() {
		return expert;
	}
	public String getId() {
		return id;
	}
	public String getClassify() {
		return classify;
	}
	public String getTitle() {
		return title;
	}
	public String getDepartment() {
		return department;
	}
	public String getVoiceUrl() {
		return voiceUrl;
	}
	public String getImg() {
		return img;
	}
	public String getAddv() {
		return addv;
	}
	public String getJobTitle() {
		return jobTitle;
	}
	public void setExpert(String expert) {
		this.expert = expert;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setClassify(String classify) {
		this.classify = classify;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setAddv(String addv) {
		this.addv = addv;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
}
