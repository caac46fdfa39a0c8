/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64. The bytes of the key string serve as both the DES key and the IV, so for the same key
 * string, decrypt reverses encrypt.
 */
package com.android.arlogin.util;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * @类说明: Des加密工具
 */
public final class DesUtil {

	public static String encrypt(String message, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// The key text is encoded in the platform default charset. DESKeySpec needs at least 8
		// bytes, and DES/CBC requires the IV built from the same bytes to be exactly 8, so the key
		// must encode to exactly 8 bytes.
		DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(desKeySpec);
		IvParameterSpec iv = new IvParameterSpec(key.getBytes());
		cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
       
		byte[] result = cipher.doFinal(message.getBytes());
        
		// NO_WRAP yields a single line with no newline characters.
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	public static String decrypt(String message, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// DEFAULT decoding also accepts the unwrapped output that encrypt produces.
		byte[] bytesrc = Base64.decode(message, Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(desKeySpec);
		IvParameterSpec iv = new IvParameterSpec(key.getBytes());
		cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
		byte[] retByte = cipher.doFinal(bytesrc);
        
		// Decoded with the platform default charset, matching the getBytes call in encrypt.
		return new String(retByte);
	}
}
