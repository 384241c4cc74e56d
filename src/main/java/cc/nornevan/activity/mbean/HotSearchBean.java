/*
 * Maps a hot-search response: the body array becomes a list of HotSearchInfo entries, parsed via
 * JsonParser as @HttpResponse declares, and a missing body key leaves the list null.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 搜索热词
 */
@HttpResponse(parser = JsonParser.class)
public class HotSearchBean extends BaseBean{

    @JSONField(name = "body")
    private List<HotSearchInfo> body;

    public void setBody(List<HotSearchInfo> body) {
        this.body = body;
    }

    public List<HotSearchInfo> getBody() {
        return body;
    }
}
