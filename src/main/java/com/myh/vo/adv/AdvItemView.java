/*
 * Read-only advertisement entry; its fields have no setters and no constructor fills them, so
 * values arrive only by deserialization.
 */
package com.myh.vo.adv;

import java.io.Serializable;

/**
 * 广告条目
 */
public class AdvItemView implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String img;
    /**
     * Origin is kept as a raw int; no mapping is defined in this class.
     */
    private int origin;
    private String redirect;
    private String title;

    public long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getOrigin() {
        return origin;
    }

    public String getRedirect() {
        return redirect;
    }

    public String getTitle() {
        return title;
    }

}
