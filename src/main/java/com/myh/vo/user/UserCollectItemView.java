/*
 * A user's collected doctor, kept as a user id and doctor id pair that can only be set through
 * setters.
 */
package com.myh.vo.user;

import java.io.Serializable;

/**
 * 收藏医生
 */
public class UserCollectItemView implements Serializable {

    private static final long serialVersionUID = 1L;

    private int userId;
    private int doctorId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

}
