/*
 * Fires 25 seconds after AppViewHandler's code 3 and posts code 2, ending the attempt.
 */
package com.android.arlogin.activity;

import java.util.TimerTask;

class ConnectTimeoutTask extends TimerTask {
	final AppViewHandler handler;

	ConnectTimeoutTask(AppViewHandler handler) {
		this.handler = handler;
	}

	public void run() {
		handler.activity.handler2.sendEmptyMessage(2);
	}
}
