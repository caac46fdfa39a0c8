/*
 * Handles the confirm button of the connect dialog: copies the typed password into the activity's
 * parameter object, then starts the login for the stored context and index.
 */
package com.android.arlogin.activity;

import android.content.Context;
import android.content.DialogInterface;

/**
 * @类说明: 准备连接对话框监听类
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final int index;
	final BaseActivity activity;

	DialogConfirmListener(BaseActivity activity, Context context, int index) {
		this.activity = activity;
		this.context = context;
		this.index = index;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The password is stored first so that the value is already in place when startLogin is
		// called.
		activity.parameter.setPassword(activity.passwordInput.getText().toString());
		activity.startLogin(context, index);
	}

}
