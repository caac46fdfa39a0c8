/*
 * Service that owns the remote desktop session. onCreate builds the RdpSession with its sink and
 * session channel, copies the display size into RdpConfig and ScreenSize, applies colour and
 * theming preferences, and starts a keep-alive timer. Each start intent becomes a Message for
 * ServiceHandler on a background HandlerThread, with the intent's flags as the message code and
 * its extras as data. Clients bind through ServiceBinder, and onDestroy disconnects any connector
 * and stops the timer.
 */
package com.android.rdp.session;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.rdp.app.RdpApplication;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;

import com.android.arlogin.activity.R;
import com.android.arlogin.util.ArLoginApi;
import com.jaldetra.core.ConnectionException;
import com.jaldetra.core.PerformanceFlags;
import com.jaldetra.core.RdpClient;
import com.jaldetra.core.RdpConfig;
import com.jaldetra.core.RdpSession;
import com.jaldetra.core.channel.SessionChannel;
import com.jaldetra.core.channel.ShellHandler;
import com.jaldetra.core.sink.ClientSink;

import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public class RdpService extends Service {

	private SharedPreferences prefs;
	RdpSession session;
	NotificationManager notifier;
	int screenLong, screenShort;
	ClientSink clientSink;
	ConnectThread worker;
	RdpClient connector;
	ShellHandler shellHandler;
	RdpApplication app;
	private boolean themeEnabled;

	ArLoginApi arManager;

	SessionChannel sessionChannel;
	// Read by the keep-alive timer while the handler thread adds and removes ids.
	CopyOnWriteArrayList pendingList;
	/**
	 * 300000 ms, five minutes: both the first delay and the repeat period of SessionSyncTask.
	 */
	static final int TIMEOUT = 300000;
	private Timer timer;
	String sid;

	/**
	 * When the device size exceeds the desktop on both axes, the device size is returned.
	 * Otherwise each side takes the larger value and one side is stretched to ratio r. Example in
	 * landscape with device 1280x800 and desktop 1920x1080: r is 0.625 and 1920/0.625 > 1080, so
	 * the result is 1920x1200. Returns null when neither test passes.
	 */
	private PointF fitSize(int sw, int sh, int w, int h, float r,
			boolean landscape) {
		if (sw > w && sh > h) {
			// zoom
			return new PointF(sw, sh);
		} else {

			sw = Math.max(sw, w);
			sh = Math.max(sh, h);

			// shrink
			if (landscape) {

				if (sw / r > sh) {
					return new PointF(sw, sw * r);
				}

				if (sh * r > sw) {
					return new PointF(sh * r, sh);
				}
			} else {

				if (sh / r > sw) {
					return new PointF(sh / r, sh);
				}

				if (sw * r > sh) {
					return new PointF(sw, sw * r);
				}
			}
		}

		return null;
	}

	/**
	 * Ongoing and not clearable, and it opens rdpActivity when tapped. The fixed id 0 makes each
	 * call replace the previous notification.
	 */
	final void showNotification(String text) {
		Notification notif = new Notification(R.drawable.ar, text,
				System.currentTimeMillis());
		PendingIntent launchIntent = PendingIntent
				.getActivity(this, 0, new Intent(this, rdpActivity.class), 0);
		notif.flags = Notification.FLAG_NO_CLEAR
				| Notification.FLAG_ONGOING_EVENT;
		notif.contentIntent = launchIntent;
		notif.extras.putCharSequence(Notification.EXTRA_TITLE, "AR");
		notif.extras.putCharSequence(Notification.EXTRA_TEXT, text);

		notifier.notify(0, notif);
	}

	/**
	 * Pairs the device side that matches the desktop's orientation with sw. Example: a portrait
	 * device 800x1280 and a desktop 1024x768 give 1280 with sw, 800 with sh, and r 0.625.
	 */
	public PointF getScaledSize(int sw, int sh) {
		// reshape bitmap
		int large, medium;
		float r;
		boolean landscape;
		if (sw > sh) {
			landscape = true;
			if (ScreenSize.height < ScreenSize.width) {

				large = ScreenSize.width;
				medium = ScreenSize.height;
			} else {

				large = ScreenSize.height;
				medium = ScreenSize.width;
			}

		} else {
			landscape = false;
			if (ScreenSize.height < ScreenSize.width) {

				large = ScreenSize.height;
				medium = ScreenSize.width;
			} else {

				large = ScreenSize.width;
				medium = ScreenSize.height;
			}

		}
		// ratio of the shorter side to the longer one
		if (large > medium)
			r = medium / (float) large;
		else
			r = large / (float) medium;

		return fitSize(large, medium, sw, sh, r, landscape);
	}

	@Override
	public IBinder onBind(Intent service) {
		return binder;
	}

	private ServiceHandler handler;
	private Looper looper;

	public ServiceBinder binder = new ServiceBinder(this);

	@Override
	public void onCreate() {
		super.onCreate();
		rdpActivity.clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		session = new RdpSession();
		notifier = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		clientSink = new ClientSink();
		
		sessionChannel = new SessionChannel(this);
		try {
			// A ConnectionException here is only printed, and the service keeps starting without
			// the sink or channel.
			session.setSink(clientSink);
			session.addChannel(sessionChannel);
		} catch (ConnectionException e) {
			e.printStackTrace();
		}

		app = (RdpApplication) getApplication();

		shellHandler = ShellHandler
				.getInstance(getApplicationContext());

		// Now handle incoming messages in separate thread

		// we shouldn't block the UI thread
		// for obvious reasons!
		HandlerThread thread = new HandlerThread("con",
				Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		looper = thread.getLooper();
		handler = new ServiceHandler(this, looper);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Device pixels become RdpConfig's screen size, which ImageZoomHelper reads for its
		// limits.
		RdpConfig.screenWidth = metrics.widthPixels;
		RdpConfig.screenHeight = metrics.heightPixels;
		
		screenLong = Math.max(RdpConfig.screenWidth, RdpConfig.screenHeight);
		screenShort = Math.min(RdpConfig.screenWidth, RdpConfig.screenHeight);

		ScreenSize.height = metrics.heightPixels;
		ScreenSize.width = metrics.widthPixels;

		// CHECK COLOR DEPTH


RdpConfig.colorDepth=Integer.valueOf(prefs.getString("list_color", "24"));

		// With theming off, DISABLE_THEMING is ORed into the static options; nothing here clears
		// it again.
		themeEnabled = prefs.getBoolean("check_theme", true);
		RdpConfig.options = themeEnabled ? RdpConfig.options
				: RdpConfig.options | PerformanceFlags.DISABLE_THEMING;
				
		arManager=ArLoginApi.getInstance();
		
		timer=new Timer();
    	pendingList =new CopyOnWriteArrayList();
		timer.schedule(new SessionSyncTask(this), TIMEOUT, TIMEOUT);
		
	}

	@Override
	public void onDestroy() {
		// The disconnect happens only if a connector was created; the timer always exists because
		// onCreate made it.
		super.onDestroy();
		if (connector != null) {
			connector.disconnect();
		}
		timer.cancel();
		System.gc();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent returns at once, so no message is queued.
		if ( intent == null ) return -1;
		final Message msg = handler.obtainMessage();
		msg.setData(intent.getExtras());
		// The intent's flags, not its action, select the ServiceHandler case.
		msg.what = intent.getFlags();
		handler.sendMessage(msg);
		return Service.START_NOT_STICKY;
		
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

}
