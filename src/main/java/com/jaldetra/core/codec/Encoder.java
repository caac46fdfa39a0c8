package com.jaldetra.core.codec;

import android.util.Base64;

/** The channel's payload encoding: Base64 text, since it is embedded in key=value lines. */
public class Encoder {
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
