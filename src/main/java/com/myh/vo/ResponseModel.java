/*
 * Generic response envelope with getters only; no code here assigns status, message or body, so
 * their values come in through deserialization.
 */
package com.myh.vo;

import java.io.Serializable;

/**
 * 服务器响应: status(200 为成功)、message 与 body
 */
public class ResponseModel<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;
    private String message;
    private T body;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getBody() {
        return body;
    }

}
