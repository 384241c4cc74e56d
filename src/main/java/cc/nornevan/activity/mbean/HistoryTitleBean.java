/*
 * Parses a response whose body array fastjson turns into a list of HistoryTitleInfo, with
 * JsonParser chosen by the xUtils annotation.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * <p>
 * description:历史标签数据封装
 */
@HttpResponse(parser = JsonParser.class)
public class HistoryTitleBean extends BaseBean{


    /**
     * Mapped from the body key, and left null when that key is absent.
     */
    @JSONField(name = "body")
    private List<HistoryTitleInfo> titleInfoList;

    public List<HistoryTitleInfo> getTitleInfoList() {
        return titleInfoList;
    }

    public void setTitleInfoList(List<HistoryTitleInfo> titleInfoList) {
        this.titleInfoList = titleInfoList;
    }
}
