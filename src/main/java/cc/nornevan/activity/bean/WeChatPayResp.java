/*
 * Carries the result of a payment callback: an error code and message, an open id, a transaction
 * value, a checkArgs flag and a type. Instances come only from custom() and Builder.build(),
 * because the constructor is package-private, and they have no setters. The class implements
 * Serializable, so a result can be put into an Intent or a Bundle.
 */
package cc.nornevan.activity.bean;

import java.io.Serializable;

/**
 * Function: 
 * 支付响应。
 */
public class WeChatPayResp implements Serializable {
	/**
	 * Serialized forms are checked against this value. Change it only if old serialized instances
	 * should stop reading back.
	 */
	private static final long serialVersionUID = 1L;
	
	private int errCode ;
	private String errStr ;
	private String openId ;
	private String transaction ;
	private boolean checkArgs ;
	private int type ;
	
	public int getErrCode() {
		return errCode;
	}
	
	public String getErrStr() {
		return errStr;
	}
	
	public String getOpenId() {
		return openId;
	}
	
	public String getTransaction() {
		return transaction;
	}
	
	public boolean isCheckArgs() {
		return checkArgs;
	}
	
	public int getType() {
		return type;
	}

	/**
	 * Package-private, so only code in this package can call it directly; outside code goes
	 * through the Builder. The parameter order must match the call in Builder.build.
	 */
	WeChatPayResp(int errCode, String errStr, String openId, String transaction, boolean checkArgs, int type) {
		this.errCode = errCode;
		this.errStr = errStr;
		this.openId = openId;
		this.transaction = transaction;
		this.checkArgs = checkArgs;
		this.type = type;
	}

	@Override
	public String toString() {
		return "WeChatPayResp [errCode=" + errCode + ", errStr=" + errStr + ", openId=" + openId + ", transaction="
				+ transaction + ", checkArgs=" + checkArgs + ", type=" + type + "]";
	}
	
	
	
	public static Builder custom(){
		return new Builder();
	}
	
	
	/**
	 * Fields that are never set stay at 0, null or false, so an unset errCode reads as 0 on the
	 * built object.
	 */
	public static class Builder{
		private int errCode ;
		private String errStr ;
		private String openId ;
		private String transaction ;
		private boolean checkArgs ;
		private int type ;
		
		public Builder setErrCode(int errCode){
			this.errCode = errCode;
			return this;
		}
		
		public Builder setErrStr(String errStr){
			this.errStr = errStr;
			return this;
		}
		
		public Builder setOpenId(String openId){
			this.openId = openId;
			return this;
		}
		
		public Builder setTransaction(String transaction){
			this.transaction = transaction;
			return this;
		}
		
		public Builder setCheckArgs(boolean checkArgs){
			this.checkArgs = checkArgs;
			return this;
		}
		
		public Builder setType(int type){
			this.type = type;
			return this;
		}
		
		/**
		 * Each call creates a new object from the Builder's current values, and objects built
		 * earlier are not affected.
		 */
		public WeChatPayResp build(){
			return new WeChatPayResp(errCode, errStr, openId, transaction, checkArgs, type);
		}
		
	}

}
