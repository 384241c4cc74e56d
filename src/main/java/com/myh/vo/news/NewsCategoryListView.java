/*
 * Read-only wrapper around the category list.
 */
package com.myh.vo.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 资讯分类列表
 */
public class NewsCategoryListView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so getCategorys returns an empty list rather than null for a new instance.
     */
    private List<NewsCategoryItemView> categorys = new ArrayList<NewsCategoryItemView>();

    public List<NewsCategoryItemView> getCategorys() {
        return categorys;
    }

}
