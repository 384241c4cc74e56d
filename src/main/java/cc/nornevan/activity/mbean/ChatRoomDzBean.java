package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.annotation.HttpResponse;

/**
 * Reply of the heart/like counter of a chat room or a live video: the new count as text.
 */
@HttpResponse(parser = JsonParser.class)
public class ChatRoomDzBean extends BaseBean {
    @JSONField(name = "count")
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
