/*
 * Holds one message from the "body" list of PrivateLetterDetialBean. It is either filled by
 * fastjson from the annotated keys or built directly through the nine-argument constructor. Every
 * field, including the id, length and time, is a string with no checks.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PrivateLetterDetialInfo implements Serializable{

    /**
     * The message id arrives under the "id" key and is stored as msgId.
     */
    @JSONField(name = "id")
    private String msgId;
    @JSONField(name = "hideShow")
    private String hideShow;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "userId")
    private String userId;
    @JSONField(name = "logo")
    private String logo;
    @JSONField(name = "length")
    private String length;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "ctime")
    private String ctime;
    @JSONField(name = "sendType")
    private String sendType;

    /**
     * The parameter order differs from the field order: hideShow comes last and ctime precedes
     * sendType. Because all nine are strings, the compiler cannot catch a swap. For example, new
     * PrivateLetterDetialInfo("7", "hi", "u1", "l", "3", "n", "t", "1", "0") stores "0" in
     * hideShow and "1" in sendType.
     */
    public PrivateLetterDetialInfo(String msgId, String content, String userId, String logo, String length,
                                   String name, String ctime, String sendType, String hideShow) {
        this.msgId = msgId;
        this.content = content;
        this.userId = userId;
        this.logo = logo;
        this.length = length;
        this.name = name;
        this.ctime = ctime;
        this.sendType = sendType;
        this.hideShow = hideShow;
    }

    /**
     * Declaring the nine-argument constructor removes Java's implicit default one, so this
     * explicit empty constructor keeps new PrivateLetterDetialInfo() available. Its fields stay
     * null until set.
     */
    public PrivateLetterDetialInfo() {
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setHideShow(String hideShow) {
        this.hideShow = hideShow;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getHideShow() {
        return hideShow;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getContent() {
        return content;
    }

    public String getUserId() {
        return userId;
    }

    public String getLogo() {
        return logo;
    }

    public String getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public String getCtime() {
        return ctime;
    }

    public String getSendType() {
        return sendType;
    }
}
