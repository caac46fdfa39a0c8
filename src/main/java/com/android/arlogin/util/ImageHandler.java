/*
 * Delivers a loaded image on the Looper thread it was created on, passing the drawable from the
 * message, which may be null, and the URL it was requested for to the listener.
 */
package com.android.arlogin.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
	 final AsyncImageLoader loader;
	private final ImageLoadListener listener;
	private final String url;

	ImageHandler(AsyncImageLoader loader, ImageLoadListener listener, String url) {
		this.loader = loader;
		this.listener = listener;
		this.url = url;
	}

	public void handleMessage(Message message) {
		listener.onImageLoaded((Drawable) message.obj, url);
	}
}
