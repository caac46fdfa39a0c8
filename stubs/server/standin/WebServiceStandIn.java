package standin;

import com.android.arlogin.util.DesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the application-router web service the app logs in to (ArLoginApi), written from
 * ArLoginApi's requests and parsers: a small HTTP server on loopback (the JDK's own).
 * POST /VA/DC.ASP reads the urlencoded form (Cmd = Login, GetAppList, GetAppClientParam, test,
 * Logout) and answers CRLF key=value lines encoded GBK; GET /AppIcon/&lt;id&gt;.gif answers a small
 * solid-colour GIF per app. Users, apps, the Windows account and the remote-desktop host address
 * come from a Properties object in the format of standin.properties. Sessions live in memory.
 * Start: java -cp target/classes:target/test-classes standin.WebServiceStandIn [file] [port]
 */
public class WebServiceStandIn {
	/** The text the app shows for an unknown session id (its string noLogin). */
	public static final String NO_LOGIN = "用户未登录或登录已超时";
	static final String CRLF = "\r\n";
	static final Charset GBK = Charset.forName("GBK");

	/** One published app: a line app.n=id,name,type,icon time stamp. */
	static final class App {
		String id, name, type, iconTime;
	}

	static final class Session {
		final String user;
		long lastSeen = System.currentTimeMillis();
		Session(String user) { this.user = user; }
	}

	private final Properties props;
	private final Map<String, String> users = new LinkedHashMap<>();
	private final List<App> apps = new ArrayList<>();
	private final Map<String, Session> sessions = new ConcurrentHashMap<>();
	private final long timeoutMillis;
	private final HttpServer server;
	/** Each handled request as "Cmd SID-or-user" or "GET path", in order; tests read it. */
	public final List<String> handled = Collections.synchronizedList(new ArrayList<>());

	public WebServiceStandIn(Properties props, int port) throws IOException {
		this.props = props;
		for (String key : props.stringPropertyNames()) {
			if (key.startsWith("user."))
				users.put(key.substring(5), props.getProperty(key));
		}
		for (int n = 1; props.getProperty("app." + n) != null; n++) {
			String[] f = props.getProperty("app." + n).split(",", 4);
			App app = new App();
			app.id = f[0].trim();
			app.name = f[1].trim();
			app.type = f[2].trim();
			app.iconTime = f[3].trim();
			apps.add(app);
		}
		timeoutMillis = Long.parseLong(props.getProperty("session.timeout", "1200")) * 1000;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/VA/DC.ASP", this::command);
		server.createContext("/AppIcon/", this::icon);
	}

	public WebServiceStandIn start() {
		server.start();
		return this;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void command(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			reply(ex, 405, "text/plain", new byte[0], "method " + ex.getRequestMethod());
			return;
		}
		Map<String, String> form = readForm(ex);
		String cmd = form.getOrDefault("Cmd", "");
		String sid = form.getOrDefault("SID", "");
		StringBuilder out = new StringBuilder();
		Session session = sid.isEmpty() ? null : session(sid);
		switch (cmd) {
		case "Login": {
			String user = form.getOrDefault("UserName", "");
			String pw = users.get(user);
			if (pw == null) {
				line(out, "Ret", "用户不存在");
			} else if (!pw.equals(form.get("Password"))) {
				line(out, "Ret", "密码错误");
			} else {
				String newSid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
				sessions.put(newSid, new Session(user));
				line(out, "Ret", "OK");
				line(out, "SID", newSid);
				line(out, "FarmDomains", props.getProperty("farm.domains", hostOf(form.get("UrlHost"), ex)));
			}
			sid = user;
			break;
		}
		case "GetAppList":
			if (session == null) {
				line(out, "Ret", NO_LOGIN);
				break;
			}
			line(out, "Ret", "OK");
			line(out, "Count", String.valueOf(apps.size()));
			// One block per app, numbered from 1; parseAppList reads the lines by position.
			for (int n = 1; n <= apps.size(); n++) {
				App app = apps.get(n - 1);
				line(out, "ID" + n, app.id);
				line(out, "Name" + n, app.name);
				line(out, "Type" + n, app.type);
				if ("1".equals(form.get("HasVaUrl")))
					line(out, "VaUrl" + n, "/VA/Run/" + app.id);
				line(out, "IconTime" + n, app.iconTime);
				if ("1".equals(form.get("HasDesc")))
					line(out, "Desc" + n, app.name);
			}
			break;
		case "GetAppClientParam": {
			App app = app(form.get("AppId"));
			if (session == null) {
				line(out, "Ret", NO_LOGIN);
			} else if (app == null) {
				line(out, "Ret", "应用不存在");
			} else {
				clientParams(out, session, app);
			}
			break;
		}
		case "test":
			line(out, "Ret", session == null ? NO_LOGIN : "OK");
			break;
		case "Logout":
			line(out, "Ret", sessions.remove(sid) == null ? NO_LOGIN : "OK");
			break;
		default:
			line(out, "Ret", "无此命令!");
		}
		handled.add(cmd + " " + sid);
		reply(ex, 200, "text/html", out.toString().getBytes(GBK), cmd + " " + sid + " -> "
				+ out.substring(0, out.indexOf(CRLF)));
	}

	/**
	 * GetAppClientParam: keys chosen so that parseLoginInfo's "contains" matches each once.
	 * PerFlagStr: colour depth at 0-1, connection mode at 20, keyboard type at 30.
	 */
	private void clientParams(StringBuilder out, Session session, App app) {
		StringBuilder flags = new StringBuilder(props.getProperty("color.depth", "16"));
		while (flags.length() < 31)
			flags.append('0');
		flags.setCharAt(20, props.getProperty("mode", "0").charAt(0));
		flags.setCharAt(30, props.getProperty("keyboard.type", "4").charAt(0));
		String winPassword;
		try {
			winPassword = DesUtil.encrypt(props.getProperty("win.password"), "CHANGEME");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		line(out, "Ret", "OK");
		line(out, "FarmVer", props.getProperty("farm.version", "5.2.0.7193"));
		line(out, "PerFlagStr", flags.toString());
		line(out, "Drict_Addr", props.getProperty("host.address"));
		line(out, "WinUserName", props.getProperty("win.user"));
		line(out, "WinPassword2", winPassword);
		line(out, "Domain", props.getProperty("win.domain"));
		line(out, "MobileMinWidth", props.getProperty("min.width", "800"));
		line(out, "MobileMinHeight", props.getProperty("min.height", "600"));
		line(out, "VaUserName", session.user);
		line(out, "VaPassWord", users.get(session.user));
		line(out, "UserID", String.valueOf(new ArrayList<>(users.keySet()).indexOf(session.user) + 1));
		line(out, "ArsID", app.id);
	}

	private void icon(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		handled.add("GET " + path);
		String name = path.substring(path.lastIndexOf('/') + 1);
		App app = name.endsWith(".gif") ? app(name.substring(0, name.length() - 4)) : null;
		if (app == null) {
			reply(ex, 404, "text/plain", new byte[0], "-> 404");
			return;
		}
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Color colour = Color.getHSBColor((app.id.hashCode() % 360) / 360f, 0.7f, 0.9f);
		for (int y = 0; y < 32; y++)
			for (int x = 0; x < 32; x++)
				image.setRGB(x, y, colour.getRGB());
		ByteArrayOutputStream gif = new ByteArrayOutputStream();
		ImageIO.write(image, "gif", gif);
		reply(ex, 200, "image/gif", gif.toByteArray(), "-> " + gif.size() + " bytes");
	}

	/** The session of this id, or null when unknown or timed out; a hit keeps it alive. */
	private Session session(String sid) {
		Session s = sessions.get(sid);
		if (s != null && System.currentTimeMillis() - s.lastSeen > timeoutMillis) {
			sessions.remove(sid);
			s = null;
		}
		if (s != null)
			s.lastSeen = System.currentTimeMillis();
		return s;
	}

	private App app(String id) {
		for (App app : apps)
			if (app.id.equals(id))
				return app;
		return null;
	}

	/** The host part of the address the client reached us under (UrlHost, else Host). */
	private static String hostOf(String urlHost, HttpExchange ex) {
		String h = urlHost != null && !urlHost.isEmpty() ? urlHost : ex.getRequestHeaders().getFirst("Host");
		return h.contains(":") ? h.substring(0, h.lastIndexOf(':')) : h;
	}

	private static void line(StringBuilder out, String key, String value) {
		out.append(key).append('=').append(value).append(CRLF);
	}

	private static Map<String, String> readForm(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Charset cs = StandardCharsets.UTF_8;
		if (type != null && type.contains("charset="))
			cs = Charset.forName(type.substring(type.indexOf("charset=") + 8).trim());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), cs), URLDecoder.decode(pair.substring(eq + 1), cs));
		}
		return form;
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body, String log) throws IOException {
		System.out.println("[web-service] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + log);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** Reads a settings file in the format of standin.properties (UTF-8). */
	public static Properties settings(String file) throws IOException {
		Properties props = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			props.load(in);
		}
		return props;
	}

	/** Arguments: [settings file] [port]; defaults stubs/server/standin/standin.properties and a free port. */
	public static void main(String[] args) throws IOException {
		String file = "stubs/server/standin/standin.properties";
		int port = 0;
		for (String a : args) {
			if (a.matches("\\d+"))
				port = Integer.parseInt(a);
			else
				file = a;
		}
		WebServiceStandIn standIn = new WebServiceStandIn(settings(file), port).start();
		System.out.println("[web-service] listening on 127.0.0.1:" + standIn.getPort() + " (" + file + ")");
	}
}
