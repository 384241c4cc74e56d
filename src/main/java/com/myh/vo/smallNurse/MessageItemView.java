/*
 * One small-nurse message: body, creation time, sender and receiver ids, and type, all kept as
 * strings; the time is never parsed and the type never checked here.
 */
package com.myh.vo.smallNurse;

import java.io.Serializable;

/**
 * 小护士消息
 */
public class MessageItemView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String body;
    private String createTime;
    private String fromUserId;
    private String toUserId;
    private String type;

    public String getBody() {
        return body;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getType() {
        return type;
    }

}
