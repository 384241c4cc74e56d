/*
 * One hospital department: its id, the id of the hospital it belongs to, its name, description and
 * head image, all read through getters with no setters.
 */
package com.myh.vo.reserveDoctor;

import java.io.Serializable;

/**
 * 医院科室
 */
public class DepartmentItemVeiw implements Serializable {

    private static final long serialVersionUID = 1L;

    private int depId;
    private String description;
    private String headImg;
    private int hospitalId;
    private String name;

    public int getDepId() {
        return depId;
    }

    public String getDescription() {
        return description;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public String getName() {
        return name;
    }

}
