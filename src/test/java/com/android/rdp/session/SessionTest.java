package com.android.rdp.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.arlogin.activity.AppViewActivity;
import com.android.arlogin.activity.R;
import com.android.arlogin.util.DesUtil;
import com.android.arlogin.util.FarmEntry;
import com.jaldetra.core.ClientHolder;
import com.jaldetra.core.RdpConfig;
import com.jaldetra.core.channel.ImeHandler;
import com.jaldetra.core.channel.ShellHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import standin.HostStandIn;

/** The remote session against the host stand-in, begun behind the checks as ServiceHandler case 2 does. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	static final int BACKGROUND = 0xff3a6ea5, MARK = 0xffff0000;
	Application app;
	Properties settings = new Properties();
	HostStandIn host;
	ServiceController<RdpService> service;

	@Before
	public void startHost() throws Exception {
		ClientHolder.current = null;
		rdpActivity.handler = null;
		rdpActivity.touchMode = rdpActivity.mouseMode = TouchController.gestureState = TouchButtonListener.activeState = 0;
		RdpConfig.optionFlags = 0;
		RdpConfig.colorDepth = 24;
		for (Class<?> c : new Class<?>[] { ShellHandler.class, ImeHandler.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		app = RuntimeEnvironment.getApplication();
		settings.load(new FileReader("stubs/server/standin/standin.properties"));
		host = new HostStandIn(settings);
		host.expectSession("S-1", "101");
		host.start(0);
	}

	@After
	public void stopHost() throws Exception {
		if (ClientHolder.current != null) {
			ClientHolder.current.disconnect();
		}
		host.stop();
	}

	/** Service flags 1 and 2 with a FarmEntry filled as LoginThread fills it. */
	RdpService connect() throws Exception {
		Intent info = new Intent(app, RdpService.class).setFlags(1).putExtra("AppName", "记事本")
				.putExtra("AppID", "101").putExtra("sId", "S-1");
		service = Robolectric.buildService(RdpService.class, info).create().startCommand(0, 1);
		FarmEntry farm = new FarmEntry();
		farm.setDirectAddress("127.0.0.1:" + host.getPort());
		farm.setDomain(settings.getProperty("win.domain"));
		farm.setWinUserName(settings.getProperty("win.user"));
		farm.setEncryptedPassword(DesUtil.encrypt(settings.getProperty("win.password"), "CHANGEME"));
		farm.setMobileMinWidth("800");
		farm.setMobileMinHeight("600");
		farm.setMode("1");
		farm.setColorDepth("24");
		farm.setKeyboardType("4");
		service.withIntent(new Intent(app, RdpService.class).setFlags(2).putExtra("result", farm)).startCommand(0, 2);
		RdpService s = service.get();
		await(() -> s.clientSink.getBitmap() != null && host.events.contains("client info SID=S-1 AppID=101 accepted"));
		assertSame(s.connector, ClientHolder.current);
		return s;
	}

	/** Runs the main looper until the condition holds, 10 s at most. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		boolean met = false;
		for (int i = 0; i < 200 && !(met = condition.getAsBoolean()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(met);
	}

	void awaitEvent(String prefix) throws InterruptedException {
		await(() -> new ArrayList<String>(host.events).stream().anyMatch(e -> e.startsWith(prefix)));
	}

	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Remote coordinates of a point of the view, by the image matrix. */
	static int[] remote(rdpActivity a, float x, float y) {
		float[] v = new float[9];
		a.screenView.getImageMatrix().getValues(v);
		return new int[] { (int) ((x - v[Matrix.MTRANS_X]) / v[Matrix.MSCALE_X]), (int) ((y - v[Matrix.MTRANS_Y]) / v[Matrix.MSCALE_X]) };
	}

	List<Integer> arBroadcasts() {
		List<Integer> ar = new ArrayList<Integer>();
		for (Intent i : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) { // sent from other threads
			if (AppViewActivity.ACTION_VR.equals(i.getAction())) {
				ar.add(i.getIntExtra("ar", -1));
			}
		}
		return ar;
	}

	@Test
	public void sessionScreenShowsTheHostAndSendsInput() throws Exception {
		RdpService s = connect();
		assertTrue(shadowOf(s).isStoppedBySelf()); // the expiry check acts today
		await(() -> arBroadcasts().equals(List.of(4, 1, 5, 0)));
		assertTrue(new ArrayList<String>(host.events).stream().anyMatch(e -> e.contains("Manager/ClientInfo2") && e.contains("CodePage=936")));
		ActivityController<rdpActivity> controller = Robolectric.buildActivity(rdpActivity.class).setup();
		rdpActivity a = controller.get();
		Bitmap screen = ((BitmapDrawable) a.screenView.getDrawable()).getBitmap();
		assertSame(s.clientSink.getBitmap(), screen);
		assertEquals(BACKGROUND, screen.getPixel(5, 5));

		// a tap: left click at the remote point, whose mark comes back
		int[] p = remote(a, 40, 60);
		touch(a.screenView, MotionEvent.ACTION_DOWN, 40, 60);
		touch(a.screenView, MotionEvent.ACTION_UP, 40, 60);
		idleFor(400);
		awaitEvent("mouse flags=0x9000 x=" + p[0] + " y=" + p[1]);
		awaitEvent("mouse flags=0x1000 x=" + p[0] + " y=" + p[1]);
		await(() -> screen.getPixel(p[0], p[1]) == MARK);
		ScreenView.showCursor = true; // the pointer is drawn over the screen
		a.screenView.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));

		// long press drags: press, move, release
		int[] from = remote(a, 100, 100), to = remote(a, 130, 110);
		touch(a.screenView, MotionEvent.ACTION_DOWN, 100, 100);
		idleFor(1000);
		touch(a.screenView, MotionEvent.ACTION_MOVE, 130, 110);
		touch(a.screenView, MotionEvent.ACTION_UP, 130, 110);
		awaitEvent("mouse flags=0x9000 x=" + from[0] + " y=" + from[1]);
		awaitEvent("mouse flags=0x800 x=" + to[0] + " y=" + to[1]);
		awaitEvent("mouse flags=0x1000 x=" + to[0] + " y=" + to[1]);

		// a double tap is a double click, even when the second tap moves a little
		host.events.clear();
		touch(a.screenView, MotionEvent.ACTION_DOWN, 200, 200);
		touch(a.screenView, MotionEvent.ACTION_UP, 200, 200);
		idleFor(50);
		touch(a.screenView, MotionEvent.ACTION_DOWN, 200, 200);
		touch(a.screenView, MotionEvent.ACTION_MOVE, 202, 201);
		touch(a.screenView, MotionEvent.ACTION_UP, 202, 201);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		awaitEvent("key scan=0x1e down");
		assertEquals(2, new ArrayList<String>(host.events).stream().filter(e -> e.startsWith("mouse flags=0x9000")).count());

		// the touch pad: right click, left click, scroll, function keys
		a.onMenuItemSelected(0, new RoboMenuItem(R.id.mouser));
		assertEquals(View.VISIBLE, a.touchPad.getVisibility());
		float b = TouchButtonView.buttonHeight;
		touch(a.touchPad, MotionEvent.ACTION_DOWN, b * .7f, b * .2f);
		touch(a.touchPad, MotionEvent.ACTION_UP, b * .7f, b * .2f);
		awaitEvent("mouse flags=0xa000");
		awaitEvent("mouse flags=0x2000");
		host.events.clear();
		touch(a.touchPad, MotionEvent.ACTION_DOWN, b / 2, b / 2);
		touch(a.touchPad, MotionEvent.ACTION_UP, b / 2, b / 2);
		awaitEvent("mouse flags=0x9000");
		touch(a.touchPad, MotionEvent.ACTION_DOWN, b * .8f, b * .5f);
		touch(a.touchPad, MotionEvent.ACTION_MOVE, b * .8f, b * .4f);
		touch(a.touchPad, MotionEvent.ACTION_UP, b * .8f, b * .4f);
		awaitEvent("mouse flags=0x8280");
		touch(a.touchPad, MotionEvent.ACTION_DOWN, b * .75f, b * .8f);
		touch(a.touchPad, MotionEvent.ACTION_UP, b * .75f, b * .8f);
		idleFor(10);
		assertEquals(View.VISIBLE, a.keyboardView.getVisibility());

		// the function keyboard sends its chord: Ctrl+C
		Keyboard.Key key = a.keyboardView.getKeyboard().getKeys().get(0);
		touch(a.keyboardView, MotionEvent.ACTION_DOWN, key.x + 5, key.y + 5);
		touch(a.keyboardView, MotionEvent.ACTION_UP, key.x + 5, key.y + 5);
		awaitEvent("key scan=0x1d up");
		List<String> events = new ArrayList<String>(host.events);
		int ctrl = events.indexOf("key scan=0x1d down");
		assertEquals(List.of("key scan=0x2e down", "key scan=0x2e up", "key scan=0x1d up"), events.subList(ctrl + 1, ctrl + 4));

		// hardware keys send scan codes, volume keys the wheel
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		awaitEvent("key scan=0x1e up");
		awaitEvent("mouse flags=0x8380");

		// the soft keyboard's text goes through LIme
		a.onMenuItemSelected(0, new RoboMenuItem(R.id.ime));
		a.mainView.editor.setText("你好");
		awaitEvent("ime text 你好");
		// the volume key turned the wheel once, on its press
		assertEquals(1, new ArrayList<String>(host.events).stream().filter(e -> e.startsWith("mouse flags=0x8380")).count());

		// exit with its dialog returns to the app list; leaving makes the service disconnect
		a.onMenuItemSelected(0, new RoboMenuItem(R.id.back));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent back = shadowOf(a).getNextStartedActivity();
		assertEquals(AppViewActivity.class.getName(), back.getComponent().getClassName());
		// single in its task, so the list already open below comes to the front
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
		assertTrue(a.isFinishing());
		controller.pause().stop().destroy();
		Intent close = shadowOf(app).getNextStartedService();
		assertEquals(3, close.getFlags());
		service.withIntent(close).startCommand(0, 3);
		awaitEvent("session closed");
		await(() -> arBroadcasts().contains(6));
	}

	@Test
	public void channelServicesActOnTheSession() throws Exception {
		connect();
		rdpActivity a = Robolectric.buildActivity(rdpActivity.class).setup().get();
		// the caret position pans the view to the caret
		host.sendChannel("LIme", "cList", "Fun=CaretPos,X=700,Y=500".getBytes());
		await(() -> remote(a, 0, 0)[0] > 0 && remote(a, 0, 0)[1] > 0);
		host.sendChannel("Shell", "St", "St=Reconnect".getBytes());
		await(() -> arBroadcasts().equals(List.of(4, 1, 5, 0, 0)));
		host.sendChannel("Shell", "Error", "gone".getBytes());
		await(() -> shadowOf(app).getNextStoppedService() != null);
		host.sendChannel("Shell", "St", "St=ShellStop".getBytes());
		await(a::isFinishing);
	}
}
