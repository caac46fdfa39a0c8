/*
 * Forwards each ACTION_VR broadcast to AppViewActivity's handler as the message code taken from
 * the int extra "ar". When that extra is absent, it uses code 2.
 */
package com.android.arlogin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppViewReceiver extends BroadcastReceiver {
	final AppViewActivity activity;

	AppViewReceiver(AppViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AppViewActivity.ACTION_VR)) {
			activity.handler2.sendEmptyMessage(intent.getIntExtra("ar", 2));
		}
	}
}
