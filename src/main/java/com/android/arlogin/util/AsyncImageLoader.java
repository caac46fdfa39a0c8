/*
 * Loads images through two cache levels: an in-memory map of soft references keyed by URL, and
 * files in the app cache directory named after the URL's last path segment. loadDrawable returns a
 * cached drawable at once, or returns null and queues an ImageDownloadTask on the pool. That task
 * calls loadCachedDrawable, stores the result in cache and posts it through an ImageHandler to the
 * listener.
 */
package com.android.arlogin.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @类说明: 异步读取首页图片并缓存
 */
public class AsyncImageLoader {

	/**
	 * Maps each URL to a SoftReference of its Drawable; written from pool threads by
	 * ImageDownloadTask and read in loadDrawable.
	 */
	HashMap cache = new HashMap();
	private BlockingQueue workQueue;
	private ThreadPoolExecutor executor;

	public AsyncImageLoader() {
		 // With an unbounded queue, a ThreadPoolExecutor never grows past its 5 core threads, so
		 // at most 5 downloads run at once and the rest wait in the queue.
		 workQueue = new LinkedBlockingQueue();
		 
		//核心线程数量(5)，最大线程数量(50)，空闲线程存活时间(180)，时间单位(TimeUnit.SECONDS)，阻塞队列
		executor = new ThreadPoolExecutor(5, 50, 180, TimeUnit.SECONDS,
				this.workQueue);
	}

	public static Drawable loadCachedDrawable(Context context, String imageUrl,
			String dateTime) throws ParseException {
		Drawable drawable = null;
		if (imageUrl != null) {
			String filename = "";
			if (imageUrl != null && imageUrl.length() != 0) {
				// The file name is the text after the last '/', so ".../AppIcon/7.gif" gives
				// "7.gif", and two URLs that end in the same segment share one file.
				filename = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
			}
			File file = new File(context.getCacheDir(), filename);
			// Returns 0 when the file does not exist.
			long modifiedTime = file.lastModified();

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// Formatting the time and parsing it back drops the milliseconds, so the comparison
			// works to whole seconds.
			String modifiedTimeStr = simpleDateFormat
					.format(new Date(modifiedTime));
			Date newDate = simpleDateFormat.parse(modifiedTimeStr);
			// dateTime must match yyyy-MM-dd HH:mm:ss, otherwise a ParseException goes to the
			// caller.
			Date cachDate = simpleDateFormat.parse(dateTime);
			// The cached file is used only if it exists and was modified after dateTime; otherwise
			// the image is downloaded again.
			if (cachDate.before(newDate) && file.exists()) {
				drawable = Drawable.createFromPath(file.toString());
			} else {

				// Overwrites the cache file byte by byte from the URL stream.
				try (FileOutputStream fileOutputStream = new FileOutputStream(
							file);
						InputStream inputStream = new URL(imageUrl).openStream()) {
					int index = inputStream.read();
					while (index != -1) {
						fileOutputStream.write(index);
						index = inputStream.read();
					}
					// 关闭文件流
					fileOutputStream.close();
					inputStream.close();
					// Returns a drawable decoded from the freshly written file; a failed download
					// is logged and yields null.
					return Drawable.createFromPath(file.toString());
				} catch (IOException e) {
					Log.e("AsyncImageLoader", e.toString() + "图片下载及保存时出现异常！");
					drawable = null;
				}
			}
		}
		return drawable;
	}

	/**
	 * 异步加载并缓存图片
	 * 
	 * @param context
	 *            上下文，用来获取文件储存路径
	 * @param imageUrl
	 *            图片地址
	 * @param imageCallback
	 *            图片加载完成后的回调
	 * @param dateTime
	 *            与缓存文件修改时间比较的时间
	 * @return 内存缓存中的图片，没有则返回null
	 */
	public Drawable loadDrawable(final Context context, final String imageUrl,
			final ImageLoadListener imageCallback, final String dateTime) {
		// Returns at once when the soft reference still holds a drawable; a cleared reference or a
		// cached null falls through to a new download.
		if (cache.containsKey(imageUrl)) {
			// 首先从本地缓存中获取图片
			SoftReference softReference = (SoftReference) cache.get(imageUrl);
			Drawable drawable = (Drawable) softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}

		// The handler is created here, on the calling thread, so it binds to that thread's Looper.
		// The caller must therefore be on a Looper thread such as the main thread, and the
		// callback runs there.
		Handler imageHandler = new ImageHandler(this, imageCallback,
				imageUrl);

		// 创建后台线程池中线程并执行
		executor.execute(new ImageDownloadTask(this,
				context, imageUrl, dateTime, imageHandler));

		// null means the image will arrive later through imageCallback.
		return null;
	}
}
