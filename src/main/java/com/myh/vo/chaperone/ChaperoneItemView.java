/*
 * Mutable order record: most fields have both a getter and a setter. Two fields break the pattern:
 * userId has only a setter and createTime only a getter, so no code here ever reads the user id or
 * assigns the creation time.
 */
package com.myh.vo.chaperone;

import java.io.Serializable;

/**
 * 陪诊订单
 */
public class ChaperoneItemView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is a long while userId is an int, so the two are not interchangeable without a cast.
     */
    private long id;
    private int userId;
    private String title;
    /**
     * Price is a whole int, so fractional amounts cannot be stored.
     */
    private int price;
    private String orderNum;
    /**
     * Order status and chaperone type are raw int codes with no mapping defined in this class.
     */
    private int orderStatus;
    /**
     * Times are kept as strings; nothing here parses or validates their format.
     */
    private String chaperTime;
    private int chaperType;
    /**
     * No setter exists, so this value is assigned only by deserialization or reflection.
     */
    private String createTime;
    private String cureDepart;
    private String cureHospital;
    private String cureUserName;
    /**
     * The patient's phone and the emergency phone are separate strings; neither is checked for
     * format here.
     */
    private String cureUserPhone;
    private String exigentPhone;
    private String remark;
    private String shuttleAddress;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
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

    public String getChaperTime() {
        return chaperTime;
    }

    public void setChaperTime(String chaperTime) {
        this.chaperTime = chaperTime;
    }

    public int getChaperType() {
        return chaperType;
    }

    public void setChaperType(int chaperType) {
        this.chaperType = chaperType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCureDepart() {
        return cureDepart;
    }

    public void setCureDepart(String cureDepart) {
        this.cureDepart = cureDepart;
    }

    public String getCureHospital() {
        return cureHospital;
    }

    public void setCureHospital(String cureHospital) {
        this.cureHospital = cureHospital;
    }

    public String getCureUserName() {
        return cureUserName;
    }

    public void setCureUserName(String cureUserName) {
        this.cureUserName = cureUserName;
    }

    public String getCureUserPhone() {
        return cureUserPhone;
    }

    public void setCureUserPhone(String cureUserPhone) {
        this.cureUserPhone = cureUserPhone;
    }

    public String getExigentPhone() {
        return exigentPhone;
    }

    public void setExigentPhone(String exigentPhone) {
        this.exigentPhone = exigentPhone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShuttleAddress() {
        return shuttleAddress;
    }

    public void setShuttleAddress(String shuttleAddress) {
        this.shuttleAddress = shuttleAddress;
    }

}
