/*
 * One user review: its text, a float star level and the reviewer's phone, readable through getters
 * only, with no logic in the class.
 */
package com.myh.vo.privateDoctor;

import java.io.Serializable;

/**
 * 用户评价
 */
public class UserAppraiseItemView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private float starLevel;
    private String userPhone;

    public String getContent() {
        return content;
    }

    public float getStarLevel() {
        return starLevel;
    }

    public String getUserPhone() {
        return userPhone;
    }

}
