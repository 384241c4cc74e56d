/*
 * One order row in the user's order list, holding identifiers, service and doctor details, dates,
 * contact, price and status, all as strings. It is Serializable, so it can be put into an Intent
 * extra or a Bundle. Every field except executorNo has a setter.
 */
package cc.nornevan.activity.bean;

import java.io.Serializable;

/**
 * 我的订单中的一条订单（crm/server/order/listPhone 的 body 项）
 */
public class MyOrderSonBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after fields are added to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;

	private String project;

	private String createDate;

	private String headUrl;

	private String hospital;

	private String department;

	private String doctorId;

	private String serverDate;

	private String endDate;

	private String contactPerson;

	/**
	 * Kept as text; this class does no numeric conversion, so callers must parse it before doing
	 * arithmetic.
	 */
	private String finalPrice;

	/**
	 * Stored as a string; this class does not interpret its values.
	 */
	private String status;

	private String executorNo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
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

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * executorNo has a getter but, unlike every other field, no setter.
	 */
	public String getExecutorNo() {
		return executorNo;
	}
}
