/*
 * Carries one appointment order: order id and number, the user, the hospital, department, doctor,
 * cost, visit date and level, the patient's details and the order status, plus start and limit
 * paging values. Values are fixed once through Builder, because the constructor is package-private
 * and there are no setters. The two request methods turn the object into JSON text with Gson:
 * saveRequestStr writes every field, while updateRequestStr writes only status and orderId.
 */
package cc.nornevan.activity.resp.bean;

import com.google.gson.JsonObject;

/**
 * 预约类实体类
 * 
 */
public class UserOrderInfo {

	private int orderId;			//订单表id
	private String orderNum;		//订单编号
	private int userId;				//用户id
	private String appointDept;		//预约科室
	private int hospitalId;			//预约医院的id
	private String hospitalName;	//预约医院名称
	private int visitCost;				//就诊费用
	private String hospitalHead;	//预约医生名称
	private String visitDate;		//就诊日期
	private String visitLevel;		//就诊级别
	private String visitPeopleDescription; //就诊人描述
	private String visitPeopleName;	//就诊人名称
	private String visitPeoplePhone;//就诊人电话
	private int visitPeopleSex;			//就诊人性别
	/**
	 * A plain int that this class passes through to the JSON without giving meaning to any
	 * particular value.
	 */
	private int status;					//订单状态
	/**
	 * start and limit are paging inputs (first index and record count) rather than order details,
	 * yet saveRequestStr still writes both.
	 */
	private int start;					//开始下标
	private int limit;					//取多少记录
	
	public int getOrderId() {
		return orderId;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public int getUserId() {
		return userId;
	}
	public String getAppointDept() {
		return appointDept;
	}
	public int getHospitalId() {
		return hospitalId;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public int getVisitCost() {
		return visitCost;
	}
	public String getHospitalHead() {
		return hospitalHead;
	}
	public String getVisitDate() {
		return visitDate;
	}
	public String getVisitLevel() {
		return visitLevel;
	}
	public String getVisitPeopleDescription() {
		return visitPeopleDescription;
	}
	public String getVisitPeopleName() {
		return visitPeopleName;
	}
	public String getVisitPeoplePhone() {
		return visitPeoplePhone;
	}
	public int getVisitPeopleSex() {
		return visitPeopleSex;
	}
	public int getStatus() {
		return status;
	}
	public int getStart() {
		return start;
	}
	public int getLimit() {
		return limit;
	}
	/**
	 * Takes all seventeen values by position, so this parameter order must match the call in
	 * Builder.build(). Many neighbouring parameters share a type (int or String), so swapping two
	 * of them would still compile and silently mix up fields.
	 */
	UserOrderInfo(int orderId, String orderNum, int userId, String appointDept,
			int hospitalId, String hospitalName, int visitCost,
			String hospitalHead, String visitDate, String visitLevel,
			String visitPeopleDescription, String visitPeopleName,
			String visitPeoplePhone, int visitPeopleSex, int status, int start,
			int limit) {
		this.orderId = orderId;
		this.orderNum = orderNum;
		this.userId = userId;
		this.appointDept = appointDept;
		this.hospitalId = hospitalId;
		this.hospitalName = hospitalName;
		this.visitCost = visitCost;
		this.hospitalHead = hospitalHead;
		this.visitDate = visitDate;
		this.visitLevel = visitLevel;
		this.visitPeopleDescription = visitPeopleDescription;
		this.visitPeopleName = visitPeopleName;
		this.visitPeoplePhone = visitPeoplePhone;
		this.visitPeopleSex = visitPeopleSex;
		this.status = status;
		this.start = start;
		this.limit = limit;
	}
	/**
	 * Prints every field, including the patient's name and phone number.
	 */
	@Override
	public String toString() {
		return "UserOrderInfo [orderId=" + orderId + ", orderNum=" + orderNum
				+ ", userId=" + userId + ", appointDept=" + appointDept
				+ ", hospitalId=" + hospitalId + ", hospitalName="
				+ hospitalName + ", visitCost=" + visitCost + ", hospitalHead="
				+ hospitalHead + ", visitDate=" + visitDate + ", visitLevel="
				+ visitLevel + ", visitPeopleDescription="
				+ visitPeopleDescription + ", visitPeopleName="
				+ visitPeopleName + ", visitPeoplePhone=" + visitPeoplePhone
				+ ", visitPeopleSex=" + visitPeopleSex + ", status=" + status
				+ ", start=" + start + ", limit=" + limit + "]";
	}
	
	public static Builder custom() {
		return new Builder();
	}
	
	/**
	 * Mirrors the outer fields; ints left unset build as 0 and Strings as null. For example,
	 * UserOrderInfo.custom().setOrderId(5).setStatus(2).build() gives an order with orderId 5,
	 * status 2, every other int 0 and every String null.
	 */
	public static class Builder {
		private int orderId;			//订单表id
		private String orderNum;		//订单编号
		private int userId;				//用户id
		private String appointDept;		//预约科室
		private int hospitalId;			//预约医院的id
		private String hospitalName;	//预约医院名称
		private int visitCost;				//就诊费用
		private String hospitalHead;	//预约医生名称
		private String visitDate;		//就诊日期
		private String visitLevel;		//就诊级别
		private String visitPeopleDescription; //就诊人描述
		private String visitPeopleName;	//就诊人名称
		private String visitPeoplePhone;//就诊人电话
		private int visitPeopleSex;			//就诊人性别
		private int status;					//订单状态
		private int start;					//开始下标
		private int limit;					//取多少记录
		
		
		public Builder setOrderId(int orderId) {
			this.orderId = orderId;
			return this;
		}

		public Builder setOrderNum(String orderNum) {
			this.orderNum = orderNum;
			return this;
		}

		public Builder setUserId(int userId) {
			this.userId = userId;
			return this;
		}

		public Builder setAppointDept(String appointDept) {
			this.appointDept = appointDept;
			return this;
		}

		public Builder setHospitalId(int hospitalId) {
			this.hospitalId = hospitalId;
			return this;
		}

		public Builder setHospitalName(String hospitalName) {
			this.hospitalName = hospitalName;
			return this;
		}

		public Builder setVisitCost(int visitCost) {
			this.visitCost = visitCost;
			return this;
		}

		public Builder setHospitalHead(String hospitalHead) {
			this.hospitalHead = hospitalHead;
			return this;
		}

		public Builder setVisitDate(String visitDate) {
			this.visitDate = visitDate;
			return this;
		}

		public Builder setVisitLevel(String visitLevel) {
			this.visitLevel = visitLevel;
			return this;
		}

		public Builder setVisitPeopleDescription(String visitPeopleDescription) {
			this.visitPeopleDescription = visitPeopleDescription;
			return this;
		}

		public Builder setVisitPeopleName(String visitPeopleName) {
			this.visitPeopleName = visitPeopleName;
			return this;
		}

		public Builder setVisitPeoplePhone(String visitPeoplePhone) {
			this.visitPeoplePhone = visitPeoplePhone;
			return this;
		}

		public Builder setVisitPeopleSex(int visitPeopleSex) {
			this.visitPeopleSex = visitPeopleSex;
			return this;
		}

		public Builder setStatus(int status) {
			this.status = status;
			return this;
		}

		public Builder setStart(int start) {
			this.start = start;
			return this;
		}

		public Builder setLimit(int limit) {
			this.limit = limit;
			return this;
		}

		/**
		 * Passes the builder's current values in the constructor's order; the same builder can be
		 * reused, and each call returns a new object.
		 */
		public UserOrderInfo build() {
			return new UserOrderInfo(orderId, orderNum, userId, appointDept,hospitalId,
				hospitalName, visitCost, hospitalHead, visitDate, visitLevel, 
				visitPeopleDescription, visitPeopleName, visitPeoplePhone, 
				visitPeopleSex, status, start, limit);
		}
	}
	
	/**
	 * Creates a Gson JsonObject with one property per field, seventeen in all, and returns its
	 * JSON text. Keys follow the insertion order below (orderNum, userId, status, orderId first),
	 * not the field order. Ints are written as numbers, so an unset int such as hospitalId is sent
	 * as 0 rather than left out.
	 */
	public String saveRequestStr(){
		JsonObject object = new JsonObject();
		object.addProperty("orderNum", orderNum);
		object.addProperty("userId", userId);
		object.addProperty("status", status);
		object.addProperty("orderId", orderId);
		object.addProperty("appointDept", appointDept);
		object.addProperty("hospitalId", hospitalId);
		object.addProperty("hospitalName", hospitalName);
		object.addProperty("visitCost", visitCost);
		object.addProperty("hospitalHead", hospitalHead);
		object.addProperty("visitDate", visitDate);
		object.addProperty("visitLevel", visitLevel);
		object.addProperty("visitPeopleDescription", visitPeopleDescription);
		object.addProperty("visitPeopleName", visitPeopleName);
		object.addProperty("visitPeoplePhone", visitPeoplePhone);
		object.addProperty("visitPeopleSex", visitPeopleSex);
		object.addProperty("start", start);
		object.addProperty("limit", limit);
		return object.toString();
	}
	
	/**
	 * Writes only status and then orderId; for example, orderId 5 and status 2 give
	 * {"status":2,"orderId":5}.
	 */
	public String updateRequestStr(){
		JsonObject object = new JsonObject();
		object.addProperty("status", status);
		object.addProperty("orderId", orderId);
		return object.toString();
	}
}
