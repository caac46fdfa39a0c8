package com.jaldetra.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.rdp.session.rdpActivity;
import com.jaldetra.core.codec.CodecException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the remote-desktop protocol engine, which can't be had: a real RDP stack would
 * outgrow all its callers. It speaks its own plain framing over TCP to RdpConfig.port, which the
 * host stand-in (stubs/server) speaks too. Every message is a type byte and its fields, written
 * with DataOutputStream (big-endian ints, modified-UTF-8 strings):
 *
 * <pre>
 * client to host
 *   1 CONNECT  domain, user, password, command, directory, clientHostName (strings),
 *              width, height, colorDepth, options, optionFlags, keyboardLayout, keyboardType (ints)
 *   2 INPUT    time, type, flags, x, y (ints)
 *   3 CHANNEL  name (string), length (int), data
 * host to client
 *   4 ACCEPT   (after CONNECT)
 *   5 REFUSE   reason (string), then the host closes
 *   6 DESKTOP  width, height (ints): the size of the remote screen
 *   7 RECT     x, y, width, height (ints), then width * height ARGB pixels (ints)
 *   3 CHANNEL  name (string), length (int), data: goes to the session's channel of that name
 * </pre>
 */
public class RdpClient {
	static final int CONNECT = 1, INPUT = 2, CHANNEL = 3, ACCEPT = 4, REFUSE = 5, DESKTOP = 6, RECT = 7;

	private final RdpSession session;
	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;
	private volatile boolean closed;

	public RdpClient(RdpSession session, Context context) {
		this.session = session;
	}

	public RdpSession getSession() {
		return session;
	}

	public void connect(String domain, InetAddress host, String user, String password,
			String command, String directory) throws ConnectFailedException, IOException {
		socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, RdpConfig.port), 10000);
		} catch (IOException e) {
			throw new ConnectFailedException(host + ":" + RdpConfig.port + ": " + e.getMessage());
		}
		in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		synchronized (out) {
			out.writeByte(CONNECT);
			for (String s : new String[] { domain, user, password, command, directory, RdpConfig.clientHostName }) {
				out.writeUTF(s == null ? "" : s);
			}
			for (int i : new int[] { RdpConfig.width, RdpConfig.height, RdpConfig.colorDepth, RdpConfig.options,
					RdpConfig.optionFlags, RdpConfig.keyboardLayout, RdpConfig.keyboardType }) {
				out.writeInt(i);
			}
			out.flush();
		}
		int answer = in.read();
		if (answer != ACCEPT) {
			String reason = answer == REFUSE ? in.readUTF() : "no answer";
			socket.close();
			throw new ConnectFailedException("refused: " + reason);
		}
		for (VirtualChannel channel : session.getChannels()) {
			channel.attach(this);
		}
	}

	/**
	 * Reads what the host sends until it closes or disconnect is called; then deactivated[0] is
	 * set.
	 */
	public void mainLoop(boolean[] deactivated, int[] reason)
			throws IOException, ConnectionException, RdpProtocolException, CodecException {
		if (in == null) {
			throw new ConnectionException("not connected");
		}
		try {
			while (true) {
				int type = in.read();
				if (type < 0) {
					break;
				}
				readMessage(type);
			}
		} catch (IOException e) {
			if (!closed && !(e instanceof EOFException)) {
				throw e;
			}
		}
		deactivated[0] = true;
	}

	private void readMessage(int type) throws IOException, RdpProtocolException {
		switch (type) {
		case DESKTOP:
			int width = in.readInt();
			int height = in.readInt();
			session.getSurface().setSize(width, height,
					RdpConfig.bytesPerPixel == 2 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
			break;
		case RECT:
			int x = in.readInt(), y = in.readInt(), w = in.readInt(), h = in.readInt();
			int[] pixels = new int[w * h];
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = in.readInt();
			}
			session.getSurface().drawRect(x, y, w, h, pixels);
			if (rdpActivity.handler != null) {
				rdpActivity.handler.sendEmptyMessage(2);
			}
			break;
		case CHANNEL:
			String name = in.readUTF();
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			VirtualChannel channel = session.getChannel(name);
			if (channel != null) {
				channel.process(new ByteReader(data));
			}
			break;
		default:
			throw new RdpProtocolException("unknown message " + type);
		}
	}

	/** Sends one input event; type 4 is a key (scan code in x), 32769 the mouse. */
	public void sendInput(int time, int type, int flags, int x, int y) {
		if (out == null || closed) {
			return;
		}
		try {
			synchronized (out) {
				out.writeByte(INPUT);
				for (int i : new int[] { time, type, flags, x, y }) {
					out.writeInt(i);
				}
				out.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void sendChannelData(String name, byte[] data) throws IOException, ConnectionException {
		if (out == null || closed) {
			throw new ConnectionException("not connected");
		}
		synchronized (out) {
			out.writeByte(CHANNEL);
			out.writeUTF(name);
			out.writeInt(data.length);
			out.write(data);
			out.flush();
		}
	}

	public void disconnect() {
		closed = true;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
