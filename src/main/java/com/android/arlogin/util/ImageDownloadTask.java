/*
 * Runs on the loader's thread pool. It gets the image from the file cache or the network, records
 * it in the loader's memory cache, and sends it as the message obj to the handler.
 */
package com.android.arlogin.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class ImageDownloadTask implements Runnable {
	final AsyncImageLoader loader;
	private final Context context;
	private final String url;
	private final String expireTime;
	private final Handler handler;

	ImageDownloadTask(AsyncImageLoader loader, Context context, String url,
			String expireTime, Handler handler) {
		this.loader = loader;
		this.context = context;
		this.url = url;
		this.expireTime = expireTime;
		this.handler = handler;
	}

	public void run() {
		try {
			Drawable drawable = AsyncImageLoader.loadCachedDrawable(context, url, expireTime);
			// A null result is cached as well; loadDrawable treats it as a miss and downloads
			// again.
			loader.cache.put(url, new SoftReference<Drawable>(drawable));
			// The what value is 0; the handler ignores it and reads only obj.
			Message message = handler.obtainMessage(0, drawable);
			handler.sendMessage(message);
		} catch (Exception e) {
			// If loadCachedDrawable throws, for example a ParseException on a bad dateTime, no
			// message is sent and the listener is never called.
			e.printStackTrace();
		}
	}
}
