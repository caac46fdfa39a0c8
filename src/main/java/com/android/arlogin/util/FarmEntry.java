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

	private String encryptedPassword;
	
	private String ipAddress;
	
	private String farmName;
	
	private String domains;
	
	private String farmId;
	
	private String port;
	
	private String userName;
	
	private String displayName;
	
	private String description;
	
	private String serverPath;
	
	private String gatewayHost;
	
	//此属性保存最后登录域
	private String lastLoginOkDomain;
	
	private String remark;
	
	//web端登录根目录
	private String rootPath;
	
	public FarmEntry(){
	}

	public String getRootPath() {
		return rootPath;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLastLoginOkDomain() {
		return lastLoginOkDomain;
	}

	public void setLastLoginOkDomain(String lastLoginOkDomain) {
		this.lastLoginOkDomain = lastLoginOkDomain;
	}

	public String getPassword() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return DesUtil.decrypt(encryptedPassword,"CHANGEME");
	}

	public void setEncryptedPassword(String encriptedPassword) {
		this.encryptedPassword = encriptedPassword;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getFarmName() {
		return farmName;
	}

	public void setFarmName(String farmName) {
		this.farmName = farmName;
	}

	public String getDomains() {
		return domains;
	}

	public void setDomains(String domains) {
		this.domains = domains;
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGatewayHost() {
		return gatewayHost;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public void setGatewayHost(String gatewayHost) {
		this.gatewayHost = gatewayHost;
	}
	
}
