/*
 * Read-only doctor profile text: introduction, current post and experience. It has no setters or
 * constructor.
 */
package cc.nornevan.activity.bean;

/**
 * 医生简介（res/doctor/details 的返回）
 */
public class OrderDoctorDetialDescBean {

	private String intro;

	private String takeOffice;

	private String experience;

	public String getIntro() {
		return intro;
	}

	public String getTakeOffice() {
		return takeOffice;
	}

	public String getExperience() {
		return experience;
	}
}
