/*
 * One selectable expert level. The constructor is package-private, so other code builds it through
 * custom() and Builder. After that only checked can change, which lets a list toggle its
 * selection.
 */
package cc.nornevan.activity.bean;

/**
 * 预约挂号可选的专家级别：名称、价格、是否选中
 */
public class BookingExpert {

	private String name;

	private String price;

	private boolean checked;

	/**
	 * Package-private, so code outside this package must go through Builder.
	 */
	BookingExpert(String name, String price, boolean checked) {
		this.name = name;
		this.price = price;
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return "BookingExpert [name=" + name + ", price=" + price
				+ ", checked=" + checked + "]";
	}

	public static Builder custom() {
		return new Builder();
	}

	public static class Builder {
		private String name;

		private String price;

		private boolean checked;

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setPrice(String price) {
			this.price = price;
			return this;
		}

		public Builder setChecked(boolean checked) {
			this.checked = checked;
			return this;
		}

		/**
		 * Fields never set stay null, and checked stays false.
		 */
		public BookingExpert build() {
			return new BookingExpert(name, price, checked);
		}
	}
}
