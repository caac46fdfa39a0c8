package com.thirdparty.codec.text;

import java.util.Base64;

/**
 * Stand-in for the outside text codec that DesUtil uses: Base64, handed on to the JDK's codec.
 */
public class TextCodec {
	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		return Base64.getDecoder().decode(text);
	}
}
