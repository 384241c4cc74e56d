/*
 * Fastjson bean for one user in a comment's like list; the five String fields map to JSON keys of
 * the same name and the accessors only read or replace them.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A user who liked a comment. addv "0" = no V mark; followStatus "0" = not followed, "1" = followed.
 */
public class PrisedInfo implements Serializable {
    @JSONField(name = "toUserId")
    private String toUserId;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "logo")
    private String logo;
    /**
     * Both flags are text: "0".equals(getAddv()) is false for null, so a missing addv does not
     * count as no V mark under that test, while "1".equals(getFollowStatus()) treats null as not
     * followed.
     */
    @JSONField(name = "addv")
    private String addv;
    @JSONField(name = "followStatus")
    private String followStatus;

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

    public String getAddv() {
        return addv;
    }

    public void setAddv(String addv) {
        this.addv = addv;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }
}
