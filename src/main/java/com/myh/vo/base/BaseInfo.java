/*
 * Write-only device description: every field has a setter and none has a getter, and AppStartInfo
 * carries it as a nested object.
 */
package com.myh.vo.base;

import java.io.Serializable;

/**
 * 设备基本信息(随注册、登录、启动请求一起提交)
 */
public class BaseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imei;
    private String imsi;
    /**
     * Platform is an int code, unlike the other fields, which are all strings.
     */
    private int platform;
    private String brand;
    /**
     * Width and height are strings, so callers convert screen dimensions to text before setting
     * them.
     */
    private String width;
    private String height;
    private String softVersion;
    private String channel;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

}
