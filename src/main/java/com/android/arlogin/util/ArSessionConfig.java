/*
 * Collects the settings of one session and renders them through toString as lines of the form
 * Key=value, joined by "\n\r". The class has setters but no getters, so toString is the only way
 * its values leave an instance. The constructor gives every string field "" and every int field a
 * fixed default, so the output holds the text null only if a setter was handed null.
 */
package com.android.arlogin.util;

public class ArSessionConfig {
	private String sid;
	
	private String clientFile;
	
	private String cAppId;
	
	private String clientId;
	
	private int codePage;
	
	private String appId;
	
	private String arsId;
	
	private String documentDir;
	
	private String hardSn;
	
	private int imeCode;
	
	/**
	 * Held as an int rather than a boolean, and toString writes the number itself, so the default
	 * prints as IsLocalIme=1.
	 */
	private int isLocalIme;
	
	private int isUsePdfPrint;
	
	private int osType;
	
	private String other;
	
	private String ruleCheckPassKey;
	
	private int supportPDir2;
	
	private String udKeyChkCode;
	
	private String udKeySn;
	
	private String userId;
	
	private String vaClientVersion;
	
	private String vaUsername;
	
	private String vaUserPassword;
	
	/**
	 * Defaults applied before any setter: codePage and imeCode start at 2052, isLocalIme at 1,
	 * osType at 1101, and isUsePdfPrint and supportPDir2 at 0, so a caller only needs to set the
	 * values that differ.
	 */
	public ArSessionConfig(){
		sid = "";
		clientFile = "";
		cAppId = "";
		clientId = "";
		codePage = 2052;
		appId = "";
		arsId = "";
		documentDir = "";
		hardSn = "";
		imeCode = 2052;
		isLocalIme = 1;
		isUsePdfPrint = 0;
		osType = 1101;
		other = "";
		ruleCheckPassKey = "";
		supportPDir2=0;
		udKeyChkCode="";
		udKeySn="";
		userId="";
		vaClientVersion="";
		vaUsername = "";
		vaUserPassword = "";
	}
	
	/**
	 * Each setter stores its value as given, with no range or null check.
	 */
	public void setCodePage(int codePage) {
		this.codePage = codePage;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setImeCode(int imeCode) {
		this.imeCode = imeCode;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setOsType(int osType) {
		this.osType = osType;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setIsLocalIme(int isLocalIme) {
		this.isLocalIme = isLocalIme;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setIsUsePdfPrint(int isUsePdfPrint) {
		this.isUsePdfPrint = isUsePdfPrint;
	}

	public void setArsId(String arsId) {
		this.arsId = arsId;
	}

	public void setSupportPDir2(int supportPDir2) {
		this.supportPDir2 = supportPDir2;
	}

	public void setVaUsername(String vaUsername) {
		this.vaUsername = vaUsername;
	}

	public void setVaUserPassword(String vaUserPassword) {
		this.vaUserPassword = vaUserPassword;
	}

	public void setVaClientVersion(String vaClientVersion) {
		this.vaClientVersion = vaClientVersion;
	}

	public void setClientFile(String clientFile) {
		this.clientFile = clientFile;
	}

	public void setCAppId(String cAppId) {
		this.cAppId = cAppId;
	}

	public void setRuleCheckPassKey(String ruleCheckPassKey) {
		this.ruleCheckPassKey = ruleCheckPassKey;
	}

	public void setHardSn(String hardSn) {
		this.hardSn = hardSn;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public void setDocumentDir(String documentDir) {
		this.documentDir = documentDir;
	}

	public void setUdKeySn(String udKeySn) {
		this.udKeySn = udKeySn;
	}
	
	public void setUdKeyChkCode(String udKeyChkCode) {
		this.udKeyChkCode = udKeyChkCode;
	}

	@Override
	public String toString() {
		// The key names written here, not the field names, shape the output, and their casing
		// differs in places (cAppId becomes cAppID, hardSn becomes HardSN), so renaming a key
		// changes what any reader of this text receives. Every entry after the first is preceded
		// by "\n\r", so there is no trailing separator, and with defaults the text begins
		// SID=\n\rClientFile=.
		StringBuilder strbuild=new StringBuilder();
		strbuild.append("SID=").append(sid);
		strbuild.append("\n\r").append("ClientFile=").append(clientFile);
		strbuild.append("\n\r").append("cAppID=").append(cAppId);
		strbuild.append("\n\r").append("ClientID=").append(clientId);
		strbuild.append("\n\r").append("CodePage=").append(codePage);
		strbuild.append("\n\r").append("AppID=").append(appId);
		strbuild.append("\n\r").append("ArsID=").append(arsId);
		strbuild.append("\n\r").append("DocumentDir=").append(documentDir);
		strbuild.append("\n\r").append("HardSN=").append(hardSn);
		strbuild.append("\n\r").append("ImeCode=").append(imeCode);
		strbuild.append("\n\r").append("IsLocalIme=").append(isLocalIme);
		strbuild.append("\n\r").append("IsUsePdfPrint=").append(isUsePdfPrint);
		strbuild.append("\n\r").append("OSType=").append(osType);
		strbuild.append("\n\r").append("Other=").append(other);
		strbuild.append("\n\r").append("RuleCheckPassKey=").append(ruleCheckPassKey);
		strbuild.append("\n\r").append("SupportPDir2=").append(supportPDir2);
		strbuild.append("\n\r").append("UDKeyChkCode=").append(udKeyChkCode);
		strbuild.append("\n\r").append("UDKeySN=").append(udKeySn);
		strbuild.append("\n\r").append("UserID=").append(userId);
		strbuild.append("\n\r").append("VaClientVersion=").append(vaClientVersion);
		strbuild.append("\n\r").append("VaClientVersion=").append(vaClientVersion);
		strbuild.append("\n\r").append("VaUsername=").append(vaUsername);
		strbuild.append("\n\r").append("VaUserPassword=").append(vaUserPassword);
		return strbuild.toString();
	}
}
