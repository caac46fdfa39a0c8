/*
 * Thread body that runs BaseActivity.login off the main thread.
 */
package com.android.arlogin.activity;

class LoginRunnable implements Runnable {
	final BaseActivity activity;

	 LoginRunnable(BaseActivity activity) {
		 this.activity = activity;
	}

	public void run() {
		activity.login();
	}
}
