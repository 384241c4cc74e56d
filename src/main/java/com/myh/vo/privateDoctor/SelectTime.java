/*
 * One bookable time slot: a boolean flag and the slot's time as text, readable through getters
 * only, so nothing in this class sets them.
 */
package com.myh.vo.privateDoctor;

import java.io.Serializable;

/**
 * 可预约的时段
 */
public class SelectTime implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean flag;
    private String onTime;

    public boolean getFlag() {
        return flag;
    }

    public String getOnTime() {
        return onTime;
    }

}
