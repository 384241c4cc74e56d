/*
 * Plain fastjson bean for one group member; each field maps to the JSON key of the same name and
 * the accessors only read or replace it. All values are text, so the flags are compared as
 * strings, as in "1".equals(getAdmin()), which also copes with null.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 群成员: one member of a chat group. bothStatus "0" = not followed, "1" = followed;
 * admin "1" marks the group admin; fans is the follower count as text.
 */
public class GroupPersonInfo implements Serializable {
    @JSONField(name = "toUserId")
    private String toUserId;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "logo")
    private String logo;
    /**
     * Follower count kept as text; parse it before adding or subtracting, and guard against null.
     */
    @JSONField(name = "fans")
    private String fans;
    @JSONField(name = "admin")
    private String admin;
    /**
     * Comparing with "1".equals(getBothStatus()) treats null or any value other than "1" as not
     * followed.
     */
    @JSONField(name = "bothStatus")
    private String bothStatus;

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getBothStatus() {
        return bothStatus;
    }

    public void setBothStatus(String bothStatus) {
        this.bothStatus = bothStatus;
    }
}
