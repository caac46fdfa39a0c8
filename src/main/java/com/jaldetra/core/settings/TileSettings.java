package com.jaldetra.core.settings;

import com.jaldetra.core.ByteReader;
import com.jaldetra.core.SettingsVisitor;

/**
 * Tile order fields layered over the base settings; coordinates may arrive as deltas against the
 * current value.
 */
public class TileSettings extends TileSettingsBase {
  private int tileIndex = 0;
  private int tileX = 0;
  private int tileY = 0;
  private int tileWidth = 0;
  private int tileHeight = 0;
  private int tileDepth = 0;

  @Override
  public void decode(ByteReader reader, SettingsVisitor visitor, int fieldFlags, boolean delta) {
    // One bit carries two bytes, tileX then tileIndex, read in that order.
    if ((fieldFlags & 0x1) != 0) {
      setTileX(reader.readByte());
      setTileIndex(reader.readByte());
    }
    // With delta set, readCoordinate is given the previous value so the new one can be relative to
    // it.
    if ((fieldFlags & 0x2) != 0)
      setDestX(readCoordinate(reader, getDestX(), delta));
    if ((fieldFlags & 0x4) != 0)
      setDestY(readCoordinate(reader, getDestY(), delta));
    if ((fieldFlags & 0x8) != 0)
      setDestWidth(readCoordinate(reader, getDestWidth(), delta));
    if ((fieldFlags & 0x10) != 0)
      setDestHeight(readCoordinate(reader, getDestHeight(), delta));
    if ((fieldFlags & 0x20) != 0)
      setRasterOp(toRasterOp(reader.readByte()));
    if ((fieldFlags & 0x40) != 0)
      setTileWidth(readCoordinate(reader, getTileWidth(), delta));
    if ((fieldFlags & 0x80) != 0)
      setTileHeight(readCoordinate(reader, getTileHeight(), delta));
    if ((fieldFlags & 0x100) != 0)
      setBackColor(readColor(reader));
    if ((fieldFlags & 0x200) != 0)
      setForeColor(readColor(reader));
    getBrush().read(reader, getBrush(), fieldFlags >> 10);
    if ((fieldFlags & 0x8000) != 0)
      setTileY(reader.readShort());
    if ((fieldFlags & 0x10000) != 0)
      setTileDepth(reader.readShort());
    // The visitor runs after every flagged field is read, on this same object.
    visitor.visit(this);
  }

  @Override
  public void clear() {
    // Base fields are cleared first, then the tile-specific ones.
    super.clear();
    tileIndex = 0;
    tileX = 0;
    tileY = 0;
    tileWidth = 0;
    tileHeight = 0;
    tileDepth = 0;
  }

  public void setTileIndex(int value) {
    tileIndex = value;
  }

  public int getTileX() {
    return tileX;
  }

  public int getTileY() {
    return tileY;
  }

  public int getTileWidth() {
    return tileWidth;
  }

  public void setTileX(int value) {
    tileX = value;
  }

  public int getTileHeight() {
    return tileHeight;
  }

  public void setTileY(int value) {
    tileY = value;
  }

  public void setTileWidth(int value) {
    tileWidth = value;
  }

  public void setTileHeight(int value) {
    tileHeight = value;
  }

  public void setTileDepth(int value) {
    tileDepth = value;
  }
}
