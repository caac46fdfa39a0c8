/*
 * Holds the display and logon settings for one remote desktop connection and renders them through
 * toString as Key=value lines joined by "\n\r". The constructor defaults to an 800x600 screen,
 * depth 16 and TCP port 3389.
 */
package com.android.arlogin.util;

public class ConnectionSettings {
	
	private int bitmapCache;

	private int height;

	private int width;
	
	private String hostName;
	
	private String password;
	
	private String server;
	
	private int serverDepth;
	
	private int tcpPort;
	
	private int theme;
	
	private String userName;
	
	private String domain;
	
	/**
	 * serverDepth and bitmapCache have no setters, so they always keep the values set here (16 and
	 * 1) and reach toString unchanged.
	 */
	public ConnectionSettings(){
		bitmapCache = 1;
		height = 600;
		width = 800;
		hostName = "";
		password = "";
		server = "";
		serverDepth = 16;
		tcpPort = 3389;
		theme = 1;
		userName = "";
		domain = "";
	}

	public void setTcpPort(int tcpPort) {
		this.tcpPort = tcpPort;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	@Override
	public String toString() {
		// Keys mix casing and styles (userName, HostName, server_depth) and are written in this
		// fixed order, starting with the logon name, with the password written as given.
		StringBuilder strbuild=new StringBuilder();
		strbuild.append("userName=").append(userName);
		strbuild.append("\n\r").append("passWord=").append(password);
		strbuild.append("\n\r").append("HostName=").append(hostName);
		strbuild.append("\n\r").append("Server=").append(server);
		strbuild.append("\n\r").append("TcpPort=").append(tcpPort);
		strbuild.append("\n\r").append("width=").append(width);
		strbuild.append("\n\r").append("height=").append(height);
		strbuild.append("\n\r").append("server_depth=").append(serverDepth);
		strbuild.append("\n\r").append("bitmap_cache=").append(bitmapCache);
		strbuild.append("\n\r").append("Domain=").append(domain);
		strbuild.append("\n\r").append("theme=").append(theme);
		return strbuild.toString();
	}

}
