/*
 * Response wrapper that the xUtils @HttpResponse annotation hands to JsonParser. The JSON "body"
 * array is bound by name to toutiaoInfoList, one HomeToutiaoInfo per element.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class LaMaTouTiaoBean extends BaseBean{
    @JSONField(name = "body")
    private List<HomeToutiaoInfo> toutiaoInfoList;

    public List<HomeToutiaoInfo> getToutiaoInfoList() {
        return toutiaoInfoList;
    }

    public void setToutiaoInfoList(List<HomeToutiaoInfo> toutiaoInfoList) {
        this.toutiaoInfoList = toutiaoInfoList;
    }


}
