/*
 * Builds form-encoded POST requests to one server script, sends them, and parses the line-based
 * key=value replies. Each request method appends its fields to the static postParams list and
 * calls sendCommand, which checks the command name and passes the URL to postToServer; that method
 * posts the whole list and then clears it. Because every request shares this one list, calls must
 * not overlap, and serverHost has to be set before any request is sent. The parse methods split a
 * reply on CRLF and map keys into ConnectionSettings, ArSessionConfig, FarmEntry or a list of
 * ImageAndText.
 */
package com.android.arlogin.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * @类说明: WebService请求工具
 */
public class ArLoginApi {

	/**
	 * Created lazily by getInstance; the class keeps no per-instance state, since everything lives
	 * in static fields.
	 */
	private static ArLoginApi instance = null;
	/**
	 * Regex for a literal dot, because String.split takes a regular expression and a bare "."
	 * would match every character.
	 */
	static String versionSplitRegex = "\\.";
	/**
	 * Host placed into the request URL and into the login UrlHost field; it is empty until a
	 * caller sets it.
	 */
	public static String serverHost = "";
	/**
	 * Replies are split on CRLF only, so a reply that uses bare LF stays a single line.
	 */
	private static String lineSeparator = "\r\n";
	/**
	 * Collects the form fields for the next request and is emptied by postToServer once the post
	 * finishes.
	 */
	private static List postParams = new ArrayList();

	private ArLoginApi() {
	}

	public static ArLoginApi getInstance() {
		if (instance == null) {
			instance = new ArLoginApi();
			return instance;
		} else
			return instance;
	}

	/**
	 * 请求客户端参数
	 * @param appclientInfo 应用客户端
	 */
	public String requestClientParam(AppClientInfo appclientInfo) {
		// Fields are sent in this order; Lang and OSType are fixed values.
		postParams.add(new BasicNameValuePair("Cmd", "GetAppClientParam"));
		postParams.add(new BasicNameValuePair("AppId", appclientInfo.getAppId()));
		postParams.add(new BasicNameValuePair("CVer", appclientInfo.getClientVersion()));
		postParams.add(new BasicNameValuePair("MAC", appclientInfo.getMac()));
		postParams.add(new BasicNameValuePair("ClientID", appclientInfo.getClientId()));
		postParams.add(new BasicNameValuePair("CHName", appclientInfo.getChName()));
		postParams.add(new BasicNameValuePair("CHostIP", appclientInfo.getHostIp()));
		postParams.add(new BasicNameValuePair("SID", appclientInfo.getSid()));
		postParams.add(new BasicNameValuePair("Lang", "CHS"));
		postParams.add(new BasicNameValuePair("OSType", "1001"));
		return sendCommand("GetAppClientParam");
	}
	
	/**
	 * 请求登录
	 * @param loginParams 登录参数
	 */
	public String requestLogin(LoginParams loginParams) {
		postParams.add(new BasicNameValuePair("Cmd", "Login"));
		postParams.add(new BasicNameValuePair("UserName", loginParams.getUserName()));
		postParams.add(new BasicNameValuePair("Password", loginParams.getPassword()));
		// Unlike the other fields, the host comes from the static serverHost and not from
		// loginParams.
		postParams.add(new BasicNameValuePair("UrlHost", serverHost));
		postParams.add(new BasicNameValuePair("AuthType", loginParams.getAuthType()));
		postParams.add(new BasicNameValuePair("ClientID", loginParams.getClientId()));
		postParams.add(new BasicNameValuePair("Lang", "CHS"));
		postParams.add(new BasicNameValuePair("CHName", loginParams.getChName()));
		postParams.add(new BasicNameValuePair("CHostIP", loginParams.getChHostIp()));
		postParams.add(new BasicNameValuePair("From", loginParams.getFrom()));
		return sendCommand("Login");
	}
	
    /**
     * 向服务器发出请求
     * @param uri 服务器地址
     * @return 服务器返回数据
     */
	public String postToServer(String uri) {
		HttpPost httpRequest = new HttpPost(uri);
		String strResult = "";
		// A new client is created for each call, and its connection manager is shut down in
		// finally, so no connection is reused between requests.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// Encodes every field currently in postParams as UTF-8 form data.
			httpRequest.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
			// The connect timeout and the read timeout are both 30000 ms, which is 30 seconds.
			client.getParams()
					.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
							30000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					30000);
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
				// When the response declares no charset, EntityUtils decodes it as ISO-8859-1,
				// which maps each byte to one char. getBytes with ISO-8859-1 recovers the raw
				// bytes, which are then decoded again as GBK.
				strResult = new String(strResult.getBytes("ISO-8859-1"), "GBK");
			} else {
				// A status other than 200 comes back as its number in text, so 404 gives "404", in
				// the same string channel as a reply body.
				strResult = new String(String.valueOf(httpResponse
						.getStatusLine().getStatusCode()));
			}
		} catch (Exception e) {
			// Any failure, timeouts included, is returned as the exception's toString text instead
			// of being thrown.
			strResult = new String(e.toString());
		} finally {
			client.getConnectionManager().shutdown();
		}
		// Reached after both the success path and a caught failure, so the next request always
		// starts with an empty list.
		postParams.clear();
		return strResult;
	}

	/**
	 * 解析服务器返回数据
	 * @param responseDataString 服务器返回数据
	 * @param str 要查找的键（不区分大小写）
	 */
	public String parseValue(String responseDataString, String str) {
		// Skips lines that start with ';' and compares the text before the first '=' with str,
		// ignoring case. It returns everything after that '=' for the first matching line, or ""
		// if no line matches; for example, "Ret=0" looked up with "ret" gives "0".
		int commandIndex = -1;
		String[] lineList = responseDataString.split(lineSeparator);
		if (lineList != null) {
			for (int i = 0; i < lineList.length; ++i) {

				String line = lineList[i];
				if (line.startsWith(";")) {
					continue;
				}

				commandIndex = line.indexOf("=");
				if (commandIndex != -1) {
					if (line.substring(0, commandIndex).toLowerCase()
							.equals(str.toLowerCase())) {
						// The value may itself contain '=', because only the first one splits the
						// line.
						return line.substring(commandIndex + 1);
					}
				}
			}
		}
		return "";
	}



	/**
	 * 请求IP方式访问客户端列表
	 * @param SID 凭据
	 * @param hasVaUrl 是否有地址
	 * @param hasDesc 是否有描述
	 * @return 客户端列表
	 */
	public String requestAppList(String SID, boolean hasVaUrl, boolean hasDesc) {
		// Both flags are sent as "1" or "0".
		postParams.add(new BasicNameValuePair("Cmd", "GetAppList"));
		postParams.add(new BasicNameValuePair("HasVaUrl", String.valueOf(hasVaUrl ? "1"
				: "0")));
		postParams.add(new BasicNameValuePair("HasDesc", String.valueOf(hasDesc ? "1"
				: "0")));
		postParams.add(new BasicNameValuePair("SID", SID));
		postParams.add(new BasicNameValuePair("Lang", "CHS"));
		return sendCommand("GetAppList");
	}
	
	/**
	 * 解析请求客户端列表服务器返回的数据
	 * @param response 服务器返回的客户端数据
	 * @param type  大于0时才解析
	 * @param hostIp 服务器地址
	 * @return 客户端列表
	 */
	public ArrayList parseAppList(String response, int type, String hostIp) {
		// The reply is scanned only when type > 0; otherwise an empty list is returned.
		ArrayList <ImageAndText> applications = new ArrayList<ImageAndText>();
		String[] fixedLine = response.split(lineSeparator);
		int appNumber;
		int i;
		if (type > 0) {
			i = 0;
			appNumber = 1;
			// Walks the lines looking for the header of entry number appNumber, starting at 1.
			// Taking the text after '=' each time, the header holds the id, the next line holds
			// the name, two lines down is a numeric type and four lines down is the description.
			// For example, if line i is "ID1=7" and line i+2 ends in "=10", app 7 is kept and the
			// scan jumps six lines to look for ID2.
			while (i < fixedLine.length) {
				if (fixedLine[i].contains("ID" + appNumber)) {

					// Each matched header needs at least four lines after it, and the type must be
					// an integer, or Integer.valueOf throws NumberFormatException.
					int start = fixedLine[i + 2].indexOf("=") + 1;
					int appType = Integer.valueOf(fixedLine[i + 2]
							.substring(start));

					// Only types 10, 20, 40 and 50 produce an entry; any other type is skipped,
					// but appNumber still advances so the numbering stays in step.
					boolean isValidate = appType == 10 || appType == 20
							|| appType == 50 || appType == 40;
					if (isValidate) {
						ImageAndText application = new ImageAndText();
						application.setAppId(fixedLine[i].substring(fixedLine[i]
								.indexOf("=") + 1));
						application.setAppName(fixedLine[i + 1]
								.substring(fixedLine[i + 1].indexOf("=") + 1));
						// The icon address is built from hostIp and the id as /AppIcon/<id>.gif
						// over http.
						application.setIconUrl("http://" + hostIp
								+ "/AppIcon/" + application.getAppId() + ".gif");
						application
								.setDescription(fixedLine[i + 4]
										.substring(fixedLine[i + 4].indexOf("=") + 1));

						applications.add(application);
						// Skips the rest of this six-line block before searching for the next
						// number.
						i += 6;
						appNumber += 1;
					} else {
						// For a rejected type the scan moves one line only, so the next header can
						// still be found.
						i++;
						appNumber += 1;
					}
				} else {
					i++;
				}
			}
		}
		return applications;
	}
	
	/**
	 * 根据地址类型发送请求
	 * @param cmdString 地址类型
	 * @return 返回返回数据
	 */
	public String sendCommand(String cmdString) {
		// Every command is posted to the same DC.ASP path on serverHost.
		String hostIpString = "http://" + serverHost + "/VA/DC.ASP";

		// Only these five command names are posted; any other name returns a fixed "no such
		// command" message without contacting the server.
		if (cmdString.equals("Login") || cmdString.equals("GetAppList")
				|| cmdString.equals("Logout")
				|| cmdString.equals("GetAppClientParam")
				|| cmdString.equals("test")) {
			return postToServer(hostIpString);
		}
		return "无此命令!";
	}

	/**
	 * 发送test请求
	 * @param SID 凭据
	 * @return 服务器返回的数据
	 */
	public String requestTest(String SID) {
		postParams.add(new BasicNameValuePair("Cmd", "test"));
		postParams.add(new BasicNameValuePair("SID", SID));
		postParams.add(new BasicNameValuePair("Lang", "CHS"));
		return sendCommand("test");
	}

	/**
	 * 发出注销请求
	 * @param SID 凭据
	 * @return 服务器返回的数据
	 */
	public String requestLogout(String SID) {
		postParams.add(new BasicNameValuePair("Cmd", "Logout"));
		postParams.add(new BasicNameValuePair("SID", SID));
		postParams.add(new BasicNameValuePair("Lang", "CHS"));
		return sendCommand("Logout");
	}
	
	/**
	 * 解析ip访问客户端信息
	 * @param clientInfo ip访问客户端信息
	 * @return 客户端信息实体
	 */
	public ConnectionSettings parseClientInfo(String clientInfo) {

		ConnectionSettings connectionSettings = new ConnectionSettings();
		// The 800 by 600 size and theme 0 are fixed defaults; no line in the reply changes them.
		connectionSettings.setHeight(600);
		connectionSettings.setWidth(800);
		connectionSettings.setTheme(0);
		String[] connectionInfo = clientInfo.split(lineSeparator);
		if (connectionInfo != null) {
			for (int i = 0; i < connectionInfo.length; ++i) {

				String line = connectionInfo[i];
				int commandIndex = line.indexOf("=");
				if (commandIndex != -1) {
					String value = line.substring(commandIndex + 1);
					// Tests use contains on the whole line, value included, and the first matching
					// branch wins, so the order of these checks decides which setter receives a
					// line.
					if (line.contains("Domain")) {
						connectionSettings.setDomain(value);
					} else if (line.contains("WinUserName")) {
						connectionSettings.setUserName(value);
					} else if (line.contains("WinPassword2")) {
						connectionSettings.setPassword(value);
					} else if (line.contains("HostName")) {
						connectionSettings.setHostName(value);
					} else if (line.contains("Drict_Addr")) {
						int length = value.length();
						String server = "";
						int port = 0;
						// Every character is scanned, so with several colons the last one splits
						// the text. "host:3389" gives server "host" and port 3389; with no colon,
						// server stays "" and port stays 0.
						for (int j = 0; j < length; j++) {
							if ((value.substring(j, j + 1)).equals(":")) {
								server = value.substring(0, j).trim();
								port = Integer.valueOf(value.substring(j + 1,
										length).trim());
							}
						}
						connectionSettings.setServer(server);
						connectionSettings.setTcpPort(port);
					}
				}
			}
		}

		return connectionSettings;
	}

	/**
	 * 解析服务器返回的用户信息
	 * @param userInfoString 服务器返回的用户信息
	 * @return 用户信息实体
	 */
	public ArSessionConfig parseUserInfo(String userInfoString) {

		// Fields that are absent from the reply keep the defaults of ArSessionConfig.
		ArSessionConfig arSessionConfig = new ArSessionConfig();
		String[] userInfo = userInfoString.split(lineSeparator);
		if (userInfo != null) {
			for (int i = 0; i < userInfo.length; ++i) {

				String line = userInfo[i];
				int commandIndex = line.indexOf("=");
				if (commandIndex != -1) {
					String value = line.substring(commandIndex + 1);
					// First match wins and contains checks the whole line. AppID uses startsWith,
					// so a "cAppID=..." line skips that branch and reaches the cAppID branch
					// below.
					if (line.contains("SID")) {
						arSessionConfig.setSid(value);
					} else if (line.contains("VaUserName")) {
						arSessionConfig.setVaUsername(value);
					} else if (line.contains("ClientID")) {
						arSessionConfig.setClientId(value);
					} else if (line.contains("UserID")) {
						arSessionConfig.setUserId(value);
					} else if (line.startsWith("AppID")) {
						arSessionConfig.setAppId(value);
					} else if (line.contains("VaPassword2")) {
						arSessionConfig.setVaUserPassword(value);
					} else if (line.contains("ArsID")) {
						arSessionConfig.setArsId(value);
					} else if (line.contains("VaClientVersion")) {
						arSessionConfig.setVaClientVersion(value);
					} else if (line.contains("ClientFile")) {
						arSessionConfig.setClientFile(value);
					} else if (line.contains("cAppID")) {
						arSessionConfig.setCAppId(value);
					} else if (line.contains("RuleCheckPassKey")) {
						arSessionConfig.setRuleCheckPassKey((value));
					} else if (line.contains("HardSN")) {
						arSessionConfig.setHardSn(value);
					} else if (line.contains("Other")) {
						arSessionConfig.setOther(value);
					} else if (line.contains("DocumentDir")) {
						arSessionConfig.setDocumentDir(value);
					} else if (line.contains("UDKeySN")) {
						arSessionConfig.setUdKeySn(value);
					} else if (line.contains("UDKeyChkCode")) {
						arSessionConfig.setUdKeyChkCode(value);
					} else if (line.contains("CodePage")) {
						// Numeric fields go through Integer.valueOf, so a non-numeric value throws
						// NumberFormatException out of this method.
						arSessionConfig.setCodePage(Integer.valueOf(value));
					} else if (line.contains("ImeCode")) {
						arSessionConfig.setImeCode(Integer.valueOf(value));
					} else if (line.contains("OSType")) {
						arSessionConfig.setOsType(Integer.valueOf(value));
					} else if (line.contains("IsLocalIme")) {
						arSessionConfig.setIsLocalIme(Integer.valueOf(value));
					} else if (line.contains("IsUsePdfPrint")) {
						arSessionConfig.setIsUsePdfPrint(Integer.valueOf(value));
					} else if (line.contains("SupportPDir2")) {
						arSessionConfig.setSupportPDir2(Integer.valueOf(value));
					}
				}
			}
		}
		return arSessionConfig;
	}

	/**
	 * 解析登录信息
	 * @param loginInfo 服务器返回的登录数据
	 * @return 登录信息封装实体
	 */
	public FarmEntry parseLoginInfo(String loginInfo) {
		// Uses the same first-match contains scan as the other parsers; the direct address is
		// stored here as raw text and is not split into server and port.
		FarmEntry farmEntry = new FarmEntry();
		String[] itemList = loginInfo.split(lineSeparator);
		if (itemList != null) {
			for (int i = 0; i < itemList.length; ++i) {

				String line = itemList[i];
				int commandIndex = line.indexOf("=");
				if (commandIndex != -1) {
					String value = line.substring(commandIndex + 1);
					if (line.contains("Domain")) {
						farmEntry.setDomain(value);
					} else if (line.contains("VaUserName")) {
						farmEntry.setVaUserName(value);
					} else if (line.contains("UserID")) {
						farmEntry.setUserId(value);
					} else if (line.contains("WinPassword2")) {
						farmEntry.setEncryptedPassword(value);
					} else if (line.contains("VaPassWord")) {
						farmEntry.setVaPassword(value);
					} else if (line.contains("PerFlagStr")) {
						farmEntry.setPerFlagStr(value);
					} else if (line.contains("ArsID")) {
						farmEntry.setArsId(value);
					} else if (line.contains("Drict_Addr")) {
						farmEntry.setDirectAddress(value);
					} else if (line.contains("WinUserName")) {
						farmEntry.setWinUserName(value);
					} else if (line.contains("MobileMinWidth")) {
						farmEntry.setMobileMinWidth(value);
					} else if (line.contains("MobileMinHeight")) {
						farmEntry.setMobileMinHeight(value);
					}
				}
			}
		}
		return farmEntry;
	}
	
	/**
	 * 比较服务器版本是否不低于该客户端版本
	 * @param serverVersion 服务器版本
	 * @return 是否更新
	 */
	public boolean isVersionNewer(String serverVersion) {

		if (serverVersion != null && !serverVersion.equals("")) {
			// An exact match with the fixed client version returns true, so "newer" here means
			// "not lower".
			if (serverVersion.equals("5.2.0.7193"))
				return true;
			String[] serverVersionList = serverVersion
					.split(versionSplitRegex);
			String[] currentVersionList = "5.2.0.7193"
					.split(versionSplitRegex);
			for (int i = 0; i < currentVersionList.length; i++) {
				if (Integer.valueOf(serverVersionList[i]) > Integer
						.valueOf(currentVersionList[i])) {
					return true;
				}
				// 高位已较小时，低位不再参与比较
				if (Integer.valueOf(serverVersionList[i]) < Integer
						.valueOf(currentVersionList[i])) {
					return false;
				}
			}
		}
		return false;
	}
}
