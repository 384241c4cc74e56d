package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * An article opened from a notification: the same fields as a news article (type "1" = expert
 * interview, "0" = article of classifyName). Passed to the detail screen as an extra.
 */
public class NotificttionBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "classifyName")
    private String classifyName;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "h5url")
    private String h5url;
    @JSONField(name = "h5logo")
    private String h5logo;
    @JSONField(name = "h5content")
    private String h5content;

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

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getH5logo() {
        return h5logo;
    }

    public void setH5logo(String h5logo) {
        this.h5logo = h5logo;
    }

    public String getH5content() {
        return h5content;
    }

    public void setH5content(String h5content) {
        this.h5content = h5content;
    }
}
