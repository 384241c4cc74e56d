/*
 * Read-only news entry with a long id, an image reference and a title, all set only by
 * deserialization.
 */
package com.myh.vo.news;

import java.io.Serializable;

/**
 * 资讯条目
 */
public class NewsItemView implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String img;
    private String title;

    public long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

}
