/*
 * Holds one feed entry parsed from JSON. Every field is a String bound to a key by @JSONField and
 * exposed through a getter and setter that do no checking. The fields cover classification, H5
 * page details, counts, time, image, and flags such as top, imgFlag and icoTag, all kept exactly
 * as received. Since nothing is parsed, a count like rcount arrives as text for callers to
 * interpret, and a missing key leaves its field null.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HomeToutiaoInfo implements Serializable {
	@JSONField(name = "top")
	private String top;

	@JSONField(name = "classifyName")
	private String classifyName;

	@JSONField(name = "classifyLogo")
	private String classifyLogo;

	@JSONField(name = "h5content")
	private String h5content;

	@JSONField(name = "h5title")
	private String h5title;

	/**
	 * type is read raw and no set of allowed values is enforced here, so code that branches on it
	 * must handle unknown or null values.
	 */
	@JSONField(name = "type")
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The key is "h5url" in lower case, distinct from the "h5Url" key that HomeHealthyAllListInfo
	 * binds.
	 */
	@JSONField(name = "h5url")
	private String h5url;

	@JSONField(name = "h5logo")
	private String h5logo;

	@JSONField(name = "rcount")
	private String rcount;

	@JSONField(name = "ctime")
	private String ctime;

	@JSONField(name = "title")
	private String title;
	
	@JSONField(name = "id")
	private String id;

	@JSONField(name = "img")
	private String img;

	/**
	 * imgFlag is stored beside img and never consulted by this class; how the two relate is left
	 * to callers.
	 */
	@JSONField(name = "imgFlag")
	private String imgFlag;

	@JSONField(name = "icoTag")
	private String icoTag;

	public String getIcoTag() {
		return icoTag;
	}

	public void setIcoTag(String icoTag) {
		this.icoTag = icoTag;
	}

	public String getRcount() {
		return rcount;
	}

	public void setRcount(String rcount) {
		this.rcount = rcount;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getImgFlag() {
		return imgFlag;
	}

	public void setImgFlag(String imgFlag) {
		this.imgFlag = imgFlag;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getH5logo() {
		return h5logo;
	}

	public void setH5logo(String h5logo) {
		this.h5logo = h5logo;
	}

	public String getH5content() {
		return h5content;
	}

	public void setH5content(String h5content) {
		this.h5content = h5content;
	}

	public String getH5title() {
		return h5title;
	}

	public void setH5title(String h5title) {
		this.h5title = h5title;
	}

	public String getH5url() {
		return h5url;
	}

	public void setH5url(String h5url) {
		this.h5url = h5url;
	}

	public String getClassifyName() {
		return classifyName;
	}

	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getClassifyLogo() {
		return classifyLogo;
	}

	public void setClassifyLogo(String classifyLogo) {
		this.classifyLogo = classifyLogo;
	}

}
