/*
 * Reply bean for a doctor list: the xUtils parser named in the annotation builds it, and fastjson
 * fills the two fields from the reply's keys.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 在线医生: title of the category and its doctors, from "body".
 */
@HttpResponse(parser = JsonParser.class)
public class SelectDoctorBean extends BaseBean {
    @JSONField(name = "title")
    private String title;
    /**
     * Bound by the annotation, not by the field name. Renaming the field leaves parsing intact,
     * but changing "body" breaks it.
     */
    @JSONField(name = "body")
    private List<SelectDoctorInfo> askDoctorInfoList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SelectDoctorInfo> getAskDoctorInfoList() {
        return askDoctorInfoList;
    }

    public void setAskDoctorInfoList(List<SelectDoctorInfo> askDoctorInfoList) {
        this.askDoctorInfoList = askDoctorInfoList;
    }
}
