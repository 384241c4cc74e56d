/*
 * Response wrapper that xUtils parses through JsonParser, as set by @HttpResponse. The JSON "body"
 * array is bound by name to aleardyPayInfos, giving one MyAleardyPayInfo per payment record.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class MyAleardyPayBean extends BaseBean {
    @JSONField(name = "body")
    private List<MyAleardyPayInfo> aleardyPayInfos;

    public void setAleardyPayInfos(List<MyAleardyPayInfo> aleardyPayInfos) {
        this.aleardyPayInfos = aleardyPayInfos;
    }

    public List<MyAleardyPayInfo> getAleardyPayInfos() {
        return aleardyPayInfos;
    }
}
