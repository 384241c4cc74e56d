/*
 * Fastjson bean for one private letter conversation; the seven String fields map to JSON keys of
 * the same name, and the accessors pass them through without conversion or checks.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 私信会话: one conversation of the private letter list (id is the session id; msgStatus
 * 0 未读, 1 已读; ctime in milliseconds as text).
 */
public class PrivateLetterInfo implements Serializable {
    /**
     * id is the session id; no field here holds the other user's id, only their name, mobile and
     * logo.
     */
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "mobile")
    private String mobile;
    @JSONField(name = "logo")
    private String logo;
    @JSONField(name = "content")
    private String content;
    /**
     * Milliseconds as text: Long.parseLong(getCtime()) gives the value for a Date, and a null or
     * blank ctime throws NumberFormatException there.
     */
    @JSONField(name = "ctime")
    private String ctime;
    /**
     * Compare with "0".equals(getMsgStatus()) to find unread sessions; the codes are text, not
     * ints.
     */
    @JSONField(name = "msgStatus")
    private String msgStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }
}
