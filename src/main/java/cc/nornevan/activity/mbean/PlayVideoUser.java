/*
 * Holds two flags for a user as JSON strings: bannedFlag, and communityAdmin, which is bound from
 * the "admin" key. Neither is converted to a boolean.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PlayVideoUser implements Serializable {
    @JSONField(name = "bannedFlag")
    private String bannedFlag;
    /**
     * The wire key is "admin", so the field name communityAdmin never appears in the JSON.
     */
    @JSONField(name = "admin")
    private String communityAdmin;

    public String getBannedFlag() {
        return bannedFlag;
    }

    public String getCommunityAdmin() {
        return communityAdmin;
    }

    public void setBannedFlag(String bannedFlag) {
        this.bannedFlag = bannedFlag;
    }

    public void setCommunityAdmin(String communityAdmin) {
        this.communityAdmin = communityAdmin;
    }
}
