/*
 * Doctor registration by mobile: username, password, a verification code and the key that goes
 * with it. Only setters exist, so a caller fills the object and nothing in this class reads the
 * values back.
 */
package com.myh.vo.user;

import java.io.Serializable;

/**
 * 医生手机注册请求
 */
public class DoctorMobileRegistInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String username;
    private String password;
    private String valiCode;
    private String valiCodeKey;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setValiCode(String valiCode) {
        this.valiCode = valiCode;
    }

    public void setValiCodeKey(String valiCodeKey) {
        this.valiCodeKey = valiCodeKey;
    }

}
