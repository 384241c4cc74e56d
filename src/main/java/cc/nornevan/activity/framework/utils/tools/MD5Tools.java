package cc.nornevan.activity.framework.utils.tools;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class MD5Tools {

	/**
	 * The MD5 of the UTF-8 bytes of str, as 32 lower-case hex digits.
	 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always present.
			throw new IllegalStateException(e);
		}
	}
}
