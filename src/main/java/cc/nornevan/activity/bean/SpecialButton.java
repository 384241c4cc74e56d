/*
 * Describes a button on a specialist subscription page as an id, an int icon, the isNumber flag
 * and the String numner. It is built once through the nested Builder and then only read through
 * getters.
 */
package cc.nornevan.activity.bean;

/**
 * 订阅专科医生页面按钮
 * 
 */
public class SpecialButton {

	/**
	 * 按钮ID
	 */
	private int id;

	/**
	 * 按钮显示图片
	 */
	private int icon;
	/**
	 * 是否数字
	 */
	private boolean isNumber;
	/**
	 * 数字
	 */
	private String numner;

	SpecialButton(int id, int icon, boolean isNumber, String numner) {
		this.id = id;
		this.icon = icon;
		this.isNumber = isNumber;
		this.numner = numner;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the icon
	 */
	public int getIcon() {
		return icon;
	}

	/**
	 * @return the isNumber
	 */
	public boolean isNumber() {
		return isNumber;
	}

	/**
	 * @return the numner
	 */
	public String getNumner() {
		return numner;
	}

	public static Builder custom() {
		return new Builder();
	}

	public static class Builder {
		private int id;
		private int icon;
		private boolean isNumber;
		private String numner;

		public Builder setId(int id) {
			this.id = id;
			return this;
		}

		public Builder setIcon(int icon) {
			this.icon = icon;
			return this;
		}

		/**
		 * Sets the isNumber flag, while setNumner below sets the numner String. The two names
		 * differ by one letter.
		 */
		public Builder setNumber(boolean isNumber) {
			this.isNumber = isNumber;
			return this;
		}

		public Builder setNumner(String numner) {
			this.numner = numner;
			return this;
		}

		/**
		 * A flag that was never set is false, and a numner that was never set is null.
		 */
		public SpecialButton build() {
			return new SpecialButton(id, icon, isNumber, numner);
		}
	}
}
