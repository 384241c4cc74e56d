/*
 * Read-only holder for one bookable date: the raw date string, start and end times, a week label
 * and its list of Timing slots. It has no setters and a package-private constructor, so code
 * outside the package creates it only through custom() and Builder.build().
 */
package cc.nornevan.activity.resp.bean;

import java.util.List;

public class OrderDateTime {

	private String dateTime;
	private String startTime;
	private String endTime;
	private String week;
	private List<Timing> timings;

	public String getDateTime() {
		return dateTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getWeek() {
		return week;
	}

	/**
	 * Returns the list handed to the builder as it is, not a copy, so changes made through it are
	 * seen by everyone holding that list.
	 */
	public List<Timing> getTimings() {
		return timings;
	}

	OrderDateTime(String dateTime, String startTime, String endTime,
			String week, List<Timing> timings) {
		this.dateTime = dateTime;
		this.startTime = startTime;
		this.endTime = endTime;
		this.week = week;
		this.timings = timings;
	}

	@Override
	public String toString() {
		return "OrderDateTime [dateTime=" + dateTime + ", startTime="
				+ startTime + ", endTime=" + endTime + ", week=" + week
				+ ", timings=" + timings + "]";
	}

	public static Builder custom() {
		return new Builder();
	}

	/**
	 * Each setter returns this for chaining; unset fields build as null, and build() may be called
	 * again to make a new OrderDateTime from the current values.
	 */
	public static class Builder {
		private String dateTime;
		private String startTime;
		private String endTime;
		private String week;
		private List<Timing> timings;

		public Builder setDateTime(String dateTime) {
			this.dateTime = dateTime;
			return this;
		}

		public Builder setStartTime(String startTime) {
			this.startTime = startTime;
			return this;
		}

		public Builder setEndTime(String endTime) {
			this.endTime = endTime;
			return this;
		}

		public Builder setWeek(String week) {
			this.week = week;
			return this;
		}

		public Builder setTimings(List<Timing> timings) {
			this.timings = timings;
			return this;
		}

		public OrderDateTime build() {
			return new OrderDateTime(dateTime, startTime, endTime, week,
					timings);
		}
	}

}
