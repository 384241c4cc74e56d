/*
 * Write-only request carrying one phone number as a plain string; no format check is done here.
 */
package com.myh.vo.common;

import java.io.Serializable;

/**
 * 手机号请求(获取验证码、找回密码)
 */
public class PhoneNumberInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String phoneNum;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

}
