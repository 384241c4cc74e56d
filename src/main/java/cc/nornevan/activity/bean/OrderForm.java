package cc.nornevan.activity.bean;

import java.io.Serializable;

/**
 * 创建订单所需参数
 * 
 */
public class OrderForm implements Serializable {

	/**
	 * Fixed at 1 so instances serialized earlier can still be read back after compatible field
	 * changes. Change it only if old serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves out price and payOrderNumber, so logged output never shows the amount or the pay
	 * order number.
	 */
	@Override
	public String toString() {
		return "OrderForm [userId=" + userId + ", priDocId=" + priDocId
				+ ", priDocName=" + priDocName + ", phone=" + phone
				+ ", resTime=" + resTime + ", payType=" + payType + ", resType="
				+ resType + ", resNote=" + resNote + ", resPeopleName="
				+ resPeopleName + ", resPeoplSex=" + resPeoplSex
				+ ", resPeopleAddress=" + resPeopleAddress + ", week=" + week
				+ "]";
	}

	/** 订单价格 */
	private float price;
	/** 支付订单号 */
	private String payOrderNumber;

	/** 用户ID */
	private long userId;
	/** 医生ID */
	private long priDocId;
	/** 私人医生名称 */
	private String priDocName;
	/** 联系手机 */
	private String phone;
	/** 预约时间 */
	private String resTime;
	/** 支付类型 */
	private int payType;
	/** 预约类型 */
	private int resType;

	/** 备注 */
	private String resNote;
	/** 预约人姓名 */
	private String resPeopleName;
	/** 预约人性别 */
	private int resPeoplSex;
	/** 预约人地址 */
	private String resPeopleAddress;
	/** 周次 */
	private String week;

	/**
	 * @return the price
	 */
	public float getPrice() {
		return price;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(float price) {
		// Stored as a float, so decimal amounts such as 0.1 are held only approximately. Any sum
		// or comparison of prices carries that error.
		this.price = price;
	}

	/**
	 * @return the payOrderNumber
	 */
	public String getPayOrderNumber() {
		return payOrderNumber;
	}

	/**
	 * @param payOrderNumber
	 *            the payOrderNumber to set
	 */
	public void setPayOrderNumber(String payOrderNumber) {
		this.payOrderNumber = payOrderNumber;
	}

	/**
	 * @return the userId
	 */
	public long getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * @return the priDocId
	 */
	public long getPriDocId() {
		return priDocId;
	}

	/**
	 * @param priDocId
	 *            the priDocId to set
	 */
	public void setPriDocId(long priDocId) {
		this.priDocId = priDocId;
	}

	/**
	 * @return the priDocName
	 */
	public String getPriDocName() {
		return priDocName;
	}

	/**
	 * @param priDocName
	 *            the priDocName to set
	 */
	public void setPriDocName(String priDocName) {
		this.priDocName = priDocName;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @param phone
	 *            the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * @return the resTime
	 */
	public String getResTime() {
		return resTime;
	}

	/**
	 * @param resTime
	 *            the resTime to set
	 */
	public void setResTime(String resTime) {
		this.resTime = resTime;
	}

	/**
	 * @return the payType
	 */
	public int getPayType() {
		return payType;
	}

	/**
	 * @param payType
	 *            the payType to set
	 */
	public void setPayType(int payType) {
		this.payType = payType;
	}

	/**
	 * @return the resType
	 */
	public int getResType() {
		return resType;
	}

	/**
	 * @param resType
	 *            the resType to set
	 */
	public void setResType(int resType) {
		this.resType = resType;
	}

	/**
	 * @return the resNote
	 */
	public String getResNote() {
		return resNote;
	}

	/**
	 * @param resNote
	 *            the resNote to set
	 */
	public void setResNote(String resNote) {
		this.resNote = resNote;
	}

	/**
	 * @return the resPeopleName
	 */
	public String getResPeopleName() {
		return resPeopleName;
	}

	/**
	 * @param resPeopleName
	 *            the resPeopleName to set
	 */
	public void setResPeopleName(String resPeopleName) {
		this.resPeopleName = resPeopleName;
	}

	/**
	 * @return the resPeoplSex
	 */
	public int getResPeoplSex() {
		return resPeoplSex;
	}

	/**
	 * @param resPeoplSex
	 *            the resPeoplSex to set
	 */
	public void setResPeoplSex(int resPeoplSex) {
		this.resPeoplSex = resPeoplSex;
	}

	/**
	 * @return the resPeopleAddress
	 */
	public String getResPeopleAddress() {
		return resPeopleAddress;
	}

	/**
	 * @param resPeopleAddress
	 *            the resPeopleAddress to set
	 */
	public void setResPeopleAddress(String resPeopleAddress) {
		this.resPeopleAddress = resPeopleAddress;
	}

	/**
	 * @return the week
	 */
	public String getWeek() {
		return week;
	}

	/**
	 * @param week
	 *            the week to set
	 */
	public void setWeek(String week) {
		this.week = week;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Sets every field except price and payOrderNumber, which stay 0.0f and null until their
	 * setters run. Arguments are positional and several share a type, so swapping userId and
	 * priDocId (both long) or payType, resType and resPeoplSex (all int) still compiles.
	 */
	public OrderForm(long userId, long priDocId, String priDocName,
			String phone, String resTime, int payType, int resType,
			String resNote, String resPeopleName, int resPeoplSex,
			String resPeopleAddress, String week) {
		super();
		this.userId = userId;
		this.priDocId = priDocId;
		this.priDocName = priDocName;
		this.phone = phone;
		this.resTime = resTime;
		this.payType = payType;
		this.resType = resType;
		this.resNote = resNote;
		this.resPeopleName = resPeopleName;
		this.resPeoplSex = resPeoplSex;
		this.resPeopleAddress = resPeopleAddress;
		this.week = week;
	}

	/**
	 * Leaves every field at its default, 0 for the numeric fields and null for the strings.
	 * Callers fill them in through the setters.
	 */
	public OrderForm() {
		super();
	}

}
