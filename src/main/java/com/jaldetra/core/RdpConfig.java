package com.jaldetra.core;

/**
 * Static settings of the next connection, filled by the screens and the service before
 * RdpClient.connect reads them.
 */
public class RdpConfig {

	public static String clientHostName;
	public static String clientHostIp;

	public static String host;
	public static int port = 3389;
	public static String username;
	public static String password;
	public static String domain = "";
	public static String command = "";

	public static int width = 800;
	public static int height = 600;
	public static int screenWidth;
	public static int screenHeight;

	public static int colorDepth = 24;
	public static int bytesPerPixel = 3;
	public static int options;
	public static int optionFlags;

	public static int keyboardLayout = 0x409;
	public static int keyboardType = 4;

	/** Sets the colour depth and the bytes per pixel that follow from it. */
	public static void applyColorDepth(int depth) {
		colorDepth = depth;
		bytesPerPixel = (depth + 7) / 8;
	}
}
