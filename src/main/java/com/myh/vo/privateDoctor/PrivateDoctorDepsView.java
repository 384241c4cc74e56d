/*
 * Read-only wrapper whose ontop list holds the department items.
 */
package com.myh.vo.privateDoctor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 科室列表
 */
public class PrivateDoctorDepsView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so getOntop never returns null for a new instance.
     */
    private List<PrivateDoctorDepItemView> ontop = new ArrayList<PrivateDoctorDepItemView>();

    public List<PrivateDoctorDepItemView> getOntop() {
        return ontop;
    }

}
