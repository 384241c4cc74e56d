/*
 * Response wrapper whose "body" is a single JSON object, not an array, bound to one
 * PlayVideoDetialBean. xUtils parses it with JsonParser.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class PlayVideoDetialBaseBean extends BaseBean {
    @JSONField(name = "body")
    private PlayVideoDetialBean bodyBean;

    public void setBodyBean(PlayVideoDetialBean bodyBean) {
        this.bodyBean = bodyBean;
    }

    public PlayVideoDetialBean getBodyBean() {
        return bodyBean;
    }
}
