/*
 * Response wrapper that reads "id" and "groupId" directly from the response object with no "body"
 * nesting, storing the "id" value as sessionId.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class PublishTopicBean extends BaseBean {
    /**
     * Bound from "id", so the name sessionId never appears on the wire.
     */
    @JSONField(name = "id")
    private String sessionId;
    @JSONField(name = "groupId")
    private String groupId;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getGroupId() {
        return groupId;
    }
}
