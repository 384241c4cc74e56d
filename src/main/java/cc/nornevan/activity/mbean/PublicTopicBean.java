/*
 * Response wrapper that binds the "body" array to a list of PublicTopicInfo, returned by
 * getTopicInfoList. xUtils routes parsing through JsonParser, and a missing "body" leaves the list
 * null.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class PublicTopicBean extends BaseBean {
    @JSONField(name = "body")
    private List<PublicTopicInfo> topicInfoList;
    public List<PublicTopicInfo> getTopicInfoList() {
        return topicInfoList;
    }
    public void setTopicInfoList(List<PublicTopicInfo> topicInfoList) {
        this.topicInfoList = topicInfoList;
    }
}
