package com.rdpclient.core.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.android.arlogin.activity.R;

/**
 * The function keys of the session screen (Ctrl+C ... Win+E); each key's code, 1 to 11, is the
 * chord that rdpActivity.onPress and onRelease send.
 */
public class DroidKeyboardView extends KeyboardView {
	public DroidKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setKeyboard(new Keyboard(context, R.xml.function_keys));
	}
}
