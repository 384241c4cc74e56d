/*
 * Question request: the client sets sender, doctor, message, type and family member, while the id
 * can only be read.
 */
package com.myh.vo.expertDiagnosis;

import java.io.Serializable;

/**
 * 问诊会话(提问)
 */
public class QuestionMsgInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No setter exists for the id, so it is assigned only when the object is deserialized.
     */
    private long id;
    private String fromUserId;
    private String doctorId;
    private String message;
    private String type;
    /**
     * Unlike the string user and doctor ids, the family member id is an int and has both
     * accessors.
     */
    private int userFamilyId;

    public long getId() {
        return id;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUserFamilyId() {
        return userFamilyId;
    }

    public void setUserFamilyId(int userFamilyId) {
        this.userFamilyId = userFamilyId;
    }

}
