/*
 * Click handler for the about screen's back control. It starts ARLoginActivity, then finishes the
 * about activity so it leaves the back stack.
 */
package com.android.arlogin.activity;

import android.content.Intent;
import android.view.View;

class AboutBackListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutBackListener(AboutActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, ARLoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
