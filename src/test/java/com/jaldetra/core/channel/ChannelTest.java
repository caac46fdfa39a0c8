package com.jaldetra.core.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.android.arlogin.activity.AppViewActivity;
import com.android.rdp.session.ImageZoomHelper;
import com.android.rdp.session.RdpService;
import com.android.rdp.session.ScreenSize;
import com.android.rdp.session.ScreenView;
import com.android.rdp.session.rdpActivity;
import com.jaldetra.core.ByteReader;
import com.jaldetra.core.PacketWriter;
import com.jaldetra.core.RdpConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** The rules the session rests on: channel framing, the handlers' states, zoom clamping, scaling. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	Application app;
	List<byte[]> sent = new ArrayList<byte[]>();
	SessionChannel channel;
	Handler activity;

	@Before
	public void setUp() throws Exception {
		for (Class<?> c : new Class<?>[] { ShellHandler.class, ImeHandler.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		app = RuntimeEnvironment.getApplication();
		channel = new SessionChannel(app) {
			@Override
			public void sendPacket(PacketWriter packet) {
				sent.add(packet.getData());
			}
		};
		activity = new Handler(Looper.getMainLooper());
		rdpActivity.touchMode = 0;
		rdpActivity.handler = activity;
	}

	static byte[] frame(String ch, String display, byte[] data) {
		int total = 8 + ch.length() + display.length() + data.length;
		ByteBuffer b = ByteBuffer.allocate(total).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort((short) 19801).putInt(total).put((byte) ch.length()).put((byte) display.length());
		b.put(ch.getBytes()).put(display.getBytes()).put(data);
		return b.array();
	}

	void process(String ch, String display, String text) {
		channel.process(new ByteReader(frame(ch, display, text.getBytes(StandardCharsets.ISO_8859_1))));
	}

	/** Reads an outgoing packet back: {channel, display name, data}. */
	static String[] unframe(byte[] packet) {
		ByteBuffer b = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(19801, b.getShort());
		assertEquals(packet.length, b.getInt());
		int n = b.get(), d = b.get();
		return new String[] { new String(packet, 8, n), new String(packet, 8 + n, d),
				new String(packet, 8 + n + d, packet.length - 8 - n - d) };
	}

	List<Integer> ar() {
		List<Integer> ar = new ArrayList<Integer>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (AppViewActivity.ACTION_VR.equals(i.getAction())) {
				ar.add(i.getIntExtra("ar", -1));
			}
		}
		return ar;
	}

	@Test
	public void framingBothWaysAndManagerServices() throws Exception {
		process("Manager", "GetInfo2", "CodePage=936\r\nShell32Version=6.1\r\nWorkArea=0,0,800,600\r\nVer=6.1");
		String[] reply = unframe(sent.get(0));
		assertEquals("Manager", reply[0]);
		assertEquals("ClientInfo2", reply[1]);
		assertEquals("CodePage=936\r\nShell32Version=6.1\r\nWorkArea=0,0,800,600\r\nVer=6.1", reply[2]);

		ByteBuffer speed = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 1; i <= 8; i++) {
			speed.putInt(i * 100);
		}
		channel.process(new ByteReader(frame("Manager", "Speed", speed.array())));
		Field latency = SpeedStats.class.getDeclaredField("latency");
		latency.setAccessible(true);
		assertEquals(700L, latency.get(((ManagerHandler) channel.managerHandler).speedStats));
		assertEquals(1, sent.size());

		// a length shorter than the names is dropped
		byte[] raw = frame("Manager", "GetInfo2", new byte[0]);
		raw[2] = 10;
		channel.process(new ByteReader(raw));
		assertEquals(1, sent.size());
	}

	@Test
	public void shellHandlerStates() {
		channel.shellHandler.clientInfo.setSid("S-9");
		channel.shellHandler.clientInfo.setAppId("102");
		process("Shell", "GetClientInfo", "");
		String[] report = unframe(sent.get(0));
		assertEquals("ReportClientInfo", report[1]);
		String info = new String(Base64.getDecoder().decode(report[2]));
		assertTrue(info.startsWith("SID=S-9\r\nClientID=\r\nAppID=102\r\n"));
		process("Shell", "St", "ShellStart");
		process("Shell", "St", "App=1\r\nSt=ShellOk"); // two lines: not yet
		process("Shell", "St", "App=1\r\nSt=ShellOk\r\nPid=4");
		process("Shell", "St", "St=Reconnect");
		assertEquals(List.of(5, 1, 0, 0), ar());
		process("Shell", "St", "St=ShellStop");
		assertTrue(activity.hasMessages(1));
		assertNull(shadowOf(app).getNextStoppedService());
		process("Shell", "Error", "x");
		assertEquals(RdpService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void imeCaretPositionPansAndClampsAtZero() {
		RdpConfig.screenWidth = 800;
		RdpConfig.screenHeight = 600;
		ScreenView.zoomHelper = new ImageZoomHelper(400, 300, new ScreenView(app, null));
		process("LIme", "cList", "Fun=CaretPos,X=700,Y=700");
		float[] v = values(ScreenView.zoomHelper);
		assertEquals(-310f, v[Matrix.MTRANS_X], 0f); // right of the view: the caret lands at x=390
		assertEquals(-684f, v[Matrix.MTRANS_Y], 0f);
		process("LIme", "cList", "Fun=CaretPos,X=-5,Y=-5");
		v = values(ScreenView.zoomHelper);
		assertEquals(0f, v[Matrix.MTRANS_X], 0f); // left of the view: back to its left edge
		assertEquals(0f, v[Matrix.MTRANS_Y], 0f);
		assertTrue(activity.hasMessages(7));
		activity.removeMessages(7);
		process("LIme", "cList", "Fun=ImeOpened");
		assertTrue(!activity.hasMessages(7));

		((ImeHandler) channel.imeHandler).sendCaretQuery(true);
		assertEquals("Fun=GetCaretPos", unframe(sent.get(0))[2]);
	}

	/** The helper's matrix values, as it sets them on a view. */
	float[] values(ImageZoomHelper zoom) {
		float[] v = new float[9];
		zoom.applyMatrixTo(new ImageView(app) {
			@Override
			public void setImageMatrix(Matrix m) {
				m.getValues(v);
			}
		});
		return v;
	}

	static MotionEvent at(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void zoomIsClampedAndScaledSizeFollowsTheScreen() {
		RdpConfig.screenWidth = 800;
		RdpConfig.screenHeight = 600;
		ScreenView view = new ScreenView(app, null);
		ImageZoomHelper zoom = new ImageZoomHelper(400, 300, view);
		zoom.saveState(at(MotionEvent.ACTION_DOWN, 10, 10), view);
		zoom.zoomTo(at(MotionEvent.ACTION_MOVE, 10, 10), 5f);
		zoom.clampBounds();
		float[] v = values(zoom);
		assertEquals(3f, v[Matrix.MSCALE_X], 1e-4f); // at most 3
		zoom.saveState(at(MotionEvent.ACTION_DOWN, 10, 10), view);
		zoom.zoomTo(at(MotionEvent.ACTION_MOVE, 10, 10), 0.1f);
		zoom.clampBounds();
		v = values(zoom);
		assertEquals(0.5f, v[Matrix.MSCALE_X], 1e-4f); // at least the fit scale
		zoom.saveState(at(MotionEvent.ACTION_DOWN, 10, 10), view);
		zoom.dragTo(at(MotionEvent.ACTION_MOVE, 60, 70));
		zoom.clampBounds();
		v = values(zoom);
		assertEquals(0f, v[Matrix.MTRANS_X], 1e-4f); // the top-left stays inside the view
		assertEquals(0f, v[Matrix.MTRANS_Y], 1e-4f);

		ScreenSize.width = 320;
		ScreenSize.height = 470;
		RdpService service = new RdpService();
		assertEquals(new PointF(470, 320), service.getScaledSize(400, 300)); // smaller frame: the screen
		PointF shrunk = service.getScaledSize(800, 600); // larger: the screen's shape at the frame's width
		assertEquals(800f, shrunk.x, 0f);
		assertEquals(800f * 320 / 470, shrunk.y, 1e-3f);
	}
}
