package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 订单详情: the order object itself (the reply has no envelope). symptomFile holds the picture
 * urls of the symptoms.
 */
@HttpResponse(parser = JsonParser.class)
public class OrderDetialBean {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "code")
    private String code;
    @JSONField(name = "project")
    private String project;
    @JSONField(name = "status")
    private String status;
    @JSONField(name = "createDate")
    private String createDate;
    @JSONField(name = "headUrl")
    private String headUrl;
    @JSONField(name = "hospital")
    private String hospital;
    @JSONField(name = "department")
    private String department;
    @JSONField(name = "doctor")
    private String doctor;
    @JSONField(name = "doctorId")
    private String doctorId;
    @JSONField(name = "dhzxDate")
    private String dhzxDate;
    @JSONField(name = "serverDate")
    private String serverDate;
    @JSONField(name = "endDate")
    private String endDate;
    @JSONField(name = "contactPerson")
    private String contactPerson;
    @JSONField(name = "contactPhone")
    private String contactPhone;
    @JSONField(name = "finalPrice")
    private String finalPrice;
    @JSONField(name = "remarks")
    private String remarks;
    @JSONField(name = "disease")
    private String disease;
    @JSONField(name = "symptomFile")
    private List<String> symptomFile;
    @JSONField(name = "serviceNote")
    private String serviceNote;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDhzxDate() {
        return dhzxDate;
    }

    public void setDhzxDate(String dhzxDate) {
        this.dhzxDate = dhzxDate;
    }

    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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
