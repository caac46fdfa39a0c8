package com.jaldetra.core.codec;

/** A payload could not be encoded or decoded. */
public class CodecException extends Exception {
	public CodecException(String message) {
		super(message);
	}
}
