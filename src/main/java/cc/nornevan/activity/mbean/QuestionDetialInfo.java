/*
 * Question detail payload in three parts: a dzList array, a plList array of VideoEvaluate items
 * and a single info object.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class QuestionDetialInfo implements Serializable {
    /**
     * A missing dzList key leaves this list null, not empty, so check it before iterating.
     */
    @JSONField(name = "dzList")
    private List<DetialDzList> detialDzLists;
    /**
     * The field is called body but is filled from plList, not from any key named body.
     */
    @JSONField(name = "plList")
    private List<VideoEvaluate> body;
    @JSONField(name = "info")
    private QueDetialTopInfo topInfos;

    public List<DetialDzList> getDetialDzLists() {
        return detialDzLists;
    }

    public void setDetialDzLists(List<DetialDzList> detialDzLists) {
        this.detialDzLists = detialDzLists;
    }

    public List<VideoEvaluate> getBody() {
        return body;
    }

    public void setBody(List<VideoEvaluate> body) {
        this.body = body;
    }

    public QueDetialTopInfo getTopInfos() {
        return topInfos;
    }

    public void setTopInfos(QueDetialTopInfo topInfos) {
        this.topInfos = topInfos;
    }
}
