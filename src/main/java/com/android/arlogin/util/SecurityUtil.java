/*
 * Two string helpers: isValid rejects null, empty and any string that contains the digit run
 * "01234", and md5 returns the MD5 digest of a string as lowercase hex.
 */
package com.android.arlogin.util;

import java.security.MessageDigest;

/**
 * @类说明: MD5加密工具
 */
public class SecurityUtil {

	public boolean isValid(String str) {
		String strAll1 = "0123456789";

		if (str != null && !str.equals("")) {
			// For example, "ab01234" fails and "0124" passes.
			if (str.contains(strAll1.substring(0, 5))) {
				return false;
			}
		} else {
			return false;
		}

		return true;
	}

	public String md5(String str) {
		MessageDigest algorithm = null;
		try {
			algorithm = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			// Returns "" if the platform has no MD5 provider.
			return "";
		}
		char[] charAry = str.toCharArray();
		byte[] bytes = new byte[charAry.length];
		for (int i = 0; i < bytes.length; i++) {
			// The cast keeps only the low 8 bits of each char, so ASCII maps unchanged but chars
			// above 0xFF lose their high byte.
			bytes[i] = (byte) charAry[i];
		}
		byte[] md5Bytes = algorithm.digest(bytes);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = ((int) md5Bytes[i]) & 0xff;
			// Pads single hex digits: byte 0x05 gives "05", and byte -1 masks to 255 and gives
			// "ff", so the result is always 32 characters.
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		String str2 = hexValue.toString();
		return str2;

	}
}
