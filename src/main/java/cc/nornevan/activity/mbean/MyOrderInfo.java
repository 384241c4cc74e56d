/*
 * Fastjson bean for one order in the order list; each of the seventeen fields maps to the JSON key
 * of the same name, and its getter and setter pass it through unchanged. Because OrderDetialBean
 * extends this class, any field added here also becomes part of the order detail reply. All values
 * are Strings, so status, createDate and finalPrice must be parsed by the caller and may be null.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 我的订单: one order of the list. Dates are milliseconds as text (createDate) or display text
 * (serverDate, endDate, dhzxDate); status: 0 cancelled, 1 to pay, 2 to visit, 5 to evaluate, 6 done.
 */
public class MyOrderInfo implements Serializable {
    /**
     * id and code are separate keys; nothing in this class derives one from the other.
     */
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "code")
    private String code;
    @JSONField(name = "project")
    private String project;
    /**
     * Status is text, so branch with equals on the listed codes, as in "2".equals(getStatus()) for
     * an order waiting for the visit; any other value, including null, falls through every such
     * test.
     */
    @JSONField(name = "status")
    private String status;
    /**
     * Parse with Long.parseLong before building a Date; the other date fields are already display
     * text and must not be parsed this way.
     */
    @JSONField(name = "createDate")
    private String createDate;
    @JSONField(name = "headUrl")
    private String headUrl;
    @JSONField(name = "hospital")
    private String hospital;
    @JSONField(name = "department")
    private String department;
    /**
     * doctor and doctorId are independent fields; changing one with its setter does not update the
     * other.
     */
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
    /**
     * Price as text; parse it before any arithmetic or ordering, since "9".compareTo("12") is
     * positive and string order does not match numeric order.
     */
    @JSONField(name = "finalPrice")
    private String finalPrice;
    @JSONField(name = "remarks")
    private String remarks;
    @JSONField(name = "executorNo")
    private String executorNo;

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

    public String getExecutorNo() {
        return executorNo;
    }

    public void setExecutorNo(String executorNo) {
        this.executorNo = executorNo;
    }
}
