/*
 * Response bean parsed by JsonParser; its body array becomes a list of MyHealthyInfo entries
 * exposed as data.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class VideoRedPointerBean extends BaseBean {
    /**
     * data is null, not empty, when body is missing from the response.
     */
    @JSONField(name = "body")
    private List<MyHealthyInfo> data;
    public List<MyHealthyInfo> getData() {
        return data;
    }

    public void setData(List<MyHealthyInfo> data) {
        this.data = data;
    }

}
