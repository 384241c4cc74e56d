/*
 * One time slot of a date: its time text and a display flag. It is made through Builder because
 * the constructor is package-private, and display is false if setDisplay is never called.
 */
package cc.nornevan.activity.resp.bean;

public class Timing {

	private String time;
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
		
		public Timing build() {
			return new Timing(time, display);
		}
	}

}
