/*
 * Write-only paged news request: like PageInfo but with a category id added.
 */
package com.myh.vo.news;

import java.io.Serializable;

/**
 * 资讯分页请求
 */
public class NewsPageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int pageNum;
    private int pageSize;
    /**
     * The category id is an int, matching NewsCategoryItemView.getId.
     */
    private int categoryId;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

}
