/*
 * Fastjson bean for one notice in the notice list; the nine String fields map to JSON keys of the
 * same name. The accessors pass them through unchanged, so all type, status and time checks happen
 * in the callers.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 通知: one notice. type 0 服务提醒, 1 其他提醒, 2 评论提醒; status "1" = read; createDate in
 * milliseconds as text; topicId is the question or order the notice is about.
 */
public class NotifyInfo implements Serializable {
    @JSONField(name = "id")
    private String id;
    /**
     * Compare type with equals on "0", "1" or "2"; the codes are text, so an int switch needs
     * Integer.parseInt, which throws on null.
     */
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "topicId")
    private String topicId;
    /**
     * Only "1" means read, so "1".equals(getStatus()) treats null or any other value as unread;
     * marking a notice read locally means storing "1" through setStatus.
     */
    @JSONField(name = "status")
    private String status;
    /**
     * Milliseconds as text: Long.parseLong(getCreateDate()) gives the value for a Date, and a null
     * value throws NumberFormatException there.
     */
    @JSONField(name = "createDate")
    private String createDate;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "logo")
    private String logo;
    @JSONField(name = "label")
    private String label;
    @JSONField(name = "content")
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
