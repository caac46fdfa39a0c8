package com.jaldetra.core.settings;

import com.jaldetra.core.ByteReader;
import com.jaldetra.core.ConnectionException;
import com.jaldetra.core.SettingsVisitor;

/**
 * Holds one decoded order's fields; decode fills only the fields whose bits are set, so unset
 * fields keep their previous values until reset.
 */
public class RdpSettings extends RdpSettingsBase {
  private int left = 0;
  private int top = 0;
  private int right = 0;
  private int bottom = 0;
  private int scaleX = 0;
  private int scaleY = 0;
  private int offsetX = 0;
  private int flags = 0;
  private int width = 0;
  private int height = 0;
  private int x = 0;
  private int y = 0;
  private int clipX = 0;
  private int clipY = 0;
  private int sourceWidth = 0;
  private int sourceHeight = 0;
  private int mode = 0;
  private int dataSize = 0;
  byte[] buffer = new byte[256];

  public int getFlags() {
    return flags;
  }

  public void setFlags(int value) {
    flags = value;
  }

  /**
   * Each set bit in fieldFlags consumes bytes from the reader in this fixed order, so reordering
   * the checks shifts every later field.
   */
  public void decode(ByteReader reader, SettingsVisitor visitor, int fieldFlags, boolean delta) {
    if ((fieldFlags & 0x1) != 0)
      setFlags(reader.readByte());
    if ((fieldFlags & 0x2) != 0)
      setLeft(reader.readByte());
    if ((fieldFlags & 0x4) != 0)
      setMode(reader.readByte());
    if ((fieldFlags & 0x8) != 0)
      setTop(reader.readByte());
    if ((fieldFlags & 0x10) != 0)
      setRight(readColor(reader));
    if ((fieldFlags & 0x20) != 0)
      setBottom(readColor(reader));
    if ((fieldFlags & 0x40) != 0)
      setWidth(reader.readShort());
    if ((fieldFlags & 0x80) != 0)
      setHeight(reader.readShort());
    if ((fieldFlags & 0x100) != 0)
      setX(reader.readShort());
    if ((fieldFlags & 0x200) != 0)
      setY(reader.readShort());
    if ((fieldFlags & 0x400) != 0)
      setClipX(reader.readShort());
    if ((fieldFlags & 0x800) != 0)
      setClipY(reader.readShort());
    if ((fieldFlags & 0x1000) != 0)
      setSourceWidth(reader.readShort());
    if ((fieldFlags & 0x2000) != 0)
      setSourceHeight(reader.readShort());
    // Bits 0x4000 through 0x40000 are consumed but not stored; their widths must still match or
    // the reader falls out of step.
    if ((fieldFlags & 0x4000) != 0)
      reader.skip(1);
    if ((fieldFlags & 0x8000) != 0)
      reader.skip(1);
    if ((fieldFlags & 0x10000) != 0)
      reader.skip(1);
    if ((fieldFlags & 0x20000) != 0)
      reader.skip(4);
    if ((fieldFlags & 0x40000) != 0)
      reader.skip(4);
    if ((fieldFlags & 0x80000) != 0)
      setScaleX(reader.readShort());
    if ((fieldFlags & 0x100000) != 0)
      setScaleY(reader.readShort());
    // The length byte comes first and the payload follows; with a length of zero the buffer
    // becomes an empty array.
    if ((fieldFlags & 0x200000) != 0) {
      setDataSize(reader.readByte());
      byte[] data = new byte[getDataSize()];
      reader.copyBytes(data, 0, reader.getPosition(), data.length);
      // copyBytes takes the position explicitly, so the reader must be advanced by hand past the
      // copied bytes.
      reader.skip(data.length);
      setBuffer(data);
    }
    // Values are passed as differences, e.g. x 100 and width 40 give 60; a ConnectionException is
    // printed and decoding still returns normally.
    try {
      handleOrder(this, getX() - getWidth(), getY() - getHeight(), getSourceWidth() - getClipX(), getSourceHeight() - getClipY(), visitor);
    } catch (ConnectionException e) {
      e.printStackTrace();
    }
  }

  public void setBuffer(byte[] data) {
    buffer = data;
  }

  public int getWidth() {
    return width;
  }

  public void setScaleX(int value) {
    scaleX = value;
  }

  public int getX() {
    return x;
  }

  public void setScaleY(int value) {
    scaleY = value;
  }

  public int getHeight() {
    return height;
  }

  public void setTop(int value) {
    top = value;
  }

  public int getY() {
    return y;
  }

  public void setLeft(int value) {
    left = value;
  }

  public int getClipX() {
    return clipX;
  }

  public void setRight(int value) {
    right = value;
  }

  public int getSourceWidth() {
    return sourceWidth;
  }

  public void setBottom(int value) {
    bottom = value;
  }

  public int getClipY() {
    return clipY;
  }

  public void setWidth(int value) {
    width = value;
  }

  public int getSourceHeight() {
    return sourceHeight;
  }

  public int getScaleX() {
    return scaleX;
  }

  public int getScaleY() {
    return scaleY;
  }

  public int getLeft() {
    return left;
  }

  public void setX(int value) {
    x = value;
  }

  public int getTop() {
    return top;
  }

  public void setHeight(int value) {
    height = value;
  }

  public int getRight() {
    return right;
  }

  public void setY(int value) {
    y = value;
  }

  public int getBottom() {
    return bottom;
  }

  public void setClipX(int value) {
    clipX = value;
  }

  public int getDataSize() {
    return dataSize;
  }

  public void setSourceWidth(int value) {
    sourceWidth = value;
  }

  public void setClipY(int value) {
    clipY = value;
  }

  public byte[] getBuffer() {
    return buffer;
  }

  /**
   * Returns every field to zero and gives the buffer a fresh 256-byte array, dropping any array
   * set by decode.
   */
  public void reset() {
    flags = 0;
    left = 0;
    top = 0;
    offsetX = 0;
    right = 0;
    bottom = 0;
    width = 0;
    height = 0;
    x = 0;
    y = 0;
    clipX = 0;
    clipY = 0;
    sourceWidth = 0;
    sourceHeight = 0;
    scaleX = 0;
    scaleY = 0;
    dataSize = 0;
    mode = 0;
    buffer = new byte[256];
  }

  public void setSourceHeight(int value) {
    sourceHeight = value;
  }

  public void setDataSize(int value) {
    dataSize = value;
  }

  public void setMode(int value) {
    mode = value;
  }
}
