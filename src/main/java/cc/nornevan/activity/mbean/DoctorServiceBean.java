/*
 * Wraps the doctor-service response. JsonParser, named by the xUtils annotation, passes the body
 * to fastjson, which fills body with DoctorServiceInfo items and sets serviceTimesStatus.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * <p>
 * description: 医生的服务数据
 */
@HttpResponse(parser = JsonParser.class)
public class DoctorServiceBean extends BaseBean{

    public boolean isServiceTimesStatus() {
        return serviceTimesStatus;
    }

    public void setServiceTimesStatus(boolean serviceTimesStatus) {
        this.serviceTimesStatus = serviceTimesStatus;
    }

    /**
     * A primitive boolean, so it reads false whenever the response never sets it, and it can never
     * be null.
     */
    @JSONField(name = "serviceTimesStatus")
    private boolean serviceTimesStatus;


    @JSONField(name = "body")
    private List<DoctorServiceInfo> body;

    public List<DoctorServiceInfo> getBody() {
        return body;
    }

    public void setBody(List<DoctorServiceInfo> body) {
        this.body = body;
    }


}
