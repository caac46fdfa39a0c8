package com.jaldetra.core;

/** The client of the current session, which the touch and key handlers send input to. */
public class ClientHolder {
	public static RdpClient current;
}
