/*
 * One family member: id, name, int sex and age. All four can be read, but only age can be changed
 * through this class.
 */
package com.myh.vo.user;

import java.io.Serializable;

/**
 * 家庭成员
 */
public class UserFamilyMemberItemView implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private int sex;
    private int age;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

}
