/*
 * One private-doctor booking as a user sees it: order number, status and creation time, the
 * doctor, hospital, department and place, the booked time and person, a note, the user's phone and
 * the price. Callers fill it through setters and read it through getters. No method checks or
 * derives a value, so an int left unset stays 0 and a string left unset stays null.
 */
package com.myh.vo.privateDoctor;

import java.io.Serializable;

/**
 * 用户的私人医生预约
 */
public class UserPrivateDoctorItemView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * It has a setter but no getter, yet default Java serialization still writes it, as it does
     * every non-transient field.
     */
    private int doctorId;
    private int orderId;
    private String orderNum;
    /**
     * Kept as a raw int code; this class defines none of its meanings.
     */
    private int orderStatus;
    /**
     * It has a getter but no setter, so within this class it stays null unless deserialization
     * fills it.
     */
    private String orderCreateTime;
    private String doctorName;
    private String headImg;
    private String hosptialName;
    private String place;
    private String resTime;
    /**
     * resType and resPeoSex, like doctorId, can be set but cannot be read back through this class.
     */
    private int resType;
    private String resPeoName;
    private int resPeoSex;
    private String resPeoAddress;
    private String resNote;
    private String userPhone;
    private String depName;
    /**
     * A whole number; no unit or scale is applied here.
     */
    private int price;

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getHosptialName() {
        return hosptialName;
    }

    public void setHosptialName(String hosptialName) {
        this.hosptialName = hosptialName;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getResTime() {
        return resTime;
    }

    public void setResTime(String resTime) {
        this.resTime = resTime;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getResPeoName() {
        return resPeoName;
    }

    public void setResPeoName(String resPeoName) {
        this.resPeoName = resPeoName;
    }

    public void setResPeoSex(int resPeoSex) {
        this.resPeoSex = resPeoSex;
    }

    public String getResPeoAddress() {
        return resPeoAddress;
    }

    public void setResPeoAddress(String resPeoAddress) {
        this.resPeoAddress = resPeoAddress;
    }

    public String getResNote() {
        return resNote;
    }

    public void setResNote(String resNote) {
        this.resNote = resNote;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getDepName() {
        return depName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

}
