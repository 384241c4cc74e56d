/*
 * Read-only service description: text fields for description, introduction and range, plus an int
 * number and an int price.
 */
package com.myh.vo.privateDoctor;

import java.io.Serializable;

/**
 * 私人医生服务介绍
 */
public class DocServiceView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String description;
    private String introduce;
    private int number;
    /**
     * Price is a whole int, so fractional amounts cannot be held.
     */
    private int price;
    private String range;

    public String getDescription() {
        return description;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getNumber() {
        return number;
    }

    public int getPrice() {
        return price;
    }

    public String getRange() {
        return range;
    }

}
