package com.jaldetra.core;

/** The host could not be reached, or it refused the connection. */
public class ConnectFailedException extends ConnectionException {
	public ConnectFailedException(String message) {
		super(message);
	}
}
