/*
 * One row of the personal centre menu, holding position, icon and title strings, login and msg
 * flags, and an optional number text.
 */
package cc.nornevan.activity.bean;

/**
 * 个人中心菜单项. Built with custom()...build(); only the message flag and number change
 * afterwards.
 */
public class UserMenuInfo {

	/**
	 * postion has no getter; toString is the only member that reads it.
	 */
	private String postion;

	private String icon;

	private String title;

	private boolean login;

	private boolean msg;

	/**
	 * Builder does not set number, so it is null until setNumber is called.
	 */
	private String number;

	/**
	 * Package-private; rows are built through custom() and Builder.
	 */
	UserMenuInfo(String postion, String icon, String title, boolean login,
			boolean msg) {
		this.postion = postion;
		this.icon = icon;
		this.title = title;
		this.login = login;
		this.msg = msg;
	}

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public boolean isLogin() {
		return login;
	}

	public boolean isMsg() {
		return msg;
	}

	public void setMsg(boolean msg) {
		this.msg = msg;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@Override
	public String toString() {
		return "UserMenuInfo [postion=" + postion + ", icon=" + icon
				+ ", title=" + title + ", login=" + login + ", msg=" + msg
				+ ", number=" + number + "]";
	}

	public static Builder custom() {
		return new Builder();
	}

	public static class Builder {
		private String postion;

		private String icon;

		private String title;

		private boolean login;

		private boolean msg;

		public Builder setPostion(String postion) {
			this.postion = postion;
			return this;
		}

		public Builder setIcon(String icon) {
			this.icon = icon;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setLogin(boolean login) {
			this.login = login;
			return this;
		}

		public Builder setMsg(boolean msg) {
			this.msg = msg;
			return this;
		}

		/**
		 * Unset strings are null and unset flags are false.
		 */
		public UserMenuInfo build() {
			return new UserMenuInfo(postion, icon, title, login, msg);
		}
	}
}
