/*
 * Fires 10 seconds after AppViewHandler's code 1 and posts code 2, ending the attempt during
 * negotiation.
 */
package com.android.arlogin.activity;

import java.util.TimerTask;

class NegotiateTimeoutTask extends TimerTask {
	final AppViewHandler handler;

	NegotiateTimeoutTask(AppViewHandler handler) {
		this.handler = handler;
	}

	public void run() {
		handler.activity.handler2.sendEmptyMessage(2);
	}
}
