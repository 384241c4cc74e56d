/*
 * Mutable bean describing one reply to a posted message: who replied (name, image, numeric id),
 * the reply text and its two type strings, the title id it belongs to and the publisher's id. It
 * is either created empty and filled through setters, or created through the six-argument
 * constructor for the core reply fields and then completed with setters.
 */
package cc.nornevan.activity.resp.bean;

/**
 * 回复消息实体类
 * 
 */
public class ReplyMedcirMessageInfo {

	private String replyUserName;//回复人用户名
	private String replyUserImg;//回复人头像信息
	private String replyMessage;//回复信息
	private String replyType;//回复类型
	private String replyMessageType;//回复消息类型
	
	/**
	 * Stored as a String, unlike the int replyUserId, so the two ids cannot be compared without a
	 * conversion.
	 */
	private String publishUserId; // 发布者的id
	
	private int titleId; //标题id
	private int replyUserId;//回复者的id
	
	
	
	
	public String getPublishUserId() {
		return publishUserId;
	}
	public void setPublishUserId(String publishUserId) {
		this.publishUserId = publishUserId;
	}
	public String getReplyType() {
		return replyType;
	}
	public void setReplyType(String replyType) {
		this.replyType = replyType;
	}
	public String getReplyMessageType() {
		return replyMessageType;
	}
	public void setReplyMessageType(String replyMessageType) {
		this.replyMessageType = replyMessageType;
	}
	public String getReplyUserName() {
		return replyUserName;
	}
	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}
	public String getReplyUserImg() {
		return replyUserImg;
	}
	public void setReplyUserImg(String replyUserImg) {
		this.replyUserImg = replyUserImg;
	}
	public String getReplyMessage() {
		return replyMessage;
	}
	public void setReplyMessage(String replyMessage) {
		this.replyMessage = replyMessage;
	}
	
	
	public int getTitleId() {
		return titleId;
	}
	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}
	public int getReplyUserId() {
		return replyUserId;
	}
	public void setReplyUserId(int replyUserId) {
		this.replyUserId = replyUserId;
	}
	/**
	 * Sets only six fields; replyType and publishUserId stay null until their setters are called.
	 */
	public ReplyMedcirMessageInfo(String replyUserName, String replyUserImg,
			String replyMessage, String replyMessageType, int titleId,
			int replyUserId) {
		super();
		this.replyUserName = replyUserName;
		this.replyUserImg = replyUserImg;
		this.replyMessage = replyMessage;
		this.replyMessageType = replyMessageType;
		this.titleId = titleId;
		this.replyUserId = replyUserId;
	}
	public ReplyMedcirMessageInfo() {
		super();
	}
	/**
	 * Leaves out replyType and publishUserId, so two objects that differ only in those print the
	 * same text.
	 */
	@Override
	public String toString() {
		return "ReplyMedcirMessageInfo [replyUserName=" + replyUserName
				+ ", replyUserImg=" + replyUserImg + ", replyMessage="
				+ replyMessage + ", replyMessageType=" + replyMessageType
				+ ", titleId=" + titleId + ", replyUserId=" + replyUserId + "]";
	}
	
	
}
