/*
 * Positive button of the network-error dialog in checkNetwork. It opens the system wireless
 * settings screen and leaves the calling activity running.
 */
package com.android.arlogin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WirelessSettingsListener  implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	WirelessSettingsListener(BaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivity(intent);
	}
}
