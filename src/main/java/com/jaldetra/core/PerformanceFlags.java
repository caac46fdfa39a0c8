package com.jaldetra.core;

/** Performance flags sent with the connection settings. */
public class PerformanceFlags {
	public static final int DISABLE_THEMING = 0x08;
}
