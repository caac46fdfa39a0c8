/*
 * Fires 50 seconds after AppViewHandler's code 4 and posts code 2, ending the attempt.
 */
package com.android.arlogin.activity;

import java.util.TimerTask;

class LoginTimeoutTask extends TimerTask {
	final AppViewHandler handler;

	LoginTimeoutTask(AppViewHandler handler) {
		this.handler = handler;
	}

	public void run() {
		handler.activity.handler2.sendEmptyMessage(2);
	}
}
