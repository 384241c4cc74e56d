/*
 * Read-only carousel item pairing an advertisement image with a summary of the topic it points to:
 * its id, title, message, message type, creator and creation time.
 */
package com.myh.vo.medicalCircle;

import java.io.Serializable;

/**
 * 医圈轮播条目(指向一个话题)
 */
public class MedicalCircleAdvView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String advImage;
    private String title;
    private String titleCreateTime;
    private int titleCreatorId;
    private String titleCreatorImg;
    /**
     * The topic id is an int, matching the int id in MedicalCircleTitleView, so the two can be
     * compared directly.
     */
    private int titleId;
    private String titleMessage;
    private String titleMessageType;

    public String getAdvImage() {
        return advImage;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleCreateTime() {
        return titleCreateTime;
    }

    public int getTitleCreatorId() {
        return titleCreatorId;
    }

    public String getTitleCreatorImg() {
        return titleCreatorImg;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getTitleMessage() {
        return titleMessage;
    }

    public String getTitleMessageType() {
        return titleMessageType;
    }

}
