/*
 * Write-only paging request: callers set the page number and size, and only serialization reads
 * them back.
 */
package com.myh.vo.base;

import java.io.Serializable;

/**
 * 分页请求参数
 */
public class PageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int pageNum;
    private int pageSize;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
