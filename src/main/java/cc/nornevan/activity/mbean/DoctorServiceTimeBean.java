/*
 * Response bean that xUtils builds through JsonParser, adding the count and body keys to the
 * BaseBean fields. count is a primitive int, so a reply without it reads as 0 rather than null,
 * while body stays null and must be checked before iterating.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 医生可预约时间: one bookable date per page in "body"; count is the number of pages (dates).
 */
@HttpResponse(parser = JsonParser.class)
public class DoctorServiceTimeBean extends BaseBean {
    @JSONField(name = "count")
    private int count;
    @JSONField(name = "body")
    private List<DoctorServiceTimeInfo> body;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DoctorServiceTimeInfo> getBody() {
        return body;
    }

    public void setBody(List<DoctorServiceTimeInfo> body) {
        this.body = body;
    }
}
