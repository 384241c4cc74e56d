/*
 * Reply bean for a question list: the xUtils parser named in the annotation builds it, and
 * fastjson maps the reply's "body" array onto a list of InquiryInfo.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 问题列表: the questions of one category, from "body".
 */
@HttpResponse(parser = JsonParser.class)
public class QuestionAllBean extends BaseBean {
    /**
     * Null when the reply carries no "body" key.
     */
    @JSONField(name = "body")
    private List<InquiryInfo> inquiryInfoList;

    public List<InquiryInfo> getInquiryInfoList() {
        return inquiryInfoList;
    }

    public void setInquiryInfoList(List<InquiryInfo> inquiryInfoList) {
        this.inquiryInfoList = inquiryInfoList;
    }
}
