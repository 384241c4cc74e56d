/*
 * Response bean that xUtils builds through JsonParser; it adds only the content key to the
 * BaseBean fields, and content stays null when the reply omits it.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.annotation.HttpResponse;

/**
 * 通知详情: the text of one notice.
 */
@HttpResponse(parser = JsonParser.class)
public class NoticeDetialBean extends BaseBean {
    @JSONField(name = "content")
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
