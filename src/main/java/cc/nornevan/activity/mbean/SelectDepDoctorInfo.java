/*
 * Carries one doctor's profile field by field. Each field is filled by fastjson from the JSON key
 * of the same name, and every value is held as a string with no checks or conversion. Because all
 * fields are strings, Java serialization of the whole object needs no extra work when it travels
 * as an extra.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 选择科室下的医生: one doctor of a department, built from the doctor list reply and passed
 * between the order screens as an extra. price is the consultation price as text.
 */
public class SelectDepDoctorInfo implements Serializable {
    /**
     * Doctor id as the reply sends it, kept as text and not parsed to a number.
     */
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "logo")
    private String logo;
    @JSONField(name = "jobTitle")
    private String jobTitle;
    /**
     * Free text under the key "skilled", copied unchanged.
     */
    @JSONField(name = "skilled")
    private String skilled;
    @JSONField(name = "hospitalId")
    private String hospitalId;
    @JSONField(name = "hospitalName")
    private String hospitalName;
    @JSONField(name = "departmentId")
    private String departmentId;
    @JSONField(name = "departmentName")
    private String departmentName;
    /**
     * Price stays a string, so any arithmetic or formatting needs a parse first. A reply without
     * the key leaves it null rather than zero, and a blank value gives an empty string.
     */
    @JSONField(name = "price")
    private String price;
    @JSONField(name = "education")
    private String education;
    @JSONField(name = "intro")
    private String intro;
    @JSONField(name = "takeOffice")
    private String takeOffice;
    @JSONField(name = "experience")
    private String experience;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getSkilled() {
        return skilled;
    }

    public void setSkilled(String skilled) {
        this.skilled = skilled;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setTakeOffice(String takeOffice) {
        this.takeOffice = takeOffice;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }
}
