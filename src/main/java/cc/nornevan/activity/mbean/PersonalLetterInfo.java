/*
 * Holds one letter entry from the "body" list of PersonalLetterBean: its content, the sender's
 * name, logo and user id, a length, a send type and a creation time. fastjson binds each field to
 * the key named in its annotation, and every field stays a string with no parsing or validation.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PersonalLetterInfo implements Serializable{
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "logo")
    private String logo;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "userId")
    private String userId;
    /**
     * length is text, not a number, so parse it before using it in any calculation.
     */
    @JSONField(name = "length")
    private String length;
    @JSONField(name = "sendType")
    private String sendType;
    /**
     * ctime arrives as the server's string and is not converted to a date here.
     */
    @JSONField(name = "ctime")
    private String ctime;

    public void setContent(String content) {
        this.content = content;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getContent() {
        return content;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getLength() {
        return length;
    }

    public String getSendType() {
        return sendType;
    }

    public String getCtime() {
        return ctime;
    }
}
