/*
 * Clears connected when BaseActivity's progress dialog closes, so login() reports failure instead
 * of opening the app list.
 */
package com.android.arlogin.activity;

import android.content.DialogInterface;

class BaseDismissListener implements DialogInterface.OnDismissListener{
	final BaseActivity activity;

	 BaseDismissListener(BaseActivity activity) {
		 this.activity = activity;
	}

	public void onDismiss(DialogInterface dialog) {
		activity.connected = false;
	}
}
