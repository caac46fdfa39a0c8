/*
 * Holds the values for ArLoginApi.requestLogin, which sends userName, password, authType,
 * clientId, chName, chHostIp and from as the UserName, Password, AuthType, ClientID, CHName,
 * CHostIP and From form fields. Any field left unset stays null and is sent as such.
 */
package com.android.arlogin.util;

/**
 * @类说明: 登录请求参数的封装类
 */
public class LoginParams {

	private String userName;
	private String password;
	private String authType;
	private String clientId;
	private String chName;
	private String chHostIp;
	private String from;
	private String language = "CHS";

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}

	public String getChHostIp() {
		return chHostIp;
	}

	public void setChHostIp(String chHostIp) {
		this.chHostIp = chHostIp;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}
	

}
