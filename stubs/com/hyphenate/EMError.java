/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate; its served AAR needs native libraries): the error
 * code that a login callback gets when the user is logged in already.
 */
package com.hyphenate;

public class EMError {
    public static final int USER_ALREADY_LOGIN = 200;
}
