/*
 * Carries one date of a doctor's service times. fastjson fills serviceDate, doctorId and a list of
 * time strings from the keys in @JSONField, and Serializable lets it be passed through Java
 * serialization.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * description:医生的服务时间数据
 */
public class DoctorServiceTimeInfo implements Serializable{


    @JSONField(name = "serviceDate")
    private String serviceDate;
    @JSONField(name = "doctorId")
    private String doctorId;
    /**
     * Each entry is a string exactly as sent; the list itself is null when the key is absent and
     * empty when the server sends an empty array.
     */
    @JSONField(name = "serviceTimes")
    private List<String> serviceTimes;

    public String getServiceDate() {
        return serviceDate;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public List<String> getServiceTimes() {
        return serviceTimes;
    }

    public void setServiceTimes(List<String> serviceTimes) {
        this.serviceTimes = serviceTimes;
    }
}
