/*
 * Response wrapper handed to JsonParser through @HttpResponse; the JSON "body" array fills
 * groupList, one MyIncomeGroupInfo per income group.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class MyInComeBean extends BaseBean {
    @JSONField(name = "body")
    private List<MyIncomeGroupInfo> groupList;

    public List<MyIncomeGroupInfo> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<MyIncomeGroupInfo> groupList) {
        this.groupList = groupList;
    }
}
