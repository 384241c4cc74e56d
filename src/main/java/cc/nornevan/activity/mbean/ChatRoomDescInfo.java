/*
 * Fastjson bean for one chat room description. Each private field is bound by @JSONField to the
 * JSON key of the same name, and a plain getter and setter pair exposes it with no checks or
 * conversion. Every field is a String, so a key missing from the reply leaves null. Numeric values
 * such as ctime and count must be parsed by the caller.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 聊天室简介: one entry of the "info" array of a group chat listing (who runs the room, its
 * topic and when it was opened; ctime in milliseconds as text; count is its heart count).
 */
public class ChatRoomDescInfo implements Serializable {
    /**
     * id, comId, groupId and userId are kept as text exactly as sent; nothing here relates them,
     * so compare them with equals rather than as numbers.
     */
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "comId")
    private String comId;
    @JSONField(name = "groupId")
    private String groupId;
    @JSONField(name = "userId")
    private String userId;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "logo")
    private String logo;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "info")
    private String info;
    /**
     * Parse with Long.parseLong before formatting, for example "1000" gives 1000 ms; a null or
     * non-numeric value throws NumberFormatException there.
     */
    @JSONField(name = "ctime")
    private String ctime;
    /**
     * Held as text, so arithmetic needs Integer.parseInt first; "12" parsed and incremented gives
     * 13, which must be written back as "13".
     */
    @JSONField(name = "count")
    private String count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
