/*
 * Holds one bookable day: a date string, start and end times, a week string and a list of Timing
 * entries. It is built through custom(), chained setters and build(), because the constructor is
 * package-private, and afterwards its values can only be read.
 */
package cc.nornevan.activity.bean;

import java.util.List;

public class OrderDateTime {
	private String dateTime;

	private String startTime;

	private String endTime;

	private String week;

	private List<Timing> timings;

	@Override
	public String toString() {
		return "OrderDateTime [dateTime=" + dateTime + ", startTime="
				+ startTime + ", endTime=" + endTime + ", week=" + week
				+ ", timings=" + timings + "]";
	}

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

	public List<Timing> getTimings() {
		return timings;
	}

	OrderDateTime(String dateTime, String startTime, String endTime,
			String week, List<Timing> timings) {
		this.dateTime = dateTime;
		this.startTime = startTime;
		this.endTime = endTime;
		this.week = week;
		// The list passed to setTimings is stored as that same reference, so changes made to it
		// after build() show up through getTimings() and toString().
		this.timings = timings;
	}

	public static Builder custom() {
		return new Builder();
	}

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

		/**
		 * Each call makes a new instance from the builder's current values, with any unset value
		 * passed through as null.
		 */
		public OrderDateTime build() {
			return new OrderDateTime(dateTime, startTime, endTime, week,
					timings);
		}
	}
}
