package com.jaldetra.core;

/** Incoming buffer; numbers are read little-endian, as PacketWriter writes them. */
public class ByteReader {
	private final byte[] data;
	private int position;

	public ByteReader(byte[] data) {
		this.data = data;
	}

	public int readByte() {
		return data[position++];
	}

	public int readShort() {
		return (readByte() & 0xff) | (readByte() & 0xff) << 8;
	}

	public int readInt() {
		return readShort() | readShort() << 16;
	}

	/** Copies without moving the position. */
	public void copyToArray(byte[] destination, int destinationOffset, int source, int length) {
		System.arraycopy(data, source, destination, destinationOffset, length);
	}

	public void skip(int count) {
		position += count;
	}

	public int getPosition() {
		return position;
	}
}
