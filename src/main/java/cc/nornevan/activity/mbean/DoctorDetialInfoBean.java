/*
 * Holds one doctor's profile as returned by the server. The xUtils @HttpResponse annotation hands
 * the response body to JsonParser, and fastjson fills each private field from the JSON key named
 * in its @JSONField. Every scalar is kept as a String exactly as received, including counts,
 * prices and statuses, so callers convert it themselves. inquiryList is the one nested value, a
 * list of InquiryInfo. The price, name and mobile accessors override ones declared in BaseBean.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * <p>
 * description:医生的详细信息数据
 */
@HttpResponse(parser = JsonParser.class)
public class DoctorDetialInfoBean extends BaseBean{

    @JSONField(name = "Skilled")
    private String Skilled;
    @JSONField(name = "departments")
    private String departments;
    @JSONField(name = "JobTitle")
    private String JobTitle;
    @JSONField(name = "departmentName")
    private String departmentName;
    @JSONField(name = "Name")
    private String Name;
    @JSONField(name = "logo")
    private String logo;
    @JSONField(name = "doctorId")
    private String doctorId;
    @JSONField(name = "hospitalName")
    private String hospitalName;
    @JSONField(name = "mobile")
    private String mobile;
    /**
     * The three status fields are raw Strings, and nothing in this class checks which values they
     * may hold.
     */
    @JSONField(name = "expertsAnswerStatus")
    private String expertsAnswerStatus;
    @JSONField(name = "dutyDoctorStatus")
    private String dutyDoctorStatus;
    @JSONField(name = "littleNurseStatus")
    private String littleNurseStatus;
    /**
     * voteCount and questionCount are text, and a missing key leaves null, so parse them with a
     * null check before any arithmetic or numeric sort.
     */
    @JSONField(name = "voteCount")
    private String voteCount;
    @JSONField(name = "questionCount")
    private String questionCount;
    /**
     * Filled from the key inquiryList, not questionList, and null when that key is absent.
     * getQuestionList returns this same list reference, so changes a caller makes to the list are
     * seen through this bean.
     */
    @JSONField(name = "inquiryList")
    private List<InquiryInfo> questionList;
    @JSONField(name = "addv")
    private String addv;
    @JSONField(name = "intro")
    private String intro;
    @JSONField(name = "price")
    private String price;
    @JSONField(name = "telephoneCou")
    private String telephoneCou;
    @JSONField(name = "starLevel")
    private String starLevel;
    @JSONField(name = "keyword")
    private String keyword;


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setQuestionList(List<InquiryInfo> questionList) {
        this.questionList = questionList;
    }

    public List<InquiryInfo> getQuestionList() {
        return questionList;
    }

    public void setAddv(String addv) {
        this.addv = addv;
    }

    public String getAddv() {
        return addv;
    }

    public void setTelephoneCou(String telephoneCou) {
        this.telephoneCou = telephoneCou;
    }

    public String getTelephoneCou() {
        return telephoneCou;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public void setPrice(String price) {
        this.price = price;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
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

    public void setDutyDoctorStatus(String dutyDoctorStatus) {
        this.dutyDoctorStatus = dutyDoctorStatus;
    }

    public void setExpertsAnswerStatus(String expertsAnswerStatus) {
        this.expertsAnswerStatus = expertsAnswerStatus;
    }

    public void setLittleNurseStatus(String littleNurseStatus) {
        this.littleNurseStatus = littleNurseStatus;
    }

    public String getVoteCount() {
        return voteCount;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public void setVoteCount(String voteCount) {
        this.voteCount = voteCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    /**
     * Also overrides BaseBean, returning the value parsed from the capitalised Name key.
     */
    @Override
    public String getName() {
        return Name;
    }

    public String getLogo() {
        return logo;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getSkilled() {
        return Skilled;
    }

    public String getDepartments() {
        return departments;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    /**
     * Overrides BaseBean and returns the value parsed from the mobile key.
     */
    @Override
    public String getMobile() {
        return mobile;
    }

    /**
     * Both the name setter and the name getter override BaseBean, so writes and reads through
     * either type use this class's Name field.
     */
    @Override
    public void setName(String Name) {
        this.Name = Name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setSkilled(String Skilled) {
        this.Skilled = Skilled;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public void setJobTitle(String JobTitle) {
        this.JobTitle = JobTitle;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    @Override
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
