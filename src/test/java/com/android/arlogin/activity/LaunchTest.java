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
import android.os.Looper;

import com.android.arlogin.util.ArLoginApi;
import com.android.arlogin.util.DesUtil;
import com.android.arlogin.util.FarmEntry;
import com.android.arlogin.util.FarmXmlStore;
import com.android.arlogin.util.ImageAndText;
import com.android.rdp.session.RdpService;
import com.jaldetra.core.ClientHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** Launching a published app from the app list, up to the session service (AppViewHandler 0 never runs). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	Application app;
	Properties settings = new Properties();
	HttpServer web;
	String farmVer = "5.2.1.8000";
	int hostPort;
	AppViewActivity activity;

	@Before
	public void startWebService() throws Exception {
		BaseActivity.appList = null;
		FarmXmlStore.clientId = "client-1";
		ClientHolder.current = null;
		app = RuntimeEnvironment.getApplication();
		settings.load(new FileReader("stubs/server/standin/standin.properties"));
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			hostPort = closed.getLocalPort(); // nothing listens there: the connect fails
		}
		// GetAppClientParam, answered with the keys ArLoginApi's parsers read
		web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		web.createContext("/VA/DC.ASP", exchange -> {
			String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
			String answer;
			try {
				answer = !form.contains("Cmd=GetAppClientParam") ? "Ret=unknown command"
						: "Ret=OK\r\nFarmVer=" + farmVer + "\r\nSID=S-1\r\nAppID=101\r\nDomain=" + settings.getProperty("win.domain")
						+ "\r\nWinUserName=" + settings.getProperty("win.user") + "\r\nWinPassword2="
						+ DesUtil.encrypt(settings.getProperty("win.password"), "CHANGEME") + "\r\nDrict_Addr=127.0.0.1:" + hostPort
						+ "\r\nPerFlagStr=24000000000000000000100000000040\r\nMobileMinWidth=800\r\nMobileMinHeight=600\r\n";
			} catch (Exception e) {
				answer = "Ret=" + e;
			}
			System.out.println("web: " + form.replace('&', ' '));
			byte[] body = answer.getBytes(StandardCharsets.ISO_8859_1);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		web.start();
		ArLoginApi.serverHost = "127.0.0.1:" + web.getAddress().getPort();
		ImageAndText item = new ImageAndText();
		item.setAppId("101");
		item.setAppName("记事本");
		item.setDescription("2013-01-05 09:30:00");
		item.setIconUrl("http://" + ArLoginApi.serverHost + "/AppIcon/101.gif");
		ArrayList<ImageAndText> apps = new ArrayList<ImageAndText>();
		apps.add(item);
		Intent intent = new Intent(app, AppViewActivity.class).putParcelableArrayListExtra("app", apps)
				.putExtra("sId", "S-1").putExtra("arMac", "00:11:22:33:44:55").putExtra("index", 0).putExtra("name", "alice");
		activity = Robolectric.buildActivity(AppViewActivity.class, intent).setup().get();
	}

	@After
	public void stopWebService() {
		if (activity.timer != null) {
			activity.timer.cancel();
		}
		web.stop(0);
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		boolean met = false;
		for (int i = 0; i < 200 && !(met = condition.getAsBoolean()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(met);
	}

	void broadcast(int ar) {
		app.sendBroadcast(new Intent(AppViewActivity.ACTION_VR).putExtra("ar", ar));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchStartsTheSessionServiceAndTimesOut() throws Exception {
		activity.onItemClick(null, null, 0, 0);
		await(() -> activity.progressDialog2.getProgress() == 10);
		Intent info = shadowOf(app).getNextStartedService(), connect = shadowOf(app).getNextStartedService();
		assertEquals(RdpService.class.getName(), connect.getComponent().getClassName());
		// LoginThread reuses one Intent for flags 1 and 2; Robolectric records the object, not a copy
		ServiceController<RdpService> service = Robolectric.buildService(RdpService.class, new Intent(info).setFlags(1))
				.create().startCommand(0, 1);
		NotificationManager notifier = app.getSystemService(NotificationManager.class);
		await(() -> shadowOf(notifier).getAllNotifications().size() == 1);
		assertEquals("记事本", shadowOf(notifier).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		FarmEntry farm = (FarmEntry) connect.getSerializableExtra("result");
		assertEquals("127.0.0.1:" + hostPort, farm.getFarmId());
		assertEquals(settings.getProperty("win.user"), farm.getPort());
		assertEquals(settings.getProperty("win.password"), farm.getPassword());
		assertEquals("24/1/4/800/600", farm.getGatewayHost() + "/" + farm.getDescription() + "/" + farm.getServerPath()
				+ "/" + farm.getUserName() + "/" + farm.getDisplayName());
		service.withIntent(connect).startCommand(0, 2);
		await(() -> ClientHolder.current != null);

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
		await(() -> new ArrayList<Intent>(shadowOf(app).getBroadcastIntents()).stream().anyMatch(i -> i.getIntExtra("ar", -1) == 6));
		assertTrue(activity.itemClickable);
	}

	@Test
	public void anOlderServerGivesItsToast() throws Exception {
		farmVer = "5.2.0.7000";
		activity.onItemClick(null, null, 0, 0);
		await(() -> "只兼容5.2.0.7193版本以上服务器".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.progressDialog2.isShowing());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
