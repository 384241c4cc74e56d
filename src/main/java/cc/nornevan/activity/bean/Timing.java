/*
 * Pairs a time text with a display flag for a time entry. It is created through the nested Builder
 * and read through getters.
 */
package cc.nornevan.activity.bean;

/**
 * 手动接单界面的时间
 * 
 */
public class Timing 
{

	/**
	 * 显示的时间
	 */
	private String time;

	/**
	 * 控制该项是否显示
	 */
	private boolean display;

	public String getTime() {
		return time;
	}

	public boolean isDisplay() {
		return display;
	}

	Timing(String time, boolean display) {
		this.time = time;
		this.display = display;
	}

	@Override
	public String toString() {
		return "Timing [time=" + time + ", display=" + display + "]";
	}

	public static Builder custom() {
		return new Builder();
	}

	public static class Builder {

		private String time;

		private boolean display;

		public Builder setTime(String time) {
			this.time = time;
			return this;
		}

		public Builder setDisplay(boolean display) {
			this.display = display;
			return this;
		}

		/**
		 * display is false and time is null unless the matching setter ran before this call.
		 */
		public Timing build() {
			return new Timing(time, display);
		}
	}

}
