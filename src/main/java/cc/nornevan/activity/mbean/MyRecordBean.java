/*
 * Response wrapper that maps the "body" array to a list of MyRecordInfo, read through getData.
 * xUtils parses it with JsonParser, and a missing "body" leaves the list null.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class MyRecordBean extends BaseBean{
    @JSONField(name = "body")
    private List<MyRecordInfo> data;

    public List<MyRecordInfo> getData() {
        return data;
    }

    public void setData(List<MyRecordInfo> data) {
        this.data = data;
    }
}
