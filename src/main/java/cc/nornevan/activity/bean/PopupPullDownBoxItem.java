/*
 * One filter option, built through custom() and Builder. After build(), id and sort can still be
 * changed, but name cannot.
 */
package cc.nornevan.activity.bean;

/**
 * 下拉筛选框的一项：名称、id 与排序方式. Also saved as JSON (Gson) in the preferences.
 */
public class PopupPullDownBoxItem {

	private long id;

	private String name;

	private int sort;

	/**
	 * Package-private; outside code uses Builder.
	 */
	PopupPullDownBoxItem(long id, String name, int sort) {
		this.id = id;
		this.name = name;
		this.sort = sort;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	@Override
	public String toString() {
		return "PopupPullDownBoxItem [id=" + id + ", name=" + name
				+ ", sort=" + sort + "]";
	}

	public static Builder custom() {
		return new Builder();
	}

	public static class Builder {
		private long id;

		private String name;

		private int sort;

		public Builder setId(long id) {
			this.id = id;
			return this;
		}

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setSort(int sort) {
			this.sort = sort;
			return this;
		}

		/**
		 * An unset name is null, and an unset id or sort is 0.
		 */
		public PopupPullDownBoxItem build() {
			return new PopupPullDownBoxItem(id, name, sort);
		}
	}
}
