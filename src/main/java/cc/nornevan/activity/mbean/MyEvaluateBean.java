/*
 * Response wrapper that xUtils feeds to JsonParser via @HttpResponse; the JSON "body" array
 * becomes bodyList, a list of MyEvaluateInfo entries.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class MyEvaluateBean extends BaseBean{
    @JSONField(name = "body")
    private List<MyEvaluateInfo> bodyList;

    public List<MyEvaluateInfo> getBodyList() {
        return bodyList;
    }

    public void setBodyList(List<MyEvaluateInfo> bodyList) {
        this.bodyList = bodyList;
    }
}
