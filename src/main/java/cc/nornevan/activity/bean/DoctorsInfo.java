/*
 * Carries five string values (user name, password, a verification code, its key and a phone
 * number), built through the nested Builder because the constructor is package-private. custom()
 * returns an empty builder, chained setters fill it, and build() copies the values into a new
 * instance that offers only getters. Any value left unset stays null.
 */
package cc.nornevan.activity.bean;

public class DoctorsInfo {
	private String userName;

	private String password;

	private String valiCode;

	private String valiCodeKey;

	private String phone;

	@Override
	public String toString() {
		return "DoctorsInfo [userName=" + userName + ", password=" + password
				+ ", valiCode=" + valiCode + ", valiCodeKey=" + valiCodeKey
				+ ", phone=" + phone + "]";
	}
	

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getValiCode() {
		return valiCode;
	}

	public String getValiCodeKey() {
		return valiCodeKey;
	}

	public String getPhone() {
		return phone;
	}

	DoctorsInfo(String userName, String password, String valiCode,
			String valiCodeKey, String phone) {
		this.userName = userName;
		this.password = password;
		this.valiCode = valiCode;
		this.valiCodeKey = valiCodeKey;
		this.phone = phone;
	}

	public static Builder custom() {
		return new Builder();
	}

	/**
	 * Setters return this for chaining and check nothing, so build() works with any or all fields
	 * still null.
	 */
	public static class Builder {
		private String userName;

		private String password;

		private String valiCode;

		private String valiCodeKey;

		private String phone;

		public Builder setUserName(String userName) {
			this.userName = userName;
			return this;
		}

		public Builder setPassword(String password) {
			this.password = password;
			return this;
		}

		public Builder setValiCode(String valiCode) {
			this.valiCode = valiCode;
			return this;
		}

		public Builder setValiCodeKey(String valiCodeKey) {
			this.valiCodeKey = valiCodeKey;
			return this;
		}

		public Builder setPhone(String phone) {
			this.phone = phone;
			return this;
		}

		/**
		 * Each call creates a new instance from the values set so far, so the same builder can be
		 * reused.
		 */
		public DoctorsInfo build() {
			return new DoctorsInfo(userName, password, valiCode, valiCodeKey,
					phone);
		}
	}
}
