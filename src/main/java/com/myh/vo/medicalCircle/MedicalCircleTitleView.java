/*
 * Mutable topic record: every field except the reply count has both a getter and a setter, so a
 * topic can be assembled locally as well as read from a list.
 */
package com.myh.vo.medicalCircle;

import java.io.Serializable;

/**
 * 医圈话题
 */
public class MedicalCircleTitleView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Topic, circle and user ids are all ints here, unlike the long ids in other records.
     */
    private int id;
    private int circleId;
    private String createTime;
    private String message;
    /**
     * Message type is a free string paired with message; nothing here restricts its values.
     */
    private String messageType;
    /**
     * The reply count has no setter, so local code cannot bump it after adding a reply; it changes
     * only when the topic is deserialized again.
     */
    private int replyCount;
    private String title;
    private String userHeadImg;
    private int userId;
    private String userName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCircleId() {
        return circleId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
