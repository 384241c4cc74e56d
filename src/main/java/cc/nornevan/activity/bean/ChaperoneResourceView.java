/*
 * Read-only chaperone service item: id, title, description, current and previous price, and image
 * addresses. It has no setters.
 */
package cc.nornevan.activity.bean;

import java.io.Serializable;

/**
 * 陪诊服务项目（myh/chaper/getResource 的 items）
 */
public class ChaperoneResourceView implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	private String title;

	private String content;

	private int price;

	private int oldPrice;

	/**
	 * 图片地址，以 ";" 分隔
	 */
	private String androidImage;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getPrice() {
		return price;
	}

	public int getOldPrice() {
		return oldPrice;
	}

	/**
	 * Returns the raw string; nothing here splits it on ";".
	 */
	public String getAndroidImage() {
		return androidImage;
	}
}
