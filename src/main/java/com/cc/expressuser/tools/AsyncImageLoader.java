package com.cc.expressuser.tools;

import android.graphics.Bitmap;

public class AsyncImageLoader {
	public interface ImageCallback {
		void imageLoaded(Bitmap bitmap, String imageUrl);
	}

	public static Bitmap loadDrawable(String imageUrl, ImageCallback callback, boolean isCache, boolean isRound) {
		return null;
	}
}
