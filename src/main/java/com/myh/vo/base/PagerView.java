/*
 * Read-only page of results with the total page count.
 */
package com.myh.vo.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页结果: 当前页的列表与总页数
 */
public class PagerView<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so a newly built instance returns an empty list rather than null.
     */
    private List<T> list = new ArrayList<T>();
    private int totalPage;

    public List<T> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

}
