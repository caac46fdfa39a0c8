package com.android.arlogin.activity;

import android.os.Message;

/** Asks the server for the app list again, off the main thread; message 18 shows it. */
class RefreshRunnable implements Runnable {
	final AppViewActivity activity;

	RefreshRunnable(AppViewActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			String response = activity.arService.requestAppList(activity.sessionId, true, true);

			int taskCount2 = Integer.parseInt(activity.arService.parseValue(
					response, "Count"));

			Message msg = new Message();
			msg.what = 18;
			msg.obj = activity.arService.parseAppList(response, taskCount2, activity.getIntent().getStringExtra("url"));
			activity.handler2.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
