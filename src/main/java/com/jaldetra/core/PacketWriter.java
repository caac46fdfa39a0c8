package com.jaldetra.core;

import java.nio.charset.StandardCharsets;

/** Fixed-size outgoing buffer; numbers are written little-endian, as ByteReader reads them. */
public class PacketWriter {
	private final byte[] data;
	private int position;

	public PacketWriter(int size) {
		data = new byte[size];
	}

	public void writeByte(int value) {
		data[position++] = (byte) value;
	}

	public void writeShort(int value) {
		writeByte(value);
		writeByte(value >> 8);
	}

	public void writeInt(int value) {
		writeShort(value);
		writeShort(value >> 16);
	}

	/** Writes the text's first length characters, one byte each. */
	public void writeString(String text, int length) {
		System.arraycopy(text.getBytes(StandardCharsets.ISO_8859_1), 0, data, position, length);
		position += length;
	}

	/** Copies without moving the position. */
	public void copyFromArray(byte[] source, int sourceOffset, int destination, int length) {
		System.arraycopy(source, sourceOffset, data, destination, length);
	}

	/** Copies another packet's bytes without moving the position. */
	public void copyFromPacket(PacketWriter source, int sourceOffset, int destination, int length) {
		System.arraycopy(source.data, sourceOffset, data, destination, length);
	}

	public void skip(int count) {
		position += count;
	}

	public int getPosition() {
		return position;
	}

	public int getSize() {
		return data.length;
	}

	/** The whole buffer, whatever the position. */
	public byte[] getData() {
		return data;
	}
}
