/*
 * Fastjson bean for one topic the user published; the six String fields map to JSON keys of the
 * same name, and the accessors pass them through unchanged.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A topic the user published, with its read, comment and like counts (text) and ctime in
 * milliseconds.
 */
public class PublicTopicInfo implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "content")
    private String content;
    /**
     * ctime must go through Long.parseLong before formatting; a missing value is null.
     */
    @JSONField(name = "ctime")
    private String ctime;
    /**
     * The three counts are text, so raising one means parse, increment and store the string again,
     * as "9" becomes "10"; compared as strings, "10" would sort before "9".
     */
    @JSONField(name = "readcount")
    private String readcount;
    @JSONField(name = "plcount")
    private String plcount;
    @JSONField(name = "dzancount")
    private String dzancount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getReadcount() {
        return readcount;
    }

    public void setReadcount(String readcount) {
        this.readcount = readcount;
    }

    public String getPlcount() {
        return plcount;
    }

    public void setPlcount(String plcount) {
        this.plcount = plcount;
    }

    public String getDzancount() {
        return dzancount;
    }

    public void setDzancount(String dzancount) {
        this.dzancount = dzancount;
    }
}
