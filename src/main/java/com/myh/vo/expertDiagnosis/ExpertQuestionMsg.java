/*
 * Read-only exchange record: the from side and the to side each pair a message string with a type
 * string, and the id is a long.
 */
package com.myh.vo.expertDiagnosis;

import java.io.Serializable;

/**
 * 专家问诊的一问一答
 */
public class ExpertQuestionMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String fromMsg;
    private String fromMsgType;
    private String toMsg;
    private String toMsgType;

    public long getId() {
        return id;
    }

    public String getFromMsg() {
        return fromMsg;
    }

    public String getFromMsgType() {
        return fromMsgType;
    }

    public String getToMsg() {
        return toMsg;
    }

    public String getToMsgType() {
        return toMsgType;
    }

}
