/*
 * Mutable holder for one saved server entry: its address, port, farm name and id, user
 * credentials, session id, item list, the domain list and the last domain that logged in
 * successfully. A new instance gets a random UUID string as its farm id, empty strings for both
 * domain fields and enabled set to false. Every other field starts null until its setter runs.
 */
package com.android.arlogin.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.UUID;

/**
 * @类说明: 保存登录后地址列表和token的首选项
 */
public class AddParameter implements Parcelable {
	private String ip;
	private String farmName;
	private String password;
	private String userName;
	private String sid;
	private String farmId;
	private Boolean enabled;
	private String port;
	private ArrayList items;
	private String savePassword;
	
	private String lastLoginOkDomain;
	private String farmDomains;
	/**
	 * Generated once per instance during field initialisation, before the constructor body runs,
	 * so uuidText and the default farm id differ for every object.
	 */
	UUID uuid = UUID.randomUUID();
	private String uuidText = uuid.toString();
	
	 
	public String getSavePassword() {
		return savePassword;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setSavePassword(String savePassword) {
		this.savePassword = savePassword;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show through getItems.
	 */
	public void setItems(ArrayList arrayList) {
		this.items = arrayList;
	}
	
	public AddParameter() {
		// The random default can be replaced with setFarmId; nothing here keeps ids unique after
		// that.
		farmId = uuidText;
		farmDomains = "";
		lastLoginOkDomain = "";
		enabled = false;
	}
	
	public String getFarmDomains(){
		return farmDomains;
	}
	public void setFarmDomains(String farmDomains){
		this.farmDomains = farmDomains;
	}
	
	public String getLastLoginOkDomain() {
		return lastLoginOkDomain;
	}
	
	public void setLastLoginOkDomain(String lastLoginOkDomain) {
		this.lastLoginOkDomain = lastLoginOkDomain;
	}
	
	public String getFarmName() {
		return farmName;
	}
	
	public void setFarmName(String farmName) {
		this.farmName = farmName;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel arg0, int arg1) {
	}
	
	public String getIp(){
		return ip;
	}
	
	public void setIp(String ip) {
		this.ip =  ip;
	}
	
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
	
	public String getFarmId() {
		return farmId;
	}

	public void setFarmId(String farmId) {
		this.farmId = farmId;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setSid(String string) {
		this.sid = string;
	}
	
	public String getSid() {
		return sid;
	}
	
	public ArrayList getItems() {
		return items;
	}
}
