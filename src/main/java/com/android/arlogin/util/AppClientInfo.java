/*
 * Plain holder of client values for the client-parameter request. ArLoginApi.requestClientParam
 * sends appId, clientVersion, mac, clientId, chName, hostIp and sid as the AppId, CVer, MAC,
 * ClientID, CHName, CHostIP and SID form fields, and any field left unset stays null.
 */
package com.android.arlogin.util;

/**
 * @类说明: 获取客户端参数的封装实体类
 */
public class AppClientInfo {

	private String appId;
	private String clientVersion;
	private String mac;
	private String clientId;
	private String chName;
	private String hostIp;
	private String sid;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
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

	public String getHostIp() {
		return hostIp;
	}

	public void setHostIp(String hostIp) {
		this.hostIp = hostIp;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
	
}
