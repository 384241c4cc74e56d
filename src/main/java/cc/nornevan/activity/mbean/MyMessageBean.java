/*
 * Response wrapper that turns the "body" array into a list of MyMessageInfo entries and keeps the
 * "msgCount" value alongside it. The xUtils annotation hands responses of this type to JsonParser.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class MyMessageBean extends BaseBean {
    @JSONField(name = "body")
    private List<MyMessageInfo> dataList;
    @JSONField(name = "msgCount")
    private String msgCount;

    /**
     * Overrides the base class accessors, so callers holding a BaseBean reference read and write
     * this class's own msgCount field.
     */
    @Override
    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    @Override
    public String getMsgCount() {
        return msgCount;
    }

    public List<MyMessageInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<MyMessageInfo> dataList) {
        this.dataList = dataList;
    }
}
