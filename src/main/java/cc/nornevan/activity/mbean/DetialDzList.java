package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A user who liked a question: one entry of the "dzList" array. The detail screen also adds
 * the current user locally after a like.
 */
public class DetialDzList implements Serializable {
    @JSONField(name = "userId")
    private String userId;
    @JSONField(name = "logo")
    private String logo;
    @JSONField(name = "name")
    private String name;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }
}
