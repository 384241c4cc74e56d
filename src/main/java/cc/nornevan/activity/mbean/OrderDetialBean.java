package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 订单详情: the order object itself (the reply has no envelope). symptomFile holds the picture
 * urls of the symptoms. The fields of a listed order, and the contact and the illness.
 */
@HttpResponse(parser = JsonParser.class)
public class OrderDetialBean extends MyOrderInfo {
    @JSONField(name = "contactPhone")
    private String contactPhone;
    @JSONField(name = "disease")
    private String disease;
    @JSONField(name = "symptomFile")
    private List<String> symptomFile;
    @JSONField(name = "serviceNote")
    private String serviceNote;

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public List<String> getSymptomFile() {
        return symptomFile;
    }

    public void setSymptomFile(List<String> symptomFile) {
        this.symptomFile = symptomFile;
    }

    public String getServiceNote() {
        return serviceNote;
    }

    public void setServiceNote(String serviceNote) {
        this.serviceNote = serviceNote;
    }
}
