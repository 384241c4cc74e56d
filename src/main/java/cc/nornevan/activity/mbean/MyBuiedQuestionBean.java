/*
 * Response wrapper parsed through JsonParser per @HttpResponse. It pairs a list of InquiryInfo
 * records from the JSON "body" array with the "count" key kept in buiedCount.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class MyBuiedQuestionBean extends BaseBean{
    @JSONField(name = "count")
    private String buiedCount;
    @JSONField(name = "body")
    private List<InquiryInfo> dataInfo;

    public void setBuiedCount(String buiedCount) {
        this.buiedCount = buiedCount;
    }

    /**
     * The count is text from its own key, and nothing here ties it to the size of dataInfo.
     */
    public String getBuiedCount() {
        return buiedCount;
    }

    public List<InquiryInfo> getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(List<InquiryInfo> dataInfo) {
        this.dataInfo = dataInfo;
    }
}
