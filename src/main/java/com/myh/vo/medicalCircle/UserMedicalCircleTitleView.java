/*
 * Read-only summary of a topic the user posted: circle name, title, message with its type, reply
 * count, creation time and topic id.
 */
package com.myh.vo.medicalCircle;

import java.io.Serializable;

/**
 * 用户发表的话题
 */
public class UserMedicalCircleTitleView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String circleName;
    private String createTime;
    private String message;
    private String messageType;
    private int replyCount;
    private String title;
    /**
     * The topic id is an int, the same type as the id in MedicalCircleTitleView.
     */
    private int titleId;

    public String getCircleName() {
        return circleName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleId() {
        return titleId;
    }

}
