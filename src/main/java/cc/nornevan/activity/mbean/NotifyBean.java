/*
 * Response wrapper whose "body" array is bound to a list of NotifyInfo and read through getData.
 * Parsing goes through JsonParser, as set by the xUtils annotation.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class NotifyBean extends BaseBean {
    @JSONField(name = "body")
    private List<NotifyInfo> data;

    public List<NotifyInfo> getData() {
        return data;
    }

    public void setData(List<NotifyInfo> data) {
        this.data = data;
    }
}
