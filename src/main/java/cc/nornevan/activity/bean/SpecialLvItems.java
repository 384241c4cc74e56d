/*
 * One hot-topic entry as received, with counts, times and flags kept as strings and every field
 * writable. getMmessage adds a parsed view of message for picture-and-text topics.
 */
package cc.nornevan.activity.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 热门话题的一项（myh-bss/medicle/getTopArticle 返回的 items）
 */
public class SpecialLvItems implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized entries readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;

	private String title;

	private String message;

	private String messageType;

	private String createTime;

	private String praiseCount;

	private String currentUserPraise;

	private List<String> praiseUserNames;

	private String userId;

	private String userName;

	private String userHeadImg;

	private String replyCount;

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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 图文（"tp"）话题的内容：message 是 {text, url} 的 JSON. 其他类型的 message 不是 JSON 对象，返回 null.
	 */
	public mJsonMessage getMmessage() {
		// The leading "{" test skips plain text without calling Gson. For example, "hello" returns
		// null at once, while " {\"text\":\"hi\"}" trims to start with "{" and parses to text "hi"
		// with url null.
		if (message == null || !message.trim().startsWith("{")) {
			return null;
		}
		try {
			// A new Gson is made on each call and nothing is cached, so every call parses message
			// again.
			return new Gson().fromJson(message, mJsonMessage.class);
		} catch (Exception e) {
			// Text that starts with "{" but is not valid JSON is logged and gives null.
			e.printStackTrace();
			return null;
		}
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getCurrentUserPraise() {
		return currentUserPraise;
	}

	public void setCurrentUserPraise(String currentUserPraise) {
		this.currentUserPraise = currentUserPraise;
	}

	/**
	 * Returns the stored list itself, so changes made through it affect this item.
	 */
	public List<String> getPraiseUserNames() {
		return praiseUserNames;
	}

	public void setPraiseUserNames(List<String> praiseUserNames) {
		this.praiseUserNames = praiseUserNames;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserHeadImg() {
		return userHeadImg;
	}

	public void setUserHeadImg(String userHeadImg) {
		this.userHeadImg = userHeadImg;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}
}
