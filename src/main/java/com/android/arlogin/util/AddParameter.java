package com.android.arlogin.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.UUID;

/**
 * @类说明: 保存登录后地址列表和token的首选项
 */
public class AddParameter implements Parcelable {
	private String userName;
	private String host;
	private String macAddress;
	private String clientVersion;
	private String remark;
	private String sessionId;
	private Boolean enabled;
	private String password;
	private ArrayList items;
	private String requestUrl;
	
	private String token;
	private String serverUrl;
	UUID uuid = UUID.randomUUID();
	private String uuidText = uuid.toString();
	
	 
	public String getRequestUrl() {
		return requestUrl;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public void setItems(ArrayList arrayList) {
		this.items = arrayList;
	}
	
	public AddParameter() {
		sessionId = uuidText;
		serverUrl = "";
		token = "";
		enabled = false;
	}
	
	public String getServerUrl(){
		return serverUrl;
	}
	public void setServerUrl(String url){
		this.serverUrl = url;
	}
	
	public String getToken() {
		return token;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public String getHost() {
		return host;
	}
	
	public void setHost(String host) {
		this.host = host;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel arg0, int arg1) {
	}
	
	public String getUserName(){
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName =  userName;
	}
	
	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setRemark(String string) {
		this.remark = string;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public ArrayList getItems() {
		return items;
	}
}
