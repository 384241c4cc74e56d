/*
 * One appointment order: id, number, status and creation time, the department and hospital, and
 * the visit's cost, date, level and patient details. It has getters only, so values come in from
 * outside this class.
 */
package com.myh.vo.user;

import java.io.Serializable;

/**
 * 预约挂号订单
 */
public class UserOrderInfoView implements Serializable {

    private static final long serialVersionUID = 1L;

    private int orderId;
    private String orderNum;
    /**
     * An int status code whose meanings are not defined here.
     */
    private int status;
    private String createTime;
    private String appointDept;
    private String hospitalHead;
    private String hospitalName;
    /**
     * A whole-number cost with no unit or scale applied here.
     */
    private int visitCost;
    /**
     * The visit date as text, never parsed here.
     */
    private String visitDate;
    private String visitLevel;
    private String visitPeopleDescription;
    private String visitPeopleName;
    private String visitPeoplePhone;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAppointDept() {
        return appointDept;
    }

    public String getHospitalHead() {
        return hospitalHead;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getVisitCost() {
        return visitCost;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public String getVisitLevel() {
        return visitLevel;
    }

    public String getVisitPeopleDescription() {
        return visitPeopleDescription;
    }

    public String getVisitPeopleName() {
        return visitPeopleName;
    }

    public String getVisitPeoplePhone() {
        return visitPeoplePhone;
    }

}
