/*
 * Reservation order record: most fields have a getter and a setter, but id and orderNum can only
 * be read and userId can only be set.
 */
package com.myh.vo.privateDoctor;

import java.io.Serializable;

/**
 * 预约私人医生的订单
 */
public class ReserveSuccessInfoView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Id and order number have no setter, so they are assigned only by deserialization.
     */
    private long id;
    /**
     * The user id has no getter, so once set it is never read back through this class.
     */
    private long userId;
    /**
     * The doctor id is a long and matches PrivateDoctorView.getId.
     */
    private long priDocId;
    private String orderNum;
    private int orderStatus;
    private String phone;
    /**
     * Price is a double, so sums of prices can pick up binary rounding errors.
     */
    private double price;
    private String resNote;
    /**
     * Sex and reservation type are raw int codes with no mapping defined here.
     */
    private int resPeoplSex;
    private String resPeopleAddress;
    private String resPeopleName;
    /**
     * The reservation time is a string; nothing here parses or checks it.
     */
    private String resTime;
    private int resType;

    public long getId() {
        return id;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getPriDocId() {
        return priDocId;
    }

    public void setPriDocId(long priDocId) {
        this.priDocId = priDocId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getResNote() {
        return resNote;
    }

    public void setResNote(String resNote) {
        this.resNote = resNote;
    }

    public int getResPeoplSex() {
        return resPeoplSex;
    }

    public void setResPeoplSex(int resPeoplSex) {
        this.resPeoplSex = resPeoplSex;
    }

    public String getResPeopleAddress() {
        return resPeopleAddress;
    }

    public void setResPeopleAddress(String resPeopleAddress) {
        this.resPeopleAddress = resPeopleAddress;
    }

    public String getResPeopleName() {
        return resPeopleName;
    }

    public void setResPeopleName(String resPeopleName) {
        this.resPeopleName = resPeopleName;
    }

    public String getResTime() {
        return resTime;
    }

    public void setResTime(String resTime) {
        this.resTime = resTime;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

}
