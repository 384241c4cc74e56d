/*
 * Pair of text and image url, read by Gson; a field missing from the JSON stays null.
 */
package cc.nornevan.activity.bean;

/**
 * 图文消息（"tp" 类型）的内容：文字与图片地址
 */
public class mJsonMessage {

	private String text;

	private String url;

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}
}
