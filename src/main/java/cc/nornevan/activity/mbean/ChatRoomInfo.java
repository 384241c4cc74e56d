/*
 * Serializable model of one chat message, with every value, including times, flags and ids, kept
 * as a String. Several field names differ from their JSON keys, so the @JSONField names are what
 * bind the data. A reply, when present, is nested as a ChatReplayInfo.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ChatRoomInfo implements Serializable {

    /**
     * length and the four h5 fields are bound from JSON, but the 14-argument constructor does not
     * set the h5 fields, which stay null when it is used.
     */
    @JSONField(name = "length")
    private String length;
    @JSONField(name = "h5url")
    private String h5url;
    @JSONField(name = "h5logo")
    private String h5logo;
    @JSONField(name = "h5title")
    private String h5title;
    @JSONField(name = "h5content")
    private String h5content;

    /**
     * ctime is kept as the string received, not parsed into a date.
     */
    @JSONField(name = "ctime")
    private String ctime;

    @JSONField(name = "sendType")
    private String sendType;

    @JSONField(name = "hideShow")
    private String hideShow;

    /**
     * userType, sendType and hideShow are raw strings; no value is checked or converted here.
     */
    @JSONField(name = "userType")
    private String userType;

    @JSONField(name = "content")
    private String content;

    /**
     * The JSON key "id" lands in idX and is read through getIdX.
     */
    @JSONField(name = "id")
    private String idX;

    /**
     * The key "logo" lands in userLogo; h5logo is a separate value.
     */
    @JSONField(name = "logo")
    private String userLogo;

    /**
     * Per-message bannedFlag; ChatUser carries a separate field of the same name.
     */
    @JSONField(name = "bannedFlag")
    private String bannedFlag;

    @JSONField(name = "userId")
    private String userId;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "groupid")
    private String groupid;

    /**
     * The key "mobile" lands in mobileX.
     */
    @JSONField(name = "mobile")
    private String mobileX;

    /**
     * Despite the key name "toList", this is parsed into a single ChatReplayInfo object, not a
     * list.
     */
    @JSONField(name = "toList")
    private ChatReplayInfo replayInfo;

    /**
     * Leaves every field null, to be filled through the setters or the JSON parser.
     */
    public ChatRoomInfo() {
    }

    /**
     * Parameter order does not follow field order: length comes eleventh, between name and
     * groupid, so positional arguments must be matched with care.
     */
    public ChatRoomInfo(String ctime, String sendType, String hideShow, String userType, String content, String idX, String userLogo, String bannedFlag, String userId, String name, String length, String groupid, String mobileX, ChatReplayInfo replayInfo) {
        this.ctime = ctime;
        this.sendType = sendType;
        this.hideShow = hideShow;
        this.userType = userType;
        this.content = content;
        this.idX = idX;
        this.userLogo = userLogo;
        this.bannedFlag = bannedFlag;
        this.userId = userId;
        this.name = name;
        this.length = length;
        this.groupid = groupid;
        this.mobileX = mobileX;
        this.replayInfo = replayInfo;
    }

    public ChatReplayInfo getReplayInfo() {
        return replayInfo;
    }

    public void setReplayInfo(ChatReplayInfo replayInfo) {
        this.replayInfo = replayInfo;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public void setH5logo(String h5logo) {
        this.h5logo = h5logo;
    }

    public void setH5title(String h5title) {
        this.h5title = h5title;
    }

    public void setH5content(String h5content) {
        this.h5content = h5content;
    }

    public String getH5url() {
        return h5url;
    }

    public String getH5logo() {
        return h5logo;
    }

    public String getH5title() {
        return h5title;
    }

    public String getH5content() {
        return h5content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getHideShow() {
        return hideShow;
    }

    public void setHideShow(String hideShow) {
        this.hideShow = hideShow;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIdX() {
        return idX;
    }

    public void setIdX(String idX) {
        this.idX = idX;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getBannedFlag() {
        return bannedFlag;
    }

    public void setBannedFlag(String bannedFlag) {
        this.bannedFlag = bannedFlag;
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

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getMobileX() {
        return mobileX;
    }

    public void setMobileX(String mobileX) {
        this.mobileX = mobileX;
    }
}
