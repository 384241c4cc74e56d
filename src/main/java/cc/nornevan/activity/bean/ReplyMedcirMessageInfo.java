package cc.nornevan.activity.bean;

public class ReplyMedcirMessageInfo {
	
    /** 发送留言用户ID */
    private String publishUserId;
	/** 用户名 */
	private String replyUserName;
	/** 头像地址 */
	private String replyUserImg;
	/** 留言数据 */
	private String replyMessage;
	/** 留言方式
	 * 0为文字
	 * 1为图片
	 * 2为语音
	 * */
	private String replyMessageType;
	/** 标题ID */
	private int titleId;
	/** 留言用户ID */
	private int replyUserId;
	/** 留言发布类型
	 * 1推荐留言
	 * 2发起的话题下留言*/
	private String replyType;

	/**
	 * @return publishUserId 
	 */
	public String getPublishUserId()
	{
		return publishUserId;
	}
	/**
	 * @param publishUserId 要设置的 publishUserId
	 */
	public void setPublishUserId(String publishUserId)
	{
		this.publishUserId = publishUserId;
	}

	/**
	 * @return replyType 
	 */
	public String getReplyType()
	{
		// These codes, "1" and "2", are strings too, while titleId and replyUserId are int and
		// publishUserId is a String.
		return replyType;
	}
	/**
	 * @param replyType 要设置的 replyType
	 */
	public void setReplyType(String replyType)
	{
		this.replyType = replyType;
	}
	/**
	 * @return the replyMessageType
	 */
	public String getReplyMessageType()
	{
		// The type codes listed on the field are held as strings, so compare with "0", "1" or "2"
		// rather than with int values. A null type matches none of them.
		return replyMessageType;
	}
	/**
	 * @param replyMessageType the replyMessageType to set
	 */
	public void setReplyMessageType(String replyMessageType)
	{
		this.replyMessageType = replyMessageType;
	}
	/**
	 * @return the replyUserName
	 */
	public String getReplyUserName()
	{
		return replyUserName;
	}
	/**
	 * @param replyUserName the replyUserName to set
	 */
	public void setReplyUserName(String replyUserName)
	{
		this.replyUserName = replyUserName;
	}
	/**
	 * @return the replyUserImg
	 */
	public String getReplyUserImg()
	{
		return replyUserImg;
	}
	/**
	 * @param replyUserImg the replyUserImg to set
	 */
	public void setReplyUserImg(String replyUserImg)
	{
		this.replyUserImg = replyUserImg;
	}
	/**
	 * @return the replyMessage
	 */
	public String getReplyMessage()
	{
		return replyMessage;
	}
	/**
	 * @param replyMessage the replyMessage to set
	 */
	public void setReplyMessage(String replyMessage)
	{
		this.replyMessage = replyMessage;
	}
	/**
	 * @return the titleId
	 */
	public int getTitleId()
	{
		return titleId;
	}
	/**
	 * @param titleId the titleId to set
	 */
	public void setTitleId(int titleId)
	{
		this.titleId = titleId;
	}
	/**
	 * @return the replyUserId
	 */
	public int getReplyUserId()
	{
		return replyUserId;
	}
	/**
	 * @param replyUserId the replyUserId to set
	 */
	public void setReplyUserId(int replyUserId)
	{
		this.replyUserId = replyUserId;
	}
	/**
	 * Sets neither publishUserId nor replyType, so both stay null until their setters are called.
	 */
	public ReplyMedcirMessageInfo(String replyUserName, String replyUserImg,
			String replyMessage, String replyMessageType, int titleId,
			int replyUserId)
	{
		super();
		this.replyUserName = replyUserName;
		this.replyUserImg = replyUserImg;
		this.replyMessage = replyMessage;
		this.replyMessageType = replyMessageType;
		this.titleId = titleId;
		this.replyUserId = replyUserId;
	}
	public ReplyMedcirMessageInfo()
	{
		super();
	}
	/**
	 * Omits publishUserId and replyType, so log output does not show them.
	 */
	@Override
	public String toString()
	{
		return "ReplyMedcirMessageInfo [replyUserName=" + replyUserName
				+ ", replyUserImg=" + replyUserImg + ", replyMessage="
				+ replyMessage + ", replyMessageType=" + replyMessageType
				+ ", titleId=" + titleId + ", replyUserId=" + replyUserId + "]";
	}
	
	
}
