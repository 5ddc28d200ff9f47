/*
 * Downloads bitmaps on a pool of two threads, optionally rounds them and keeps them in a static
 * soft-reference cache keyed by URL. The result goes back on the main thread through
 * ImageCallback. A cache hit returns the bitmap at once and never calls back. A miss returns null
 * and calls back later, with null if the download or decode failed.
 */
package com.cc.expressuser.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程下载图片, 下载完后在主线程回调
 */
public class AsyncImageLoader {
	private static final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);

	public interface ImageCallback {
		void imageLoaded(Bitmap bitmap, String imageUrl);
	}

	/** 返回缓存中的图片; 没有时返回null, 下载完后回调callback */
	public static Bitmap loadDrawable(final String imageUrl, final ImageCallback callback, final boolean isCache, final boolean isRound) {
		if (imageUrl == null || imageUrl.equals("")) {
			return null;
		}
		synchronized (cache) {
			// A soft reference can be cleared under memory pressure, so a key that is present may
			// still give null, which starts a new download.
			Bitmap cached = isCache && cache.containsKey(imageUrl) ? cache.get(imageUrl).get() : null;
			if (cached != null) {
				return cached;
			}
		}
		executor.submit(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = Tools.open(imageUrl).getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bitmap != null && isRound) {
					bitmap = UploadPhotoUtil.toRound(bitmap);
				}
				// Caching happens after rounding and the key ignores isRound, so a later cached
				// call for the same URL gets the rounded bitmap whatever isRound it passes.
				if (bitmap != null && isCache) {
					synchronized (cache) {
						cache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					}
				}
				final Bitmap loaded = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						callback.imageLoaded(loaded, imageUrl);
					}
				});
			}
		});
		return null;
	}
}
