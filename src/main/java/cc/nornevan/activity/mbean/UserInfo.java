/*
 * User profile that serves two mappings at once. fastjson fills it from JSON through the
 * @JSONField names, and the xUtils database layer stores it in the user_info table through the
 * @Column names. Only fields with @Column reach the table. intro, fansCount, followCount,
 * masterStatus and addv are JSON-only and come back null when a user is read from the table.
 * tableId is the table key and has no JSON name.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "user_info")
public class UserInfo implements Serializable {
    @Column(name = "userId")
    @JSONField(name = "userId")
    private String  userId;
    /**
     * The Java field is phone, but both the JSON key and the column are named mobile, so JSON and
     * database queries must use mobile.
     */
    @Column(name = "mobile")
    @JSONField(name = "mobile")
    private String  phone;
    @JSONField(name = "sign")
    @Column(name = "sign")
    private String  sign;
    @JSONField(name = "intro")
    private String intro;
    @JSONField(name = "age")
    @Column(name = "age")
    private String  age;
    @JSONField(name = "fansCount")
    private String  fansCount;
    @JSONField(name = "followCount")
    private String  followCount;
    /**
     * Usertype, Name, HospitalName, JobTitle and Skilled copy the capitalized key spelling in
     * their field names, and their setters assign them without this.
     */
    @Column(name = "Usertype")
    @JSONField(name = "Usertype")
    private String Usertype;
    @Column(name = "Name")
    @JSONField(name = "Name")
    private String  Name;
    @Column(name = "logo")
    @JSONField(name = "logo")
    private String  logo;
    @Column(name = "HospitalName")
    @JSONField(name = "HospitalName")
    private String  HospitalName;
    @Column(name = "departmentName")
    @JSONField(name = "departmentName")
    private String  departmentName;
    @Column(name = "JobTitle")
    @JSONField(name = "JobTitle")
    private String  JobTitle;
    @Column(name = "Skilled")
    @JSONField(name = "Skilled")
    private String  Skilled;
    /**
     * The status fields are strings, so compare them with equals and allow null when the server
     * omits them.
     */
    @Column(name = "dutyDoctorStatus")
    @JSONField(name = "dutyDoctorStatus")
    private String dutyDoctorStatus;
    @Column(name = "expertsAnswerStatus")
    @JSONField(name = "expertsAnswerStatus")
    private String expertsAnswerStatus;
    @Column(name = "littleNurseStatus")
    @JSONField(name = "littleNurseStatus")
    private String littleNurseStatus;
    @JSONField(name = "masterStatus")
    private String masterStatus;
    @Column(name = "openid")
    @JSONField(name = "openid")
    private String  openid;
    @JSONField(name = "addv")
    private String  addv;
    /**
     * isId makes tableId the row key of user_info. As a primitive long it starts at 0 on a new
     * instance, before any save.
     */
    @Column(isId = true, name = "tableId")
    private long tableId;

    public String getMasterStatus() {
        return masterStatus;
    }

    public void setMasterStatus(String masterStatus) {
        this.masterStatus = masterStatus;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAge() {
        return age;
    }

    public String getSign() {
        return sign;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setAddv(String addv) {
        this.addv = addv;
    }

    public String getAddv() {
        return addv;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * getTableId and setTableId form the key property, so changing the value on a stored object
     * makes later id-based updates address a different row.
     */
    public long getTableId() {
        return tableId;
    }


    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getUsertype() {
        return Usertype;
    }

    public String getName() {
        return Name;
    }

    public String getLogo() {
        return logo;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public String getSkilled() {
        return Skilled;
    }

    public String getDutyDoctorStatus() {
        return dutyDoctorStatus;
    }

    public String getExpertsAnswerStatus() {
        return expertsAnswerStatus;
    }

    public String getLittleNurseStatus() {
        return littleNurseStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public void setUsertype(String usertype) {
        Usertype = usertype;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public void setSkilled(String skilled) {
        Skilled = skilled;
    }

    public void setDutyDoctorStatus(String dutyDoctorStatus) {
        this.dutyDoctorStatus = dutyDoctorStatus;
    }

    public void setExpertsAnswerStatus(String expertsAnswerStatus) {
        this.expertsAnswerStatus = expertsAnswerStatus;
    }

    public void setLittleNurseStatus(String littleNurseStatus) {
        this.littleNurseStatus = littleNurseStatus;
    }
}
