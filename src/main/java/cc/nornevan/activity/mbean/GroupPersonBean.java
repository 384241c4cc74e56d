/*
 * Parses a response whose body array becomes a list of GroupPersonInfo, through JsonParser and
 * fastjson.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * <p>
 * description:封装群主和XXX加入群聊
 */
@HttpResponse(parser = JsonParser.class)
public class GroupPersonBean extends BaseBean{

    /**
     * Read from the key body, and null rather than empty if the response has no body.
     */
    @JSONField(name = "body")
    private List<GroupPersonInfo> groupPersonInfoList;

    public void setGroupPersonInfoList(List<GroupPersonInfo> groupPersonInfoList) {
        this.groupPersonInfoList = groupPersonInfoList;
    }

    public List<GroupPersonInfo> getGroupPersonInfoList() {
        return groupPersonInfoList;
    }
}
