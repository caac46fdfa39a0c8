package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the Windows host that runs the published apps (the real one can't be had). A TCP
 * server on loopback speaking the framing written at the top of com.jaldetra.core.RdpClient:
 * it checks CONNECT's user, password and domain against win.user / win.password / win.domain of
 * standin.properties (REFUSE otherwise), answers DESKTOP with the size asked for and sends its
 * screen, a plain background it keeps, as RECTs. Over channel "Va1" (SessionChannel's framing:
 * short 19801, int total length with the 8-byte header, byte name length, byte display-name
 * length, names, data; little-endian) it drives the session: Manager GetInfo2 -> ClientInfo2,
 * Shell St "ShellStart", Shell GetClientInfo -> ReportClientInfo (Base64; SID and AppID are
 * checked, a mismatch is answered with Shell Error), then the St=ShellOk lines; LIme cList
 * Fun=GetCaretPos is answered with Fun=CaretPos at the last left click. A left-button press
 * paints a mark into the screen and sends that RECT back. One line is printed per event.
 *
 * Start: java -cp target/test-classes standin.HostStandIn [properties file] [port]
 */
public class HostStandIn {
	static final int CONNECT = 1, INPUT = 2, CHANNEL = 3, ACCEPT = 4, REFUSE = 5, DESKTOP = 6, RECT = 7;
	static final int MARK = 8, MARK_COLOUR = 0xffff0000;

	private final Properties props;
	private final int background;
	private ServerSocket server;
	private volatile DataOutputStream out;
	private int[] screen;
	private int width, height, caretX, caretY;
	private volatile String expectedSid, expectedAppId;
	/** Every line printed, for tests to observe. */
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public HostStandIn(Properties props) {
		this.props = props;
		background = (int) Long.parseLong(props.getProperty("host.background", "ff3a6ea5"), 16);
	}

	/** The session the web service handed out; ReportClientInfo must carry it. */
	public void expectSession(String sid, String appId) {
		expectedSid = sid;
		expectedAppId = appId;
	}

	/** Listens on loopback (0 = a free port) and returns the port. */
	public int start(int port) throws IOException {
		server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					new Thread(() -> serve(s), "host-session").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "host-accept");
		t.setDaemon(true);
		t.start();
		log("listening on 127.0.0.1:" + server.getLocalPort());
		return server.getLocalPort();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
		DataOutputStream o = out;
		if (o != null) {
			o.close();
		}
	}

	void log(String line) {
		events.add(line);
		System.out.println("host: " + line);
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			DataOutputStream o = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			if (in.read() != CONNECT) {
				return;
			}
			String[] text = new String[6];
			for (int i = 0; i < text.length; i++) {
				text[i] = in.readUTF();
			}
			int[] num = new int[7];
			for (int i = 0; i < num.length; i++) {
				num[i] = in.readInt();
			}
			log("connect domain=" + text[0] + " user=" + text[1] + " client=" + text[5] + " size=" + num[0]
					+ "x" + num[1] + " depth=" + num[2] + " keyboardType=" + num[6]);
			if (!text[0].equals(props.getProperty("win.domain")) || !text[1].equals(props.getProperty("win.user"))
					|| !text[2].equals(props.getProperty("win.password"))) {
				log("refused: wrong user, password or domain");
				o.writeByte(REFUSE);
				o.writeUTF("logon failure");
				o.flush();
				return;
			}
			synchronized (this) {
				width = Math.max(1, Math.min(num[0], 4096));
				height = Math.max(1, Math.min(num[1], 4096));
				screen = new int[width * height];
				java.util.Arrays.fill(screen, background);
				out = o;
				o.writeByte(ACCEPT);
				o.writeByte(DESKTOP);
				o.writeInt(width);
				o.writeInt(height);
				sendRect(0, 0, width, height);
			}
			sendChannel("Manager", "GetInfo2", ("CodePage=936\r\nShell32Version=6.1\r\nWorkArea=0,0," + width + ","
					+ height + "\r\nVer=6.1.7601").getBytes(StandardCharsets.ISO_8859_1));
			while (true) {
				int type = in.read();
				if (type == INPUT) {
					input(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
				} else if (type == CHANNEL) {
					String name = in.readUTF();
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					channel(name, data);
				} else {
					break;
				}
			}
			log("session closed");
		} catch (IOException e) {
			log("session ended: " + e.getMessage());
		}
	}

	private void input(int time, int type, int flags, int x, int y) throws IOException {
		if (type == 4) {
			log("key scan=0x" + Integer.toHexString(x) + ((flags & 0x8000) != 0 ? " up" : " down"));
			return;
		}
		log("mouse flags=0x" + Integer.toHexString(flags) + " x=" + x + " y=" + y);
		if (type == 32769 && (flags & 0x8000) != 0 && (flags & 0x1000) != 0) {
			synchronized (this) {
				caretX = x;
				caretY = y;
				int x0 = Math.max(0, Math.min(x, width - MARK)), y0 = Math.max(0, Math.min(y, height - MARK));
				int w = Math.min(MARK, width), h = Math.min(MARK, height);
				for (int r = 0; r < h; r++) {
					java.util.Arrays.fill(screen, (y0 + r) * width + x0, (y0 + r) * width + x0 + w, MARK_COLOUR);
				}
				sendRect(x0, y0, w, h);
			}
		}
	}

	/** Writes the screen's rectangle; the caller holds the lock. */
	private void sendRect(int x, int y, int w, int h) throws IOException {
		out.writeByte(RECT);
		for (int i : new int[] { x, y, w, h }) {
			out.writeInt(i);
		}
		for (int r = y; r < y + h; r++) {
			for (int c = x; c < x + w; c++) {
				out.writeInt(screen[r * width + c]);
			}
		}
		out.flush();
	}

	private void channel(String name, byte[] data) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		int marker = b.getShort() & 0xffff, total = b.getInt(), nameLength = b.get(), displayLength = b.get();
		String ch = new String(data, 8, nameLength, StandardCharsets.ISO_8859_1);
		String display = new String(data, 8 + nameLength, displayLength, StandardCharsets.ISO_8859_1);
		int start = 8 + nameLength + displayLength;
		String text = new String(data, start, Math.max(0, total - start), StandardCharsets.ISO_8859_1);
		log("channel " + name + " " + ch + "/" + display + " (marker " + marker + ", " + total + " bytes): "
				+ text.replace("\r\n", "; "));
		if (ch.equals("Manager") && display.equals("ClientInfo2")) {
			sendChannel("Shell", "St", "ShellStart".getBytes(StandardCharsets.ISO_8859_1));
			sendChannel("Shell", "GetClientInfo", new byte[0]);
		} else if (ch.equals("Shell") && display.equals("ReportClientInfo")) {
			Map<String, String> info = new HashMap<String, String>();
			for (String line : new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8).split("\r\n")) {
				int i = line.indexOf('=');
				if (i > 0) {
					info.put(line.substring(0, i), line.substring(i + 1));
				}
			}
			String sid = info.get("SID"), appId = info.get("AppID");
			boolean ok = sid != null && !sid.isEmpty() && appId != null && !appId.isEmpty()
					&& (expectedSid == null || expectedSid.equals(sid)) && (expectedAppId == null || expectedAppId.equals(appId));
			log("client info SID=" + sid + " AppID=" + appId + (ok ? " accepted" : " rejected"));
			if (ok) {
				sendChannel("Shell", "St", ("AppID=" + appId + "\r\nSt=ShellOk\r\nSID=" + sid).getBytes(StandardCharsets.ISO_8859_1));
			} else {
				sendChannel("Shell", "Error", "SID or AppID unknown".getBytes(StandardCharsets.ISO_8859_1));
			}
		} else if (ch.equals("LIme") && text.equals("Fun=GetCaretPos")) {
			int x, y;
			synchronized (this) {
				x = caretX;
				y = caretY;
			}
			sendChannel("LIme", "cList", ("Fun=CaretPos,X=" + x + ",Y=" + y).getBytes(StandardCharsets.ISO_8859_1));
		} else if (ch.equals("LIme") && text.startsWith("Fun=cImeIn,Input3=")) {
			log("ime text " + new String(Base64.getDecoder().decode(text.substring(18)), StandardCharsets.UTF_16LE));
		}
	}

	/** Sends one message on channel Va1 of the current session. */
	public void sendChannel(String ch, String display, byte[] data) throws IOException {
		int total = 8 + ch.length() + display.length() + data.length;
		ByteBuffer b = ByteBuffer.allocate(total).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort((short) 19801).putInt(total).put((byte) ch.length()).put((byte) display.length());
		b.put(ch.getBytes(StandardCharsets.ISO_8859_1)).put(display.getBytes(StandardCharsets.ISO_8859_1)).put(data);
		synchronized (this) {
			out.writeByte(CHANNEL);
			out.writeUTF("Va1");
			out.writeInt(total);
			out.write(b.array());
			out.flush();
		}
		log("sent " + ch + "/" + display);
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/server/standin/standin.properties")) {
			props.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
		}
		String address = props.getProperty("host.address", "127.0.0.1:0");
		new HostStandIn(props).start(Integer.parseInt(args.length > 1 ? args[1] : address.substring(address.indexOf(':') + 1)));
		Thread.currentThread().join();
	}
}
