/*
 * Read-only wrapper around the consultation's message list.
 */
package com.myh.vo.expertDiagnosis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问诊会话的消息列表
 */
public class QuestionMsgItemList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so getList returns an empty list rather than null unless deserialization
     * replaces it.
     */
    private List<QuestionMsgItemVeiw> list = new ArrayList<QuestionMsgItemVeiw>();

    public List<QuestionMsgItemVeiw> getList() {
        return list;
    }

}
