package com.android.arlogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.arlogin.util.AddParameter;
import com.android.arlogin.util.ArLoginApi;
import com.android.arlogin.util.AsyncImageLoader;
import com.android.arlogin.util.FarmXmlStore;
import com.android.arlogin.util.ImageAndText;
import com.android.rdp.session.RdpService;
import com.jaldetra.core.ClientHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import standin.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	WebServiceStandIn server;
	ActivityController<ARLoginActivity> main;

	@Before
	public void setUp() throws Exception {
		BaseActivity.appList = null;
		FarmXmlStore.clientId = "client";
		AddARActivity.status = 0;
		ARLoginActivity.dataChanged = false;
		ARLoginActivity.editIndex = -1;
		ClientHolder.current = null;
		server = new WebServiceStandIn(WebServiceStandIn.settings("stubs/server/standin/standin.properties"), 0).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	static AddParameter entry(int port, String password) {
		AddParameter p = new AddParameter();
		p.setFarmName("集群1");
		p.setIp("127.0.0.1");
		p.setPort(String.valueOf(port));
		p.setUserName("alice");
		p.setPassword(password);
		p.setSavePassword(password.isEmpty() ? "false" : "true");
		return p;
	}

	/** Opens the main screen listing this entry and taps it. */
	ARLoginActivity tapEntry(AddParameter p) {
		BaseActivity.appList = new ArrayList();
		BaseActivity.appList.add(p);
		main = Robolectric.buildActivity(ARLoginActivity.class).setup();
		ListView list = main.get().findViewById(R.id.cluster_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return main.get();
	}

	/** Waits for the app list screen the login opens, and builds it. */
	AppViewActivity appView(BaseActivity activity) throws InterruptedException {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppViewActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AppViewActivity.class, intent).setup().get();
	}

	Intent serviceStarted() throws InterruptedException {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		waitFor(() -> app.peekNextStartedService() != null);
		return app.getNextStartedService();
	}

	int highlight(ARLoginActivity activity) {
		ListView list = activity.findViewById(R.id.cluster_list);
		View row = list.getAdapter().getView(0, null, list);
		return ((GradientDrawable) row.getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void savedPasswordLogsInAndListsTheApps() throws Exception {
		AddParameter p = entry(server.getPort(), "secret");
		ARLoginActivity activity = tapEntry(p);
		AppViewActivity view = appView(activity);
		Intent service = serviceStarted();
		assertEquals(p.getSid(), service.getStringExtra("SID"));
		assertEquals(0, service.getFlags());
		assertTrue(server.handled.contains("GetAppList " + p.getSid()));

		assertEquals("AR-集群1", ((TextView) view.findViewById(R.id.app_title_text)).getText().toString());
		ListView grid = view.findViewById(R.id.app_grid);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount()); // the type-30 app is skipped
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("记事本", ((TextView) cell.findViewById(R.id.text_grid_item)).getText().toString());
		File icon = new File(view.getCacheDir(), "101.gif");
		waitFor(() -> icon.length() > 0);
		assertTrue(server.handled.contains("GET /AppIcon/101.gif"));

		// highlighted, and tapped again (on a main screen made anew) it opens the list without a new login
		assertEquals(0xFF9EC8F0, highlight(activity));
		int requests = server.handled.size();
		activity = Robolectric.buildActivity(ARLoginActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.cluster_list);
		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		view = appView(activity);
		assertEquals("AR-集群1", ((TextView) view.findViewById(R.id.app_title_text)).getText().toString());
		assertEquals(requests, server.handled.size());
	}

	@Test
	public void withoutSavedPasswordTheDialogAsksForIt() throws Exception {
		AddParameter p = entry(server.getPort(), "");
		ARLoginActivity activity = tapEntry(p);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		activity.passwordInput.setText("secret");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		appView(activity);
		assertTrue(server.handled.contains("Login alice"));
	}

	@Test
	public void refusedLoginShowsTheServersMessage() throws Exception {
		AddParameter p = entry(server.getPort(), "wrong");
		p.setFarmDomains("127.0.0.1"); // FarmDomains as an earlier login left them
		ARLoginActivity activity = tapEntry(p);
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.handled.size() <= 2);

		// each failed login tries the FarmDomains again
		p.setFarmDomains("127.0.0.1,127.0.0.1");
		ListView list = activity.findViewById(R.id.cluster_list);
		for (int tap = 1; tap <= 2; tap++) {
			int before = server.handled.size();
			int toasts = ShadowToast.shownToastCount();
			list.performItemClick(null, 0, 0);
			waitFor(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals(3, server.handled.size() - before);
		}
	}

	@Test
	public void queryServerTriesTheFarmDomainsInTurn() throws Exception {
		ARLoginActivity activity = Robolectric.buildActivity(ARLoginActivity.class).setup().get();
		AddParameter p = entry(server.getPort(), "secret");
		p.setFarmDomains("127.0.0.3,127.0.0.1");
		activity.parameter = p;
		activity.serverAddress = "127.0.0.2";
		String response = activity.queryServer();
		assertTrue(response.startsWith("Ret=OK"));
		assertEquals("127.0.0.1", p.getLastLoginOkDomain());
		assertEquals(1, server.handled.size());
	}

	@Test
	public void refreshAsksTheServerAgain() throws Exception {
		AddParameter p = entry(server.getPort(), "secret");
		AppViewActivity view = appView(tapEntry(p));
		ListView grid = view.findViewById(R.id.app_grid);
		waitFor(() -> grid.getAdapter() != null);
		Object shown = grid.getAdapter();
		view.findViewById(R.id.text_refresh).performClick();
		waitFor(() -> grid.getAdapter() != shown);
		assertEquals(2, server.handled.stream().filter(("GetAppList " + p.getSid())::equals).count());
		assertEquals(2, view.appList2.size());
		assertEquals("http://127.0.0.1:" + server.getPort() + "/AppIcon/101.gif", ((ImageAndText) view.appList2.get(0)).getIconUrl());

		// refused, the session having ended: the list shown stays
		ArLoginApi.getInstance().requestLogout(p.getSid());
		view.findViewById(R.id.text_refresh).performClick();
		waitFor(() -> server.handled.stream().filter(("GetAppList " + p.getSid())::equals).count() == 3);
		assertEquals(2, view.appList2.size());
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void iconCachedInTheAfternoonIsNotFetchedAgain() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String url = "http://127.0.0.1:" + server.getPort() + "/AppIcon/101.gif";
		AsyncImageLoader.loadCachedDrawable(context, url, "2013-01-05 09:30:00");
		new File(context.getCacheDir(), "101.gif").setLastModified(
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2013-01-05 15:00:00").getTime());
		AsyncImageLoader.loadCachedDrawable(context, url, "2013-01-05 09:30:00");
		assertEquals(1, server.handled.stream().filter("GET /AppIcon/101.gif"::equals).count());
	}

	@Test
	public void logOffEndsTheSessionAndTheEntryIsNoLongerHighlighted() throws Exception {
		AddParameter p = entry(server.getPort(), "secret");
		AppViewActivity view = appView(tapEntry(p));
		Intent login = serviceStarted();
		view.findViewById(R.id.text_off).performClick();
		Intent off = serviceStarted();
		assertEquals(4, off.getFlags());
		Robolectric.buildService(RdpService.class, login).create().startCommand(0, 1).withIntent(off).startCommand(0, 2);
		waitFor(() -> server.handled.contains("Logout " + p.getSid()));
		main.pause().stop().restart().resume();
		assertEquals(0xFFFFFFFF, highlight(main.get()));
	}

	@Test
	public void addScreenLoginAddsTheNewEntryAndReplacesAnEditedOne() throws Exception {
		BaseActivity.appList = new ArrayList();
		AddARActivity.editIndex = 1; // left by an earlier edit
		for (int statu = 1; statu <= 2; statu++) {
			Intent intent = new Intent().putExtra("statu", statu).putExtra("key", 0);
			AddARActivity add = Robolectric.buildActivity(AddARActivity.class, intent).setup().get();
			((EditText) add.findViewById(R.id.ip_edit)).setText("127.0.0.1");
			((EditText) add.findViewById(R.id.port_edit)).setText(String.valueOf(server.getPort()));
			((EditText) add.findViewById(R.id.username_edit)).setText("alice");
			((EditText) add.findViewById(R.id.userpw_edit)).setText("secret");
			((CheckBox) add.findViewById(R.id.tobut)).setChecked(true);
			add.findViewById(R.id.login_but).performClick();
			assertEquals(0, appView(add).getIntent().getIntExtra("index", -1)); // the row log off clears
			assertEquals(1, BaseActivity.appList.size());
			AddParameter p = (AddParameter) BaseActivity.appList.get(0);
			assertTrue(p.getEnabled() && server.handled.contains("GetAppList " + p.getSid()));
		}
	}

	@Test
	public void appListRefusedAfterLoginShowsTheServersMessage() throws Exception {
		server.stop();
		Properties settings = WebServiceStandIn.settings("stubs/server/standin/standin.properties");
		settings.setProperty("session.timeout", "-1"); // every session has timed out when asked again
		server = new WebServiceStandIn(settings, 0).start();
		tapEntry(entry(server.getPort(), "secret"));
		waitFor(() -> WebServiceStandIn.NO_LOGIN.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void addressWhereNothingAnswersShowsCommunicationError() throws Exception {
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		ARLoginActivity activity = tapEntry(entry(closed, "secret"));
		waitFor(() -> activity.getString(R.string.communicationError).equals(ShadowToast.getTextOfLatestToast()));
	}
}
