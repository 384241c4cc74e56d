/*
 * Fastjson bean for one community tab: id and title map to JSON keys of the same name, and the
 * getters and setters pass them through unchanged, giving null when a key is absent.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 社区标签: one tab of a community (id and title).
 */
public class HistoryTitleInfo implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "title")
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
