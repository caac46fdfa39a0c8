/*
 * Receives the result of AsyncImageLoader.loadDrawable on the requesting thread's Looper: the
 * drawable, or null when loading failed, together with its URL.
 */
package com.android.arlogin.util;

import android.graphics.drawable.Drawable;

/**
 * 异步加载并缓存图片的回调接口
 */
public interface ImageLoadListener {
	public void onImageLoaded(Drawable drawable, String imageUrl);
}
