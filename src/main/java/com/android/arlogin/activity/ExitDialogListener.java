/*
 * Exit confirmation: finishes ARLoginActivity, stops RdpService, then kills the app's own process,
 * which ends anything else still running in it.
 */
package com.android.arlogin.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.rdp.session.RdpService;

class ExitDialogListener implements DialogInterface.OnClickListener {
	 final ARLoginActivity activity;

	 ExitDialogListener(ARLoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		activity.stopService(new Intent(activity
				.getApplicationContext(), RdpService.class));
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
