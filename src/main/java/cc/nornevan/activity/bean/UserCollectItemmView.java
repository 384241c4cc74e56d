/*
 * Read-only collected-doctor entry: id, name, photo, hospital, place, specialty, introduction,
 * rating, reply count, phone and IM account. Nothing in the class sets these fields.
 */
package cc.nornevan.activity.bean;

import java.io.Serializable;

/**
 * 收藏的医生（myh/member/findCollectByUserId 的列表项）
 */
public class UserCollectItemmView implements Serializable {

	private static final long serialVersionUID = 1L;

	private int doctorId;

	private String docName;

	private String docImg;

	private String docHospital;

	private String docPlace;

	private String docSpecialty;

	private String docIntroduce;

	/**
	 * Rating is held as a float, unlike the text fields.
	 */
	private float docAppraise;

	private int replyCount;

	private String docPhone;

	private String imAccount;

	public int getDoctorId() {
		return doctorId;
	}

	public String getDocName() {
		return docName;
	}

	public String getDocImg() {
		return docImg;
	}

	public String getDocHospital() {
		return docHospital;
	}

	public String getDocPlace() {
		return docPlace;
	}

	public String getDocSpecialty() {
		return docSpecialty;
	}

	public String getDocIntroduce() {
		return docIntroduce;
	}

	public float getDocAppraise() {
		return docAppraise;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public String getDocPhone() {
		return docPhone;
	}

	public String getImAccount() {
		return imAccount;
	}
}
