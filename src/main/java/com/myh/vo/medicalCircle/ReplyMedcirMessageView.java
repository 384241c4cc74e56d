/*
 * Reply record joining a reply with the post it answers. The publish fields describe that post and
 * have only getters. The reply fields have getters and setters, so a reply can be built locally,
 * and the topic id has only a setter.
 */
package com.myh.vo.medicalCircle;

import java.io.Serializable;

/**
 * 话题的回复
 */
public class ReplyMedcirMessageView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These three publish fields are assigned only by deserialization, since no setter exists for
     * them.
     */
    private String publishMessage;
    private String publishMessageType;
    private String publishUserName;
    private String replyMessage;
    private String replyMessageType;
    private String replyTime;
    /**
     * Reply type and reply user id are ints; the type has no mapping defined here.
     */
    private int replyType;
    private int replyUserId;
    private String replyUserImg;
    private String replyUserName;
    /**
     * The topic id can be set but never read back through this class, so it only travels outward.
     */
    private int titleId;

    public String getPublishMessage() {
        return publishMessage;
    }

    public String getPublishMessageType() {
        return publishMessageType;
    }

    public String getPublishUserName() {
        return publishUserName;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }

    public String getReplyMessageType() {
        return replyMessageType;
    }

    public void setReplyMessageType(String replyMessageType) {
        this.replyMessageType = replyMessageType;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserImg() {
        return replyUserImg;
    }

    public void setReplyUserImg(String replyUserImg) {
        this.replyUserImg = replyUserImg;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

}
