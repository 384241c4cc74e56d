/*
 * Response wrapper that xUtils decodes with JsonParser; the payload under the JSON key body
 * becomes one QuestionDetialInfo.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class QuestionDetialBean extends BaseBean {
    /**
     * The key body maps to detialInfo, which stays null when the response has no body.
     */
    @JSONField(name = "body")
    private QuestionDetialInfo detialInfo;

    public QuestionDetialInfo getDetialInfo() {
        return detialInfo;
    }

    public void setDetialInfo(QuestionDetialInfo detialInfo) {
        this.detialInfo = detialInfo;
    }

}
