/*
 * Login request: the shared BaseInfo plus a username and password, set through setters only; no
 * getter in this class reads them back.
 */
package com.myh.vo.user;

import com.myh.vo.base.BaseInfo;

import java.io.Serializable;

/**
 * 登录请求
 */
public class LoginInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private BaseInfo baseInfo;
    private String username;
    private String password;

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
