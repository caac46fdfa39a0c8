/*
 * On click, opens ARLoginActivity and finishes the settings activity, so pressing back from the
 * login screen does not return to settings.
 */
package com.android.arlogin.activity;

import android.content.Intent;
import android.view.View;

/**
 * @类说明: 转到登录界面监听类
 */

class GoToLoginListener implements View.OnClickListener {

	final SettingActivity activity;

	GoToLoginListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		Intent intent = new Intent();
		intent.setClass(activity, ARLoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
