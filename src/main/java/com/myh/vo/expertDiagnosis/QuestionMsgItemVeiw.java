/*
 * Mutable message record whose five string fields each have a getter and a setter, so one can be
 * built locally as well as read.
 */
package com.myh.vo.expertDiagnosis;

import java.io.Serializable;

/**
 * 问诊会话中的一条消息
 */
public class QuestionMsgItemVeiw implements Serializable {

    private static final long serialVersionUID = 1L;

    private String body;
    /**
     * The creation time is a string; no ordering or parsing happens here.
     */
    private String createTime;
    /**
     * Sender and receiver ids are strings, so comparing them with int ids needs a conversion.
     */
    private String fromUserId;
    private String toUserId;
    private String type;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
