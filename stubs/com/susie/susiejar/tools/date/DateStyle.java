/*
 * Working replacement for the susiejar library (com.susie.susiejar, not served by any registry):
 * the date patterns that DateTools formats and parses with.
 */
package com.susie.susiejar.tools.date;

public enum DateStyle {

	YYYY_MM_DD("yyyy-MM-dd"),

	YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm");

	private final String value;

	DateStyle(String value) {
		this.value = value;
	}

	/** @return the SimpleDateFormat pattern */
	public String getValue() {
		return value;
	}
}
