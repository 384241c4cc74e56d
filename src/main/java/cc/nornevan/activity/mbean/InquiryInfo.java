/*
 * Holds one health question-and-answer record built from a JSON object. Each private field is
 * bound through its @JSONField name to one key of the payload, and a plain getter and setter pair
 * exposes it. Every value, including counts, prices and flags, is stored as a String. Callers
 * therefore parse numbers themselves and must expect null for any key the payload leaves out. The
 * class implements Serializable and holds only Strings, so a whole record can go through Java
 * serialization.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 健康问答对象
 */
public class InquiryInfo implements Serializable {
    /**
     * 图片
     */
    @JSONField(name = "img")
    private String queImg;
    /**
     * 业务
     */
    @JSONField(name = "businessTypes")
    private String businessTypes;
    /**
     * 回答图片
     */
    @JSONField(name = "AnswerTop1")
    private String AnswerTop1;

    /**
     * 偷听次数
     */
    @JSONField(name = "plcount")
    private String plcount;
    /**
     * 问诊状态
     */
    @JSONField(name = "type")
    private String type;

    /**
     * 发布问题时间
     */
    @JSONField(name = "ctime")
    private String ctime;
    /**
     * 偷听价格
     */
    @JSONField(name = "price")
    private String price;
    /**
     * 是否已经偷听
     */
    @JSONField(name = "payflag")
    private String payflag;
    /**
     * 针对此回答的电话咨询数
     */
    @JSONField(name = "telephoneCou")
    private String telephoneCou;
    /**
     * 此回答中相应的图章
     */
    @JSONField(name = "addv")
    private String addv;
    /**
     * 阅读量
     */
    @JSONField(name = "readcount")
    private String readcount;
    /**
     * 医生简介
     */
    @JSONField(name = "intro")
    private String intro;
    /**
     * 医生擅长疾病
     */
    @JSONField(name = "experience")
    private String experience;
    /**
     * 医生回答总数
     */
    @JSONField(name = "answerCount")
    private String answerCount;
    /**
     * 用户ID
     */
    @JSONField(name = "userId")
    private String userId;
    /**
     * 手机号
     */
    @JSONField(name = "mobile")
    private String mobile;
    /**
     * 医生所在医院
     */
    @JSONField(name = "HospitalName")
    private String HospitalName;
    /**
     * 当前坐诊状态
     */
    @JSONField(name = "dutyDoctorStatus")
    private String dutyDoctorStatus;
    /**
     * 用户职称
     */
    @JSONField(name = "JobTitle")
    private String JobTitle;
    /**
     * 擅长
     */
    @JSONField(name = "Skilled")
    private String Skilled;
    /**
     * 票数
     */
    @JSONField(name = "voteCount")
    private String voteCount;
    /**
     * 提问数
     */
    @JSONField(name = "questionCount")
    private String questionCount;
    /**
     * 医生ID
     */
    @JSONField(name = "doctorId")
    private String doctorId;
    /**
     * 用户医生回答最高票
     */
    @JSONField(name = "DoctoAnswerTop1")
    private String DoctoAnswerTop1;
    /**
     * 用户名
     */
    @JSONField(name = "Name")
    private String Name;
    /**
     * 用户图标
     */
    @JSONField(name = "logo")
    private String logo;
    /**
     * 点赞状态
     */
    @JSONField(name = "dzstatus")
    private String dzstatus;
    /**
     * 点赞数
     */
    @JSONField(name = "dzcount")
    private String dzcount;
    /**
     * 问题
     */
    @JSONField(name = "question")
    private String question;
    /**
     * 问题科室
     */
    @JSONField(name = "departmentName")
    private String departmentName;
    /**
     * 问答ID
     */
    @JSONField(name = "questionid")
    private String questionid;

    /**
     * Filled from the payload key "img", not "queImg". The annotation name, not the field name,
     * decides which JSON key lands in this field.
     */
    public String getQueImg() {
        return queImg;
    }

    public void setQueImg(String queImg) {
        this.queImg = queImg;
    }

    public String getBusinessTypes() {
        return businessTypes;
    }

    public void setBusinessTypes(String businessTypes) {
        this.businessTypes = businessTypes;
    }

    /**
     * The field and its payload key both start with a capital letter. The getter returns the field
     * directly, and the setter below relies on the parameter's lower-case first letter to tell the
     * two apart.
     */
    public String getAnswerTop1() {
        return AnswerTop1;
    }

    /**
     * There is no "this." here: answerTop1 is the parameter and AnswerTop1 is the field, so the
     * assignment writes the field. Renaming the parameter to the exact field name would turn this
     * into a self-assignment, and the value would be lost.
     */
    public void setAnswerTop1(String answerTop1) {
        AnswerTop1 = answerTop1;
    }

    /**
     * The count arrives as text such as "12". Any arithmetic needs Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric input, so guard for both.
     */
    public String getPlcount() {
        return plcount;
    }

    public void setPlcount(String plcount) {
        this.plcount = plcount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Stores the price text as the "price" key gives it; no number parsing or rounding takes place
     * here.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getPrice() {
        return price;
    }

    public String getCtime() {
        return ctime;
    }

    //已经偷听  返回1  否则返回0
    public void setPayflag(String payflag) {
        this.payflag = payflag;
    }

    /**
     * The flag is a String, so test it with "1".equals(getPayflag()) rather than ==. That form
     * also treats a null, which is left when "payflag" is absent, the same as the 0 case.
     */
    public String getPayflag() {
        return payflag;
    }

    public void setTelephoneCou(String telephoneCou) {
        this.telephoneCou = telephoneCou;
    }

    public String getTelephoneCou() {
        return telephoneCou;
    }

    public void setAddv(String addv) {
        this.addv = addv;
    }

    public String getAddv() {
        return addv;
    }

    public String getReadcount() {
        return readcount;
    }

    public void setReadcount(String readcount) {
        this.readcount = readcount;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getExperience() {
        return experience;
    }

    public String getAnswerCount() {
        return answerCount;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * The payload key is the capitalized "HospitalName". The same holds for JobTitle, Skilled,
     * Name, AnswerTop1 and DoctoAnswerTop1, while every other key here starts lower-case.
     */
    public String getHospitalName() {
        return HospitalName;
    }

    public String getDutyDoctorStatus() {
        return dutyDoctorStatus;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public String getSkilled() {
        return Skilled;
    }

    public String getVoteCount() {
        return voteCount;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    /**
     * The field, the JSON key and both accessors all spell it DoctoAnswerTop1. The annotation's
     * key is the part that has to stay as the payload writes it for the field to be filled.
     */
    public String getDoctoAnswerTop1() {
        return DoctoAnswerTop1;
    }

    public void setDoctoAnswerTop1(String doctoAnswerTop1) {
        // Like setAnswerTop1, this writes the capitalized field through an unqualified name, told
        // apart from the parameter only by the case of its first letter.
        DoctoAnswerTop1 = doctoAnswerTop1;
    }

    public String getName() {
        return Name;
    }

    public String getLogo() {
        return logo;
    }

    public String getDzstatus() {
        return dzstatus;
    }

    public String getDzcount() {
        return dzcount;
    }

    public String getQuestion() {
        return question;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    /**
     * The question id stays text. Compare ids with equals, since two records parsed separately may
     * hold distinct String objects for the same id.
     */
    public String getQuestionid() {
        return questionid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        // The same case-only distinction applies here: Name is the field and name is the
        // parameter.
        Name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setDzstatus(String dzstatus) {
        this.dzstatus = dzstatus;
    }

    public void setDzcount(String dzcount) {
        this.dzcount = dzcount;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setHospitalName(String hospitalName) {
        // HospitalName, like JobTitle and Skilled below, is written through the capitalized field
        // name without "this.", so the parameter name must keep its lower-case first letter.
        HospitalName = hospitalName;
    }

    public void setDutyDoctorStatus(String dutyDoctorStatus) {
        this.dutyDoctorStatus = dutyDoctorStatus;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public void setSkilled(String skilled) {
        Skilled = skilled;
    }

    public void setVoteCount(String voteCount) {
        this.voteCount = voteCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }
}
