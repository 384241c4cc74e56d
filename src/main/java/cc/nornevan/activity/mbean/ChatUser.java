/*
 * Serializable model of three string flags, bannedFlag, addGroupStatus and communityAdmin, bound
 * by @JSONField to keys of the same names; ChatRoomBean reads it from its "user" key.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 *  判断是否参加 和 是否是管理员
 */
public class ChatUser implements Serializable {

    /**
     * No value is interpreted here; callers compare the raw strings.
     */
    @JSONField(name = "bannedFlag")
    private String  bannedFlag ;

    @JSONField(name = "addGroupStatus")
    private String addGroupStatus ;

    @JSONField(name = "communityAdmin")
    private String communityAdmin ;

    public void setAddGroupStatus(String addGroupStatus) {
        this.addGroupStatus = addGroupStatus;
    }

    public String getAddGroupStatus() {
        return addGroupStatus;
    }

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
