/*
 * Describes one recommended topic, the element type of the "recommend" array inside
 * PlayVideoDetialBean. fastjson fills each field from the JSON key in its annotation, and every
 * value stays a string with no checks or defaults, including flags such as costFlag and
 * applystatus. The getters and setters only pass values through, so a key absent from the response
 * yields null.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PLayingVideoRecomendEve implements Serializable {
    @JSONField(name = "topicId")
    private String topicId;
    @JSONField(name = "topicTitle")
    private String topicTitle;
    @JSONField(name = "classifyName")
    private String classifyName;
    @JSONField(name = "topicLogo")
    private String topicLogo;
    /**
     * A link held as plain text; nothing here checks that it is well formed or non-empty.
     */
    @JSONField(name = "h5Url")
    private String h5Url;
    @JSONField(name = "topicType")
    private String topicType;
    @JSONField(name = "topicContent")
    private String topicContent;

    /**
     * Bound from the lower-case key "applystatus" and kept as a raw string, so callers decide what
     * each value means.
     */
    @JSONField(name = "applystatus")
    private String applystatus;
    /**
     * Like applystatus, a flag kept as text, so compare it as a string rather than expecting any
     * conversion here.
     */
    @JSONField(name = "costFlag")
    private String costFlag;

    public String getCostFlag() {
        return costFlag;
    }

    public void setCostFlag(String costFlag) {
        this.costFlag = costFlag;
    }

    public String getApplystatus() {
        return applystatus;
    }

    public void setApplystatus(String applystatus) {
        this.applystatus = applystatus;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getTopicLogo() {
        return topicLogo;
    }

    public void setTopicLogo(String topicLogo) {
        this.topicLogo = topicLogo;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }
}
