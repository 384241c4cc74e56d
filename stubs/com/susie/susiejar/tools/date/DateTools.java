/*
 * Working replacement for the susiejar library (com.susie.susiejar, not served by any registry):
 * formats and parses dates with the pattern of a DateStyle.
 */
package com.susie.susiejar.tools.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTools {

	private DateTools() {
	}

	/** @return the date written in the style's pattern, or null for a null date */
	public static String DateToString(Date date, DateStyle style) {
		if (date == null || style == null) {
			return null;
		}
		return new SimpleDateFormat(style.getValue(), Locale.getDefault()).format(date);
	}

	/**
	 * Parses the leading part of the text that matches the style's pattern.
	 *
	 * @return the date, or null when the text does not start with a date in that pattern
	 */
	public static Date StringToDate(String date, DateStyle style) {
		if (date == null || style == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(style.getValue(), Locale.getDefault()).parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
