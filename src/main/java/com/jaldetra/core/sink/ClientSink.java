package com.jaldetra.core.sink;

import android.graphics.Bitmap;

/** The surface the remote screen is drawn into; the session screen shows its bitmap. */
public class ClientSink {
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** Makes a new bitmap of the desktop size, in the config the colour depth allows. */
	public void setSize(int width, int height, Bitmap.Config config) {
		bitmap = Bitmap.createBitmap(width, height, config);
	}

	/** Draws ARGB pixels, a row after the other, into the rectangle at x, y. */
	public void drawRect(int x, int y, int width, int height, int[] pixels) {
		bitmap.setPixels(pixels, 0, width, x, y, width, height);
	}
}
