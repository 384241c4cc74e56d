/*
 * Working replacement for the susiejar library (com.susie.susiejar, not served by any registry):
 * regular-expression checks of user input.
 */
package com.susie.susiejar.tools;

import java.util.regex.Pattern;

public class MatcherTools {

	/** A mainland mobile number: 11 digits starting with 1 and a network digit 3-9. */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	private MatcherTools() {
	}

	/** @return true when the text is a mobile phone number */
	public static boolean matcherPhone(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}
}
