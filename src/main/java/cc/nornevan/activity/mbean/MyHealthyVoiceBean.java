/*
 * Response wrapper parsed via JsonParser, as @HttpResponse sets. The "body" array fills data with
 * MyHealthyInfo entries, and the "title" and "count" keys are kept beside it as text.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class MyHealthyVoiceBean extends BaseBean {

    @JSONField(name = "title")
    private String title;
    @JSONField(name = "count")
    private String count;
    @JSONField(name = "body")
    private List<MyHealthyInfo> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MyHealthyInfo> getData() {
        return data;
    }

    /**
     * count is text from its own key, and nothing here keeps it equal to the size of data.
     */
    public String getCount() {
        return count;
    }

    public void setData(List<MyHealthyInfo> data) {
        this.data = data;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
