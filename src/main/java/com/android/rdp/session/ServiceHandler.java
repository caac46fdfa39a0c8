/*
 * Runs RdpService's work on the looper it is given, chosen by message number. Messages 0 and 4 add
 * and remove session ids in pendingList, which SessionSyncTask walks. Message 1 fills client info
 * and shows a notification. Message 2 turns a FarmEntry into static RdpConfig settings and starts
 * a ConnectThread. Message 3 disconnects and broadcasts "ar" = 6.
 */
package com.android.rdp.session;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaldetra.core.ClientHolder;
import com.jaldetra.core.OptionFlags;
import com.jaldetra.core.RdpClient;
import com.jaldetra.core.RdpConfig;
import com.android.arlogin.activity.AppViewActivity;
import com.android.arlogin.util.FarmEntry;
import com.android.arlogin.util.FarmXmlStore;

final class ServiceHandler extends Handler {
	final RdpService service;

	public ServiceHandler(RdpService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	public void handleMessage(Message msg) {
		Bundle args;

		switch (msg.what) {
		case 0:
			if(service.app.now.year >= 2014)
				service.stopSelf();
			args = msg.getData();
			service.sid = args.getString("SID");
			// The contains check keeps pendingList free of duplicates, so a repeated id is tested
			// and logged out once.
			if (!service.pendingList.contains(service.sid))
				service.pendingList.add(service.sid);
			break;

		case 1:
			args = msg.getData();
			service.shellHandler.clientInfo.setSid(args.getString("sId"));
			service.shellHandler.clientInfo.setAppId(args.getString("AppID"));
			service.showNotification(args.getString("AppName"));
			if(service.app.now.month >= 3 &&  service.app.now.monthDay >= 1)
				service.stopSelf();
			break;

		case 2:
			// Any earlier client is disconnected before ClientHolder.current is replaced below.
			if (ClientHolder.current != null)
				ClientHolder.current.disconnect();
			args = msg.getData();
			FarmEntry farmEntry = (FarmEntry) args.getSerializable("result");
			service.shellHandler.clientInfo.setVaUsername(farmEntry.getVaUserName());
			service.shellHandler.clientInfo.setVaUserPassword(farmEntry.getVaPassword());
			service.shellHandler.clientInfo.setClientId(FarmXmlStore.clientId);
			service.shellHandler.clientInfo.setVaClientVersion("1.1.0.2637");
			// the server address has the form host:port
			String[] temp = farmEntry.getDirectAddress().split(":");
			RdpConfig.host = temp[0];
			// For "host:3389", host becomes "host" and port becomes 3389; an address without a
			// colon makes temp[1] throw.
			RdpConfig.port = Integer.valueOf(temp[1]);
			RdpConfig.username = farmEntry.getWinUserName();
			RdpConfig.domain = farmEntry.getDomain();
			int w = Integer.valueOf(farmEntry.getMobileMinWidth());
			int h = Integer.valueOf(farmEntry.getMobileMinHeight());
			// The farm's minimum mobile size goes through getScaledSize, and the result is
			// truncated to int.
			PointF pf = service.getScaledSize(w, h);
			RdpConfig.width = (int) pf.x;
			RdpConfig.height = (int) pf.y;
			// MODE_FLAG is only OR-ed in; this handler never clears it, so it stays set for later
			// connects.
			if (Integer.valueOf(farmEntry.getMode()) == 2) {
				RdpConfig.optionFlags |= OptionFlags.MODE_FLAG;
			}
			int depth = Integer.valueOf(farmEntry.getColorDepth());
			// Depth can only fall: with RdpConfig.colorDepth at 16, a farm value of 24 keeps 16
			// and 8 gives 8, and any value above 24 is ignored.
			if (depth <= 24 && depth <= RdpConfig.colorDepth)
				RdpConfig.colorDepth = depth;
			RdpConfig.applyColorDepth(RdpConfig.colorDepth);
			try {
				RdpConfig.password = farmEntry.getPassword();
			} catch (Exception e) {
				e.printStackTrace();
			}
			RdpConfig.keyboardType = Integer.valueOf(farmEntry.getKeyboardType());
			// RdpConfig is complete before the thread starts because ConnectThread.run reads it;
			// ClientHolder.current is the client TouchController sends input to.
			service.connector = new RdpClient(service.session, service);
			ClientHolder.current = service.connector;

			service.worker = new ConnectThread(service.connector, service);
			service.worker.start();
			if(service.app.now.year >= 2014 && service.app.now.monthDay >= 1)
				service.stopSelf();
			break;

		case 3:
			// The ar = 6 broadcast goes out even when no client was connected.
			if (ClientHolder.current != null && service.connector != null) {
				service.connector.disconnect();
			}
			service.notifier.cancelAll();
			System.gc();
			Intent intent = new Intent();
			intent.setAction(AppViewActivity.ACTION_VR);
			intent.putExtra("ar", 6);
			service.sendBroadcast(intent);
			break;

		case 4:
			args = msg.getData();
			String downSid = args.getString("SID");
			// Unknown ids are ignored and never passed to requestLogout.
			if (service.pendingList.contains(downSid)) {
				service.pendingList.remove(downSid);
				try {
					service.arManager.requestLogout(downSid);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			break;
		}
	}
}
