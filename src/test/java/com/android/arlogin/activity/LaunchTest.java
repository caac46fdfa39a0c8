package com.android.arlogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.Looper;

import com.android.arlogin.util.ArLoginApi;
import com.android.arlogin.util.FarmEntry;
import com.android.arlogin.util.FarmXmlStore;
import com.android.arlogin.util.LoginParams;
import com.android.rdp.session.RdpService;
import com.android.rdp.session.SessionTest;
import com.jaldetra.core.ClientHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Properties;

import standin.WebServiceStandIn;

/** Launching a published app from the app list, up to the session service (AppViewHandler 0 never runs). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	Application app;
	Properties settings;
	WebServiceStandIn web;
	ServerSocket host;
	int hostPort;
	AppViewActivity activity;

	@Before
	public void startWebService() throws Exception {
		BaseActivity.appList = null;
		FarmXmlStore.clientId = "client-1";
		ClientHolder.current = null;
		app = RuntimeEnvironment.getApplication();
		settings = WebServiceStandIn.settings("stubs/server/standin/standin.properties");
		host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()); // takes the connection, never answers
		hostPort = host.getLocalPort();
		settings.setProperty("host.address", "127.0.0.1:" + hostPort);
	}

	/** Logs in to the web-service stand-in and opens the app list it gives. */
	void openAppList() throws Exception {
		web = new WebServiceStandIn(settings, 0).start();
		ArLoginApi api = ArLoginApi.getInstance();
		ArLoginApi.serverHost = "127.0.0.1:" + web.getPort();
		LoginParams login = new LoginParams();
		login.setUserName("alice");
		login.setPassword(settings.getProperty("user.alice"));
		String sid = api.parseValue(api.requestLogin(login), "SID");
		String list = api.requestAppList(sid, true, true);
		ArrayList apps = api.parseAppList(list, Integer.parseInt(api.parseValue(list, "Count")), ArLoginApi.serverHost);
		Intent intent = new Intent(app, AppViewActivity.class).putParcelableArrayListExtra("app", apps)
				.putExtra("sId", sid).putExtra("arMac", "00:11:22:33:44:55").putExtra("index", 0).putExtra("name", "alice");
		activity = Robolectric.buildActivity(AppViewActivity.class, intent).setup().get();
	}

	@After
	public void stopWebService() throws Exception {
		if (activity.timer != null) {
			activity.timer.cancel();
		}
		if (ClientHolder.current != null) {
			ClientHolder.current.disconnect();
		}
		host.close();
		web.stop();
	}

	void broadcast(int ar) {
		app.sendBroadcast(new Intent(AppViewActivity.ACTION_VR).putExtra("ar", ar));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchStartsTheSessionServiceAndTimesOut() throws Exception {
		openAppList();
		activity.onItemClick(null, null, 0, 0);
		SessionTest.await(() -> activity.progressDialog2.getProgress() == 10);
		Intent info = shadowOf(app).getNextStartedService(), connect = shadowOf(app).getNextStartedService();
		assertEquals(RdpService.class.getName(), connect.getComponent().getClassName());
		// LoginThread reuses one Intent for flags 1 and 2; Robolectric records the object, not a copy
		ServiceController<RdpService> service = Robolectric.buildService(RdpService.class, new Intent(info).setFlags(1))
				.create().startCommand(0, 1);
		NotificationManager notifier = app.getSystemService(NotificationManager.class);
		SessionTest.await(() -> shadowOf(notifier).getAllNotifications().size() == 1);
		assertEquals("记事本", shadowOf(notifier).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		FarmEntry farm = (FarmEntry) connect.getSerializableExtra("result");
		assertEquals("127.0.0.1:" + hostPort, farm.getDirectAddress());
		assertEquals(settings.getProperty("win.user"), farm.getWinUserName());
		assertEquals(settings.getProperty("win.password"), farm.getPassword());
		assertEquals("16/0/4/800/600", farm.getColorDepth() + "/" + farm.getMode() + "/" + farm.getKeyboardType()
				+ "/" + farm.getMobileMinWidth() + "/" + farm.getMobileMinHeight());
		service.withIntent(connect).startCommand(0, 2);
		SessionTest.await(() -> ClientHolder.current != null);

		// the progress steps: connected 25 %, negotiating, 75 %
		broadcast(4);
		assertEquals(25, activity.progressDialog2.getProgress());
		broadcast(1);
		assertEquals(70, activity.progressDialog2.getProgress());
		broadcast(5);
		assertEquals(75, activity.progressDialog2.getProgress());

		// the negotiation time-out: RdpService flag 3 disconnects and broadcasts 6
		new NegotiateTimeoutTask((AppViewHandler) activity.handler2).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.progressDialog2.isShowing());
		Intent disconnect = shadowOf(app).getNextStartedService();
		assertEquals(3, disconnect.getFlags());
		service.withIntent(disconnect).startCommand(0, 3);
		SessionTest.await(() -> new ArrayList<Intent>(shadowOf(app).getBroadcastIntents()).stream().anyMatch(i -> i.getIntExtra("ar", -1) == 6));
		assertTrue(activity.itemClickable);
	}

	@Test
	public void aHostThatRefusesTheConnectionEndsTheLaunchAtOnce() throws Exception {
		host.close(); // nothing listens there now
		openAppList();
		activity.onItemClick(null, null, 0, 0);
		SessionTest.await(() -> activity.progressDialog2.getProgress() == 10);
		shadowOf(app).getNextStartedService();
		Intent connect = shadowOf(app).getNextStartedService();
		Robolectric.buildService(RdpService.class, connect).create().startCommand(0, 2);
		// well before the 25 s connect time-out
		SessionTest.await(() -> !activity.progressDialog2.isShowing());
		assertEquals(3, shadowOf(app).getNextStartedService().getFlags());
		assertTrue(activity.itemClickable);
	}

	@Test
	public void broadcastsOfOtherAppsAreNotHeard() throws Exception {
		openAppList();
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE,
				app.getPackageManager().getPermissionInfo(AppViewActivity.PERMISSION_VR, 0).protectionLevel);
		// the sender lacks the permission, as an app of another signer does
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];
		shadowOf(app).denyPermissions(AppViewActivity.PERMISSION_VR);
		broadcast(9);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void anOlderServerGivesItsToast() throws Exception {
		settings.setProperty("farm.version", "5.2.0.7000");
		openAppList();
		activity.onItemClick(null, null, 0, 0);
		SessionTest.await(() -> "只兼容5.2.0.7193版本以上服务器".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.progressDialog2.isShowing());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
