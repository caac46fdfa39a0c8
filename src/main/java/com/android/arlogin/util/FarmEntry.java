/*
 * Serializable record of one server entry's logon and display details, filled and read through
 * plain accessors. The logon password is kept only in encrypted form: setEncryptedPassword stores
 * the ciphertext, and getPassword decrypts it with DesUtil under a fixed key on every call,
 * passing any cipher failure to the caller as a checked exception. The other fields are all
 * strings, including sizes and colour depth, and are held as given.
 */
package com.android.arlogin.util;

import java.io.Serializable;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class FarmEntry implements Serializable {

	/**
	 * Ciphertext as received; nothing checks it on set, so a bad value only comes to light when
	 * getPassword is called.
	 */
	private String encryptedPassword;
	
	private String vaPassword;
	
	private String perFlagStr;
	
	private String arsId;
	
	private String directAddress;
	
	private String winUserName;
	
	/**
	 * Stored as text, so any numeric conversion is left to whoever reads it.
	 */
	private String mobileMinWidth;
	
	private String mobileMinHeight;
	
	private String mode;
	
	private String keyboardType;
	
	private String colorDepth;
	
	private String domain;
	
	private String userId;
	
	private String vaUserName;
	
	/**
	 * Every field starts null, so each getter returns null until the matching setter runs.
	 */
	public FarmEntry(){
	}

	public String getVaUserName() {
		return vaUserName;
	}

	public void setVaUserName(String vaUserName) {
		this.vaUserName = vaUserName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * Decrypts on each call rather than caching, so no plaintext is kept in a field; the key must
	 * match the one the ciphertext was made with.
	 */
	public String getPassword() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return DesUtil.decrypt(encryptedPassword,"CHANGEME");
	}

	public void setEncryptedPassword(String encryptedPassword) {
		this.encryptedPassword = encryptedPassword;
	}

	public String getVaPassword() {
		return vaPassword;
	}

	public void setVaPassword(String vaPassword) {
		this.vaPassword = vaPassword;
	}

	public String getPerFlagStr() {
		return perFlagStr;
	}

	public void setPerFlagStr(String perFlagStr) {
		this.perFlagStr = perFlagStr;
	}

	public String getArsId() {
		return arsId;
	}

	public void setArsId(String arsId) {
		this.arsId = arsId;
	}

	public String getDirectAddress() {
		return directAddress;
	}

	public void setDirectAddress(String directAddress) {
		this.directAddress = directAddress;
	}

	public String getWinUserName() {
		return winUserName;
	}

	public void setWinUserName(String winUserName) {
		this.winUserName = winUserName;
	}

	public String getMobileMinWidth() {
		return mobileMinWidth;
	}

	public void setMobileMinWidth(String mobileMinWidth) {
		this.mobileMinWidth = mobileMinWidth;
	}

	public String getMobileMinHeight() {
		return mobileMinHeight;
	}

	public void setMobileMinHeight(String mobileMinHeight) {
		this.mobileMinHeight = mobileMinHeight;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getColorDepth() {
		return colorDepth;
	}

	public String getKeyboardType() {
		return keyboardType;
	}

	public void setKeyboardType(String keyboardType) {
		this.keyboardType = keyboardType;
	}

	public void setColorDepth(String colorDepth) {
		this.colorDepth = colorDepth;
	}
	
}
