/*
 * Wraps a list of departments that starts empty, not null; getItems returns that same list, so
 * callers add entries to it directly.
 */
package com.myh.vo.reserveDoctor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 医院科室列表
 */
public class DepartmentListVeiw implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<DepartmentItemVeiw> items = new ArrayList<DepartmentItemVeiw>();

    public List<DepartmentItemVeiw> getItems() {
        return items;
    }

}
