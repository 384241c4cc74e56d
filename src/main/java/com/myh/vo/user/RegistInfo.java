/*
 * Registration request: the shared BaseInfo, a phone number and an int user type, filled through
 * setters; nothing in this class reads them back.
 */
package com.myh.vo.user;

import com.myh.vo.base.BaseInfo;

import java.io.Serializable;

/**
 * 注册请求
 */
public class RegistInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private BaseInfo baseInfo;
    private String phone;
    private int userType;

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

}
