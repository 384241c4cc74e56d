/*
 * Read-only wrapper around a list of topics.
 */
package com.myh.vo.medicalCircle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 医圈话题列表
 */
public class MedicalCircleVeiwList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, so a new instance never hands back null from getItems.
     */
    private List<MedicalCircleTitleView> items = new ArrayList<MedicalCircleTitleView>();

    public List<MedicalCircleTitleView> getItems() {
        return items;
    }

}
