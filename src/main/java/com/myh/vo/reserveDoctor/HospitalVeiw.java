/*
 * One hospital's full profile: identity, name and location, contact details, counts of departments
 * and doctors, ranking and display fields, and status. Every field has a getter and none has a
 * setter, so values can only come in from outside this class, for example through deserialization.
 */
package com.myh.vo.reserveDoctor;

import java.io.Serializable;

/**
 * 医院
 */
public class HospitalVeiw implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long uid;
    private String name;
    private String address;
    /**
     * The add time is held as text and never parsed here.
     */
    private String addtime;
    /**
     * characteristic, level, rank, recommend, status and type are int codes; this class gives none
     * of them a meaning or a range.
     */
    private int characteristic;
    private String cityName;
    /**
     * Stored as given, not counted from any department list.
     */
    private int departmentCount;
    private String description;
    private int doctorCount;
    private String frontDisease;
    private String himg;
    private String icpInformation;
    private int level;
    private String linkman;
    private String phone;
    private String postcode;
    private String profile;
    /**
     * The province is held as an id, while the city is held by name.
     */
    private long provinceId;
    private int rank;
    private int recommend;
    private String route;
    private int status;
    private int type;
    private String url;

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getCharacteristic() {
        return characteristic;
    }

    public String getCityName() {
        return cityName;
    }

    public int getDepartmentCount() {
        return departmentCount;
    }

    public String getDescription() {
        return description;
    }

    public int getDoctorCount() {
        return doctorCount;
    }

    public String getFrontDisease() {
        return frontDisease;
    }

    public String getHimg() {
        return himg;
    }

    public String getIcpInformation() {
        return icpInformation;
    }

    public int getLevel() {
        return level;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getProfile() {
        return profile;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public int getRank() {
        return rank;
    }

    public int getRecommend() {
        return recommend;
    }

    public String getRoute() {
        return route;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

}
