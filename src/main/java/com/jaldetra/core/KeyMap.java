package com.jaldetra.core;

import android.view.KeyEvent;

/**
 * Android key codes to PC scan codes (set 1; 0x80 marks an extended key): keyIndex gives the
 * place of a key code in scanCodes, 0 for a key with no scan code.
 */
public class KeyMap {
	private static final int[][] PAIRS = {
			{ KeyEvent.KEYCODE_A, 0x1e }, { KeyEvent.KEYCODE_B, 0x30 }, { KeyEvent.KEYCODE_C, 0x2e },
			{ KeyEvent.KEYCODE_D, 0x20 }, { KeyEvent.KEYCODE_E, 0x12 }, { KeyEvent.KEYCODE_F, 0x21 },
			{ KeyEvent.KEYCODE_G, 0x22 }, { KeyEvent.KEYCODE_H, 0x23 }, { KeyEvent.KEYCODE_I, 0x17 },
			{ KeyEvent.KEYCODE_J, 0x24 }, { KeyEvent.KEYCODE_K, 0x25 }, { KeyEvent.KEYCODE_L, 0x26 },
			{ KeyEvent.KEYCODE_M, 0x32 }, { KeyEvent.KEYCODE_N, 0x31 }, { KeyEvent.KEYCODE_O, 0x18 },
			{ KeyEvent.KEYCODE_P, 0x19 }, { KeyEvent.KEYCODE_Q, 0x10 }, { KeyEvent.KEYCODE_R, 0x13 },
			{ KeyEvent.KEYCODE_S, 0x1f }, { KeyEvent.KEYCODE_T, 0x14 }, { KeyEvent.KEYCODE_U, 0x16 },
			{ KeyEvent.KEYCODE_V, 0x2f }, { KeyEvent.KEYCODE_W, 0x11 }, { KeyEvent.KEYCODE_X, 0x2d },
			{ KeyEvent.KEYCODE_Y, 0x15 }, { KeyEvent.KEYCODE_Z, 0x2c },
			{ KeyEvent.KEYCODE_1, 0x02 }, { KeyEvent.KEYCODE_2, 0x03 }, { KeyEvent.KEYCODE_3, 0x04 },
			{ KeyEvent.KEYCODE_4, 0x05 }, { KeyEvent.KEYCODE_5, 0x06 }, { KeyEvent.KEYCODE_6, 0x07 },
			{ KeyEvent.KEYCODE_7, 0x08 }, { KeyEvent.KEYCODE_8, 0x09 }, { KeyEvent.KEYCODE_9, 0x0a },
			{ KeyEvent.KEYCODE_0, 0x0b }, { KeyEvent.KEYCODE_MINUS, 0x0c }, { KeyEvent.KEYCODE_EQUALS, 0x0d },
			{ KeyEvent.KEYCODE_DEL, 0x0e }, { KeyEvent.KEYCODE_TAB, 0x0f },
			{ KeyEvent.KEYCODE_LEFT_BRACKET, 0x1a }, { KeyEvent.KEYCODE_RIGHT_BRACKET, 0x1b },
			{ KeyEvent.KEYCODE_ENTER, 0x1c }, { KeyEvent.KEYCODE_SEMICOLON, 0x27 },
			{ KeyEvent.KEYCODE_APOSTROPHE, 0x28 }, { KeyEvent.KEYCODE_GRAVE, 0x29 },
			{ KeyEvent.KEYCODE_BACKSLASH, 0x2b }, { KeyEvent.KEYCODE_COMMA, 0x33 },
			{ KeyEvent.KEYCODE_PERIOD, 0x34 }, { KeyEvent.KEYCODE_SLASH, 0x35 },
			{ KeyEvent.KEYCODE_SPACE, 0x39 }, { KeyEvent.KEYCODE_SHIFT_LEFT, 0x2a },
			{ KeyEvent.KEYCODE_SHIFT_RIGHT, 0x36 }, { KeyEvent.KEYCODE_ALT_LEFT, 0x38 },
			{ KeyEvent.KEYCODE_ESCAPE, 0x01 }, { KeyEvent.KEYCODE_CTRL_LEFT, 0x1d },
			{ KeyEvent.KEYCODE_DPAD_UP, 0xc8 }, { KeyEvent.KEYCODE_DPAD_DOWN, 0xd0 },
			{ KeyEvent.KEYCODE_DPAD_LEFT, 0xcb }, { KeyEvent.KEYCODE_DPAD_RIGHT, 0xcd },
			{ KeyEvent.KEYCODE_FORWARD_DEL, 0xd3 }, { KeyEvent.KEYCODE_MOVE_HOME, 0xc7 },
			{ KeyEvent.KEYCODE_MOVE_END, 0xcf }, { KeyEvent.KEYCODE_PAGE_UP, 0xc9 },
			{ KeyEvent.KEYCODE_PAGE_DOWN, 0xd1 } };

	public static final int[] scanCodes = new int[PAIRS.length + 1];
	public static final int[] keyIndex = new int[KeyEvent.getMaxKeyCode() + 1];

	static {
		for (int i = 0; i < PAIRS.length; i++) {
			scanCodes[i + 1] = PAIRS[i][1];
			keyIndex[PAIRS[i][0]] = i + 1;
		}
	}

	/** The scan code of an Android key code; 0 when the key has none. */
	public static int toScanCode(int keyCode) {
		return keyCode >= 0 && keyCode < keyIndex.length ? scanCodes[keyIndex[keyCode]] : 0;
	}
}
