/*
 * Read-only news category with an int id and a name; the id is what NewsPageInfo takes as
 * categoryId.
 */
package com.myh.vo.news;

import java.io.Serializable;

/**
 * 资讯分类
 */
public class NewsCategoryItemView implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String cname;

    public int getId() {
        return id;
    }

    public String getCname() {
        return cname;
    }

}
