/*
 * Holds one appointment order: the booked hospital, department, fee, visit date and level, the
 * details of the person attending, an order status, and two paging values. Callers fill a Builder
 * from custom() with chained setters and call build(), because the constructor is package-private
 * and the class has no setters. Once built, the order turns itself into JSON request bodies with
 * Gson. saveRequestStr writes every field. updateRequestStr writes only the status and the order
 * id.
 */
package cc.nornevan.activity.bean;

import com.google.gson.JsonObject;

/**
 * Function: 
 * 用户订单
 */
public class UserOrderInfo {
	/** 订单表 */
	private int orderId ;  //     订单表id               
	private String orderNum ; //   订单编号        
	private int userId ;   //     用户id     
	private String appointDept ;   //    预约科室条件
	private int hospitalId ;   //    预约医院id
	private String hospitalName ;   //   预约医院名称      
	private int visitCost ;   //    预约费用
	private String hospitalHead ;    //  预约医院主治
	private String visitDate ;    //  就诊日期              
	private String visitLevel ;   //    就诊级别
	private String visitPeopleDescription ;   //    就诊人说明
	private String visitPeopleName ;   //    就诊人   
	private String visitPeoplePhone ;   //    就诊电话 
	private int visitPeopleSex ;   //     就诊性别
	/**
	 * Kept as a plain int. Both request bodies send it as a number, so its codes must match what
	 * the receiving side expects.
	 */
	private int status ;  //用户订单状态       
	
	/**
	 * The start and limit values take no part in the order data itself. They are only carried
	 * through to toString and saveRequestStr.
	 */
	private int start ; 
	private int limit ;
	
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
	 * Package-private, so code outside this package can only get an instance through
	 * custom().build(). The parameters are positional, and seven of them are Strings, so swapping
	 * two of them compiles without error; keep this order in step with Builder.build.
	 */
	UserOrderInfo(int orderId, String orderNum, int userId, String appointDept, int hospitalId, //
			String hospitalName, int visitCost, String hospitalHead, String visitDate, //
			String visitLevel, String visitPeopleDescription, String visitPeopleName, //
			String visitPeoplePhone,int visitPeopleSex, int status, int start, int limit) {
		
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

	@Override
	public String toString() {
		// Prints every field, including the visitor's name, phone and description, so anything
		// that logs this output logs those values too.
		return "UserOrderInfo [orderId=" + orderId + ", orderNum=" + orderNum + ", userId=" + userId
				+ ", appointDept=" + appointDept + ", hospitalId=" + hospitalId + ", hospitalName=" + hospitalName
				+ ", visitCost=" + visitCost + ", hospitalHead=" + hospitalHead + ", visitDate=" + visitDate
				+ ", visitLevel=" + visitLevel + ", visitPeopleDescription=" + visitPeopleDescription
				+ ", visitPeopleName=" + visitPeopleName + ", visitPeoplePhone=" + visitPeoplePhone
				+ ", visitPeopleSex=" + visitPeopleSex + ", status=" + status + ", start=" + start
				+ ", limit=" + limit + "]";
	}
	
	/**
	 * Each call returns a fresh Builder with every int at 0 and every String at null, so values
	 * never carry over between orders.
	 */
	public static Builder custom(){
		return new Builder();
	}
	
	/**
	 * The Builder keeps its own copy of every field, and each setter returns the same Builder so
	 * calls can be chained. A field that is never set reaches the order as 0 or null.
	 */
	public static class Builder{
		private int orderId ;  //     订单表id               
		private String orderNum ; //   订单编号        
		private int userId ;   //     用户id     
		private String appointDept ;   //    预约科室条件
		private int hospitalId ;   //    预约医院id
		private String hospitalName ;   //   预约医院名称      
		private int visitCost ;   //    预约费用
		private String hospitalHead ;    //  预约医院主治
		private String visitDate ;    //  就诊日期              
		private String visitLevel ;   //    就诊级别
		private String visitPeopleDescription ;   //    就诊人说明
		private String visitPeopleName ;   //    就诊人   
		private String visitPeoplePhone ;   //    就诊电话 
		private int visitPeopleSex ;   //     就诊性别
		private int status ; 
		
		private int start ; 
		private int limit ;
		
		public Builder setOrderId(int orderId){
			this.orderId = orderId;
			return this;
		}
		
		public Builder setOrderNum(String orderNum){
			this.orderNum = orderNum;
			return this;
		}
		
		public Builder setUserId(int userId){
			this.userId = userId;
			return this;
		}
		
		public Builder setAppointDept(String appointDept){
			this.appointDept = appointDept;
			return this;
		}
		
		public Builder setHospitalId(int hospitalId){
			this.hospitalId = hospitalId;
			return this;
		}
		
		public Builder setHospitalName(String hospitalName){
			this.hospitalName = hospitalName;
			return this;
		}
		
		public Builder setVisitCost(int visitCost){
			this.visitCost = visitCost;
			return this;
		}
		
		public Builder setHospitalHead(String hospitalHead){
			this.hospitalHead = hospitalHead;
			return this;
		}
		
		public Builder setVisitDate(String visitDate){
			this.visitDate = visitDate;
			return this;
		}
		
		public Builder setVisitLevel(String visitLevel){
			this.visitLevel = visitLevel;
			return this;
		}
		
		public Builder setVisitPeopleDescription(String visitPeopleDescription){
			this.visitPeopleDescription = visitPeopleDescription;
			return this;
		}
		
		public Builder setVisitPeopleName(String visitPeopleName){
			this.visitPeopleName = visitPeopleName;
			return this;
		}
		
		public Builder setVisitPeoplePhone(String visitPeoplePhone){
			this.visitPeoplePhone = visitPeoplePhone;
			return this;
		}
		
		public Builder setVisitPeopleSex(int visitPeopleSex){
			this.visitPeopleSex = visitPeopleSex;
			return this;
		}
		
		public Builder setStatus(int status){
			this.status = status;
			return this;
		}
		
		public Builder setStart(int start){
			this.start = start;
			return this;
		}
		
		public Builder setLimit(int limit){
			this.limit = limit;
			return this;
		}
		
		/**
		 * Copies the Builder's current values into a new order. Calling it again after more
		 * setters gives a second, independent object, and the first one keeps its values.
		 */
		public UserOrderInfo build(){
			return new UserOrderInfo(orderId, orderNum, userId, //
			appointDept, hospitalId, hospitalName, //
			visitCost, hospitalHead, visitDate, //
			visitLevel, visitPeopleDescription, visitPeopleName, //
			visitPeoplePhone, visitPeopleSex, status, start, limit);
		}
	}
	
	/**
	 * saveRequestStr: 保存请求实体. 
	 */
	public String saveRequestStr(){
		// Adds all seventeen fields, so an int that was never set goes out as 0 rather than being
		// left out. Gson's JsonObject keeps insertion order, so the output starts with orderNum,
		// userId and status, followed by the rest as listed.
		JsonObject jo = new JsonObject();
		jo.addProperty("orderNum", orderNum);
		jo.addProperty("userId", userId);
		jo.addProperty("status", status);
		
		jo.addProperty("orderId", orderId);
		jo.addProperty("appointDept", appointDept);
		jo.addProperty("hospitalId", hospitalId);
		jo.addProperty("hospitalName", hospitalName);
		jo.addProperty("visitCost", visitCost);
		
		jo.addProperty("hospitalHead", hospitalHead);
		jo.addProperty("visitDate", visitDate);
		jo.addProperty("visitLevel", visitLevel);
		jo.addProperty("visitPeopleDescription", visitPeopleDescription);
		
		jo.addProperty("visitPeopleName", visitPeopleName);
		jo.addProperty("visitPeoplePhone", visitPeoplePhone);
		jo.addProperty("visitPeopleSex", visitPeopleSex);
		jo.addProperty("start", start);
		jo.addProperty("limit", limit);
		
		// Compact JSON text, with no whitespace between properties.
		return jo.toString();
	}
	
	/**
	 * updateRequestStr: 更新请求实体. 
	 */
	public String updateRequestStr(){
		// Sends only the two values the update needs. For example,
		// custom().setOrderId(5).setStatus(2).build() gives {"status":2,"orderId":5}. The same
		// call without setOrderId would send orderId 0.
		JsonObject jo = new JsonObject();
		jo.addProperty("status", status);
		jo.addProperty("orderId", orderId);
		return jo.toString();
	}
	
	
}
