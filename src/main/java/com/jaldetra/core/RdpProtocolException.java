package com.jaldetra.core;

/** The host sent something the client can't read. */
public class RdpProtocolException extends Exception {
	public RdpProtocolException(String message) {
		super(message);
	}
}
