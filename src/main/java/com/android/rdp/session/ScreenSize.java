/*
 * Device display width and height in pixels, set by RdpService.onCreate and read by getScaledSize.
 */
package com.android.rdp.session;

public class ScreenSize {

	public static int width;
	public static int height;

}
