/*
 * Response wrapper that turns the JSON "body" array into a list of MyOrderInfo items, with xUtils
 * routing the response through JsonParser. The list is null if "body" is absent.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class MyOrderSonBean extends BaseBean {
    @JSONField(name = "body")
    private List<MyOrderInfo> body;

    public List<MyOrderInfo> getBody() {
        return body;
    }

    public void setBody(List<MyOrderInfo> body) {
        this.body = body;
    }
}
