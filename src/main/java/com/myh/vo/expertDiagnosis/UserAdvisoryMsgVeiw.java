/*
 * Read-only consultation record. It combines the doctor's name, image, department and id with the
 * family member's name, age and sex, plus the message, its type and its status. Every field is
 * filled by deserialization.
 */
package com.myh.vo.expertDiagnosis;

import java.io.Serializable;

/**
 * 用户的咨询记录
 */
public class UserAdvisoryMsgVeiw implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String createTime;
    private String depName;
    private String doctorHeadImg;
    /**
     * The doctor id is an int while the record id is a long.
     */
    private int doctorId;
    private String doctorName;
    private int familyAge;
    private String familyName;
    /**
     * Sex and message status are raw int codes with no mapping in this class.
     */
    private int familySex;
    /**
     * The IM account is a separate string from the doctor id.
     */
    private String imAccount;
    private String message;
    private int msgStatus;
    private String msgType;

    public long getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDepName() {
        return depName;
    }

    public String getDoctorHeadImg() {
        return doctorHeadImg;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public int getFamilyAge() {
        return familyAge;
    }

    public String getFamilyName() {
        return familyName;
    }

    public int getFamilySex() {
        return familySex;
    }

    public String getImAccount() {
        return imAccount;
    }

    public String getMessage() {
        return message;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public String getMsgType() {
        return msgType;
    }

}
