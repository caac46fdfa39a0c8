package com.jaldetra.core;

import com.jaldetra.core.sink.ClientSink;

import java.util.ArrayList;
import java.util.List;

/** What one session holds beside its connection: the surface and the channels. */
public class RdpSession {
	private ClientSink surface;
	private final List<VirtualChannel> channels = new ArrayList<VirtualChannel>();

	public void setSink(ClientSink sink) {
		surface = sink;
	}

	public ClientSink getSurface() {
		return surface;
	}

	public void addChannel(VirtualChannel channel) throws ConnectionException {
		if (getChannel(channel.getName()) != null) {
			throw new ConnectionException("channel " + channel.getName() + " is already added");
		}
		channels.add(channel);
	}

	public VirtualChannel getChannel(String name) {
		for (VirtualChannel channel : channels) {
			if (channel.getName().equals(name)) {
				return channel;
			}
		}
		return null;
	}

	public List<VirtualChannel> getChannels() {
		return channels;
	}
}
