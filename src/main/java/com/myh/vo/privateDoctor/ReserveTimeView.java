/*
 * Read-only availability tree: each node has a date string, a list of SelectTime slots and a
 * nested ontop list of further nodes.
 */
package com.myh.vo.privateDoctor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 可预约的日期与时段
 */
public class ReserveTimeView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dateTime;
    private List<SelectTime> onSelectTime = new ArrayList<SelectTime>();
    /**
     * The list holds the same type, so the structure can nest to any depth.
     */
    private List<ReserveTimeView> ontop = new ArrayList<ReserveTimeView>();

    public String getDateTime() {
        return dateTime;
    }

    public List<SelectTime> getOnSelectTime() {
        return onSelectTime;
    }

    public List<ReserveTimeView> getOntop() {
        return ontop;
    }

}
