/*
 * Wraps the family members in a list that starts empty, not null; getItems returns that same list
 * for callers to fill.
 */
package com.myh.vo.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 家庭成员列表
 */
public class UserFamilyMemberListView implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<UserFamilyMemberItemView> items = new ArrayList<UserFamilyMemberItemView>();

    public List<UserFamilyMemberItemView> getItems() {
        return items;
    }

}
