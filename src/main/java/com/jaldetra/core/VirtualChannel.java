package com.jaldetra.core;

import com.jaldetra.core.codec.CodecException;

import java.io.IOException;

/** A named channel of the session; what it sends goes to the client it is attached to. */
public abstract class VirtualChannel {
	private RdpClient client;

	public abstract String getName();

	public abstract int getFlags();

	public abstract void process(ByteReader in) throws IOException, RdpProtocolException;

	/** Called by the client when it connects, so packets reach that connection. */
	public void attach(RdpClient client) {
		this.client = client;
	}

	public void sendPacket(PacketWriter packet) throws ConnectionException, IOException, CodecException {
		if (client == null) {
			throw new ConnectionException("channel " + getName() + " is not connected");
		}
		client.sendChannelData(getName(), packet.getData());
	}
}
