/*
 * Working replacement for the susiejar library (com.susie.susiejar, not served by any registry):
 * thrown by PreferencesTools when a preferences alias was never registered with putPreferences.
 */
package com.susie.susiejar.exception;

public class PreferencesException extends Exception {

	private static final long serialVersionUID = 1L;

	public PreferencesException(String message) {
		super(message);
	}
}
