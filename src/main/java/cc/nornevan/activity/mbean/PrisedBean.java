/*
 * Response wrapper that binds the "body" array to a list of PrisedInfo. The xUtils annotation
 * sends its parsing through JsonParser, and a missing "body" yields null.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class PrisedBean extends BaseBean {
    @JSONField(name = "body")
    private List<PrisedInfo> body;
    public void setBody(List<PrisedInfo> body) {
        this.body = body;
    }
    public List<PrisedInfo> getBody() {
        return body;
    }
}
