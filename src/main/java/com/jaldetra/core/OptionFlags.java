package com.jaldetra.core;

/** Option flags sent with the connection settings. */
public class OptionFlags {
	/** Remote application mode (mode 2 of the client parameters). */
	public static final int MODE_FLAG = 0x8000;
}
