/*
 * Holds one doctor record read from JSON. Each private String field is bound to a JSON key by its
 * @JSONField annotation and has a plain getter and setter that do no checking or conversion.
 * Counts, statuses and identifiers all stay as strings, so the caller has to parse any numeric or
 * flag meaning, and a key missing from the JSON leaves its field null. The class is Serializable
 * but declares no serialVersionUID, so adding or removing fields changes the ID the runtime
 * computes.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HomeDutyDoctorInfo implements Serializable{
	//简介
	@JSONField(name="intro")
	private String intro;
	
	/**
	 * The three status fields are raw strings, and no set of allowed values is checked here;
	 * callers compare them exactly as received.
	 */
	@JSONField(name="dutyDoctorStatus")
	private String dutyDoctorStatus;
	@JSONField(name="expertsAnswerStatus")
	private String expertsAnswerStatus;
	@JSONField(name="littleNurseStatus")
	private String littleNurseStatus;
	
	/**
	 * Stored as a String, like questionCount below, so a value such as "12" must be parsed before
	 * any arithmetic; it is null when the key is absent.
	 */
	@JSONField(name="voteCount")
	private String voteCount;
	//提问数
	@JSONField(name="questionCount")
	private String questionCount;
	/**
	 * The annotation pins the JSON key as "Name" with a capital N; getName and setName read and
	 * write this field even though their names differ from it in case.
	 */
	@JSONField(name="Name")
	private String Name;
	//头像
	@JSONField(name="logo")
	private String logo;
	//医生编号
	@JSONField(name="doctorId")
	private String doctorId;
	//医院名
	@JSONField(name="hospitalName")
	private String hospitalName;
	//执业擅长
	@JSONField(name="Skilled")
	private String Skilled;
	/**
	 * departments comes from its own key, separate from departmentName below, and the two are
	 * never reconciled here.
	 */
	@JSONField(name="departments")
	private String departments;
	//职称
	@JSONField(name="JobTitle")
	private String JobTitle;
	//科室
	@JSONField(name="departmentName")
	private String departmentName;	
	//手机号
	@JSONField(name="mobile")
	private String mobile;
	//v 认证
	@JSONField(name="addv")
	private String addv;
	@JSONField(name="keyword")
	private String keyword;
	
	
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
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
	public String getMobile() {
		return mobile;
	}
	public void setName(String name) {
		Name = name;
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
	public void setSkilled(String skilled) {
		Skilled = skilled;
	}
	public void setDepartments(String departments) {
		this.departments = departments;
	}
	public void setJobTitle(String jobTitle) {
		JobTitle = jobTitle;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	
}
