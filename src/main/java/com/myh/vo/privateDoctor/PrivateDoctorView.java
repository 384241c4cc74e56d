/*
 * Read-only doctor profile: identity, hospital and place, descriptive texts, contact phone, IM
 * account, rating, price and purchase count, all filled by deserialization.
 */
package com.myh.vo.privateDoctor;

import java.io.Serializable;

/**
 * 医生
 */
public class PrivateDoctorView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The doctor id is a long, the same type that ReserveSuccessInfoView uses for priDocId.
     */
    private long id;
    private String name;
    private String headImg;
    private String hospital;
    private String place;
    private String introduce;
    private String specialty;
    private String serviceRange;
    private String phone;
    private String imAccount;
    /**
     * The rating is a float, so it can hold fractional scores.
     */
    private float appraise;
    /**
     * Price here is an int while a reservation stores its price as a double, so copying it across
     * widens without loss.
     */
    private int price;
    private int buyCount;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHospital() {
        return hospital;
    }

    public String getPlace() {
        return place;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getServiceRange() {
        return serviceRange;
    }

    public String getPhone() {
        return phone;
    }

    public String getImAccount() {
        return imAccount;
    }

    public float getAppraise() {
        return appraise;
    }

    public int getPrice() {
        return price;
    }

    public int getBuyCount() {
        return buyCount;
    }

}
