/*
 * List response for headline items: xUtils hands it to JsonParser, and the body array becomes
 * ToutiaoWorksInfo entries.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 更多头条vo
 */
@HttpResponse(parser = JsonParser.class)
public class ToutiaoWorksBean extends BaseBean {
    /**
     * This list is filled from the key body and is null when that key is missing.
     */
    @JSONField(name = "body")
    private List<ToutiaoWorksInfo> worksInfoList;

    public void setWorksInfoList(List<ToutiaoWorksInfo> worksInfoList) {
        this.worksInfoList = worksInfoList;
    }

    public List<ToutiaoWorksInfo> getWorksInfoList() {
        return worksInfoList;
    }
}
