/*
 * Read-only wrapper around the carousel items.
 */
package com.myh.vo.medicalCircle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 医圈轮播列表
 */
public class MedicalCircleAdvListView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, so getItems does not return null for a newly built instance.
     */
    private List<MedicalCircleAdvView> items = new ArrayList<MedicalCircleAdvView>();

    public List<MedicalCircleAdvView> getItems() {
        return items;
    }

}
