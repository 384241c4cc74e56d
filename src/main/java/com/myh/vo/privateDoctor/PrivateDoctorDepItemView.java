/*
 * Read-only department with an int id and a name, both filled only by deserialization.
 */
package com.myh.vo.privateDoctor;

import java.io.Serializable;

/**
 * 科室
 */
public class PrivateDoctorDepItemView implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
