/*
 * Re-enables item taps in AppViewActivity whenever its progress dialog is dismissed, whether by
 * success, error or timeout.
 */
package com.android.arlogin.activity;

import android.content.DialogInterface;

class AppViewDismissListener implements DialogInterface.OnDismissListener {
		final AppViewActivity activity;

		AppViewDismissListener(AppViewActivity activity) {
			this.activity = activity;
		}

		public void onDismiss(DialogInterface dialog) {
			activity.itemClickable = true;
		}
	}
