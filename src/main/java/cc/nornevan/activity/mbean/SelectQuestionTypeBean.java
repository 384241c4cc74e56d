/*
 * Response wrapper parsed by JsonParser through xUtils; the JSON array under body becomes the list
 * of SelectQuestionTypeInfo entries.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class SelectQuestionTypeBean extends BaseBean {
    /**
     * This list is null, not an empty list, when the response carries no body key.
     */
    @JSONField(name = "body")
    private List<SelectQuestionTypeInfo> questionTypeInfoList;

    public List<SelectQuestionTypeInfo> getQuestionTypeInfoList() {
        return questionTypeInfoList;
    }

    public void setQuestionTypeInfoList(List<SelectQuestionTypeInfo> questionTypeInfoList) {
        this.questionTypeInfoList = questionTypeInfoList;
    }
}
