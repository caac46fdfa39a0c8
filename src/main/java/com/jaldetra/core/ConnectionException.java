package com.jaldetra.core;

/** The connection failed or is not open. */
public class ConnectionException extends Exception {
	public ConnectionException(String message) {
		super(message);
	}
}
