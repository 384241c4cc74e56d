/*
 * Generic request envelope with setters only, so its fields are read back only by a serializer.
 * With Java serialization the body's runtime type must itself be serializable.
 */
package com.myh.vo;

import java.io.Serializable;

/**
 * 客户端请求: body、请求时间戳与 uuid
 */
public class RequestModel<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private T body;
    private long requestTimestamp;
    private String uuid;

    public void setBody(T body) {
        this.body = body;
    }

    public void setRequestTimestamp(long requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
