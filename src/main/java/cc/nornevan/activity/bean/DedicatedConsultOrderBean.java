/*
 * Mutable, Serializable JavaBean for one dedicated consultation order: order identity and status,
 * the doctor and hospital, the appointment time and place, the patient's details and the price.
 * Each of the eighteen fields has a plain getter and setter with no validation, so a fresh
 * instance holds 0 for numbers and null for strings until it is populated.
 */
package cc.nornevan.activity.bean;

import java.io.Serializable;

public class DedicatedConsultOrderBean implements Serializable {
	/**
	 * Pinned to 1L; fields may be added without breaking older serialized copies as long as this
	 * value stays the same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 医生ID
	 */
	private int doctorId;

	/**
	 * 订单ID
	 */
	private long orderId;

	/**
	 * 订单编号
	 */
	private String orderNum;

	/**
	 * 订单状态
	 */
	private int orderStatus;

	/**
	 * 订单创建时间
	 */
	private String orderCreateTime;

	/**
	 * 医生名字
	 */
	private String doctorName;

	/**
	 * 头像
	 */
	private String headImg;

	/**
	 * 医院名字
	 */
	private String hosptialName;

	/**
	 * 地点
	 */
	private String place;

	/**
	 * 预约时间
	 */
	private String resTime;

	/**
	 * 资源类型
	 */
	private int resType;

	/**
	 * 就诊人员
	 */
	private String resPeoName;

	/**
	 * 就诊人员性别
	 */
	private int resPeoSex;

	/**
	 * 就诊人员地址
	 */
	private String resPeoAddress;

	/**
	 * 病情描述
	 */
	private String resNote;

	/**
	 * 就诊人手机号码
	 */
	private String userPhone;

	/**
	 * 科室名称
	 */
	private String depName;

	/**
	 * 预约价格
	 */
	private int price;

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	/**
	 * orderId is a long while doctorId is an int, so callers moving ids between the two must not
	 * assume the same width.
	 */
	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	/**
	 * orderStatus, resType and resPeoSex are raw int codes; this class gives them no meaning or
	 * range.
	 */
	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	/**
	 * The accessor names keep the field's spelling hosptialName, so mappers that match bean
	 * property names must use that spelling.
	 */
	public String getHosptialName() {
		return hosptialName;
	}

	public void setHosptialName(String hosptialName) {
		this.hosptialName = hosptialName;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getResTime() {
		return resTime;
	}

	public void setResTime(String resTime) {
		this.resTime = resTime;
	}

	public int getResType() {
		return resType;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public String getResPeoName() {
		return resPeoName;
	}

	public void setResPeoName(String resPeoName) {
		this.resPeoName = resPeoName;
	}

	public int getResPeoSex() {
		return resPeoSex;
	}

	public void setResPeoSex(int resPeoSex) {
		this.resPeoSex = resPeoSex;
	}

	public String getResPeoAddress() {
		return resPeoAddress;
	}

	public void setResPeoAddress(String resPeoAddress) {
		this.resPeoAddress = resPeoAddress;
	}

	public String getResNote() {
		return resNote;
	}

	public void setResNote(String resNote) {
		this.resNote = resNote;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	/**
	 * price is an int with no unit conversion here; the value is stored and returned exactly as
	 * set.
	 */
	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	/**
	 * orderCreateTime and resTime are Strings, so this bean does no date parsing or format check.
	 */
	public String getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(String orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}
}
