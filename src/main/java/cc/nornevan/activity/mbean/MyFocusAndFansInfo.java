/*
 * One person in a follow or fan list, with id, userId, name, avatar, signature and mutual-follow
 * flag. Each value is bound by @JSONField to a key of one element of the "body" array that
 * MyFocusAndFansBean reads into infoList.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MyFocusAndFansInfo implements Serializable {
    /**
     * 个性签名
     */
    @JSONField(name = "sign")
    private String sign;

    /**
     * ID
     */
    @JSONField(name = "id")
    private String id;
    /**
     * 医生头像
     */
    @JSONField(name = "logo")
    private String logo;

    /**
     * 用户ID
     */
    @JSONField(name = "userId")
    private String userId;

    /**
     * 名称
     */
    @JSONField(name = "name")
    private String name;
    /**
     * 互相关注标识 0.未关注 1.已关注
     */
    @JSONField(name = "bothStatus")
    private String bothStatus;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The field note gives "0" and "1". The value stays a String, so test it with "1".equals(...),
     * which also handles a missing key that leaves null.
     */
    public void setBothStatus(String bothStatus) {
        this.bothStatus = bothStatus;
    }


    public String getSign() {
        return sign;
    }

    /**
     * id and userId come from separate keys and are never derived from one another, so a caller
     * missing one cannot fall back to the other here.
     */
    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getBothStatus() {
        return bothStatus;
    }

}
