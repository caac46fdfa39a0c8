/*
 * Runs on the main thread and turns message codes from LoginThread, the timeout tasks,
 * AppViewReceiver, LoadAppsTask and the refresh button into dialog, list and navigation changes.
 * Codes 3, 4 and 1 start timers of 25, 50 and 10 seconds. Each of these timers posts code 2 when
 * it fires; code 2 sends flag 3 to RdpService and closes the dialog. Code 0 closes the dialog and
 * opens rdpActivity. Codes 16 and 18 install a fresh AppGridAdapter.
 */
package com.android.arlogin.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.listing.AppGridAdapter;
import com.android.rdp.session.RdpService;
import com.android.rdp.session.rdpActivity;

import java.util.ArrayList;
import java.util.Timer;

class AppViewHandler extends Handler {
	
	final AppViewActivity activity;
	
	AppViewHandler(AppViewActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressDialog2.setProgress(100);
			activity.progressDialog2.dismiss();
			
			Intent rd = new Intent(activity.getApplicationContext(), rdpActivity.class);
			activity.startActivity(rd);
			// If the native result differs from randomSeed*10-250 (computed with int wrap-around),
			// the activity finishes and the process exits with status 10.
			if(activity.randomSeed*10-250 != AppViewActivity.says(activity.randomSeed)) {
				activity.finish();
				System.exit(10);
			}
			// Relies on the timer that case 3 created earlier.
			activity.timer.cancel();
			break;
		
		case 1:
			activity.progressDialog2.setMessage("正在协商");
			activity.progressDialog2.setProgress(70);
			// The previous timer is cancelled before it is replaced, so only one timeout is ever
			// pending.
			activity.timer.cancel();
			activity.timer = new Timer();
			activity.timer.schedule(new NegotiateTimeoutTask(this), 10000);
			break;
		case 2:
			activity.launchIntent2 = new Intent(activity,RdpService.class);
			activity.launchIntent2.setFlags(3);
			activity.startService(activity.launchIntent2);
			if (activity.progressDialog2.isShowing())
				activity.progressDialog2.dismiss();
			activity.timer.cancel();
			break;
		case 3:
			activity.progressDialog2.setMessage("正在连接");
			activity.progressDialog2.setProgress(10);
			// Unlike cases 1 and 4, this case does not cancel an existing timer first.
			activity.timer = new Timer();
			activity.timer.schedule(new ConnectTimeoutTask(this), 25000);
			break;
		case 4:
			activity.progressDialog2.setProgress(25);
			activity.timer.cancel();
			activity.timer = new Timer();
			activity.timer.schedule(new LoginTimeoutTask(this), 50000);
			break;
		case 5:
			activity.progressDialog2.setProgress(75);
			break;
		case 6:
			if (activity.progressDialog2 != null)
				activity.progressDialog2.dismiss();
			break;
		case 7:
			activity.progressDialog2.setProgress(activity.progressDialog2.getProgress() + 1);
			break;
		case 8:
			activity.extras = msg.getData();
			String errStr = activity.extras.getString("no").toString();
			if (activity.progressDialog2 != null && activity.progressDialog2.isShowing()) {
				activity.progressDialog2.dismiss();
			}

			if (!(errStr == null || "".equals(errStr))) 
				Toast.makeText(activity, errStr, Toast.LENGTH_LONG).show();
			// A not-logged-in error returns to the login screen and closes this one.
			if (errStr.equals(activity.getString(R.string.noLogin))) {
				activity.launchIntent2 = new Intent();
				activity.launchIntent2.setClass(activity, ARLoginActivity.class);
				activity.startActivity(activity.launchIntent2);
				activity.finish();
			}
			break;
		case 9:
			Toast.makeText(activity, "未发布程序", Toast.LENGTH_LONG).show();
			break;
		case 16:
			activity.appAdapter = new AppGridAdapter(activity, activity.appList2, activity.appGrid);
			activity.appGrid.setAdapter(activity.appAdapter);
			break;
		case 17:
			// The request runs on its own thread; the list shown stays until message 18 brings the
			// new one.
			new Thread(new RefreshRunnable(activity)).start();
			break;
		case 18:
			activity.appList2 = (ArrayList) msg.obj;
			activity.appAdapter = new AppGridAdapter(activity, activity.appList2, activity.appGrid);
			activity.appGrid.setAdapter(activity.appAdapter);
			break;
		}
	}
}
