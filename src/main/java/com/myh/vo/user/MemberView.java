/*
 * A member's profile: numeric id, phone, username, email, uuid, avatar and user type. Each getter
 * and setter stores or returns its field unchanged, with no checks, so null strings and any int
 * type are accepted.
 */
package com.myh.vo.user;

import java.io.Serializable;

/**
 * 会员信息
 */
public class MemberView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A long, unlike the int ids used by the other user views here.
     */
    private long id;
    private String phone;
    private String username;
    private String email;
    private String uuid;
    private String avatar;
    /**
     * An int code; this class defines no values for it.
     */
    private int userType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

}
