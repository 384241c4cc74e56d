/*
 * Describes one service a doctor offers and is one element of DoctorServiceBean's body list.
 * fastjson fills its four String fields from the keys named in @JSONField, and Serializable lets
 * it be passed through Java serialization.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * <p>
 * description: 医生的服务数据
 */
public class DoctorServiceInfo implements Serializable{


    @JSONField(name = "doctorId")
    private String doctorId;
    @JSONField(name = "name")
    private String name;
    /**
     * The price is kept as text as received; convert it before comparing or summing, and expect
     * null when the key is missing.
     */
    @JSONField(name = "servicePrice")
    private String servicePrice;
    @JSONField(name = "serviceDescription")
    private String serviceDescription;

    public String getDoctorId() {
        return doctorId;
    }

    public String getName() {
        return name;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }
}
