/*
 * Read-only splash description with five image references graded by size and an online time, all
 * filled by deserialization.
 */
package com.myh.vo.common;

import java.io.Serializable;

/**
 * 启动页信息: 各分辨率的启动图与上线时间
 */
public class SplashView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Picking the image that fits the screen is left to callers.
     */
    private String imgSmall;
    private String imgMiddle;
    private String imgBig;
    private String imgBigger;
    private String imgBiggest;
    /**
     * Online time is a long, not a string, so it compares without parsing.
     */
    private long onlineTime;

    public String getImgSmall() {
        return imgSmall;
    }

    public String getImgMiddle() {
        return imgMiddle;
    }

    public String getImgBig() {
        return imgBig;
    }

    public String getImgBigger() {
        return imgBigger;
    }

    public String getImgBiggest() {
        return imgBiggest;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

}
