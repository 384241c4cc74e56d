/*
 * Read-only notice of a reply: who replied, with what message and when, and which topic and circle
 * it belongs to. Every field is filled by deserialization.
 */
package com.myh.vo.medicalCircle;

import java.io.Serializable;

/**
 * 用户收到的最新回复
 */
public class UserReplyMedcirMessageView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String circleName;
    private String messageType;
    private String replyMessage;
    private String replyTime;
    /**
     * Reply type is a raw int code with no mapping in this class.
     */
    private int replyType;
    private String replyUserImg;
    private String replyUserName;
    private String title;
    /**
     * The topic id is an int and links the notice back to a topic.
     */
    private int titleId;

    public String getCircleName() {
        return circleName;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public int getReplyType() {
        return replyType;
    }

    public String getReplyUserImg() {
        return replyUserImg;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleId() {
        return titleId;
    }

}
