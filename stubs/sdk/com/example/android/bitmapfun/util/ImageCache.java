// Stand-in for the bitmapfun sample's image cache (com.example.android.bitmapfun.util.ImageCache):
// an in-memory cache of decoded bitmaps, sized as a share of the app's memory class.
package com.example.android.bitmapfun.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache {

	private LruCache<String, Bitmap> mMemoryCache;

	public ImageCache(ImageCacheParams cacheParams) {
		mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	public void addBitmapToCache(String data, Bitmap bitmap) {
		if (data != null && bitmap != null) {
			mMemoryCache.put(data, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String data) {
		return data == null ? null : mMemoryCache.get(data);
	}

	public void clearCache() {
		mMemoryCache.evictAll();
	}

	public static class ImageCacheParams {
		/** Memory cache size in kilobytes. */
		public int memCacheSize = 5 * 1024;
		public String uniqueName;

		/**
		 * uniqueName is only stored. The sample uses it to name its disk cache folder, which this
		 * stub never makes.
		 */
		public ImageCacheParams(Context context, String uniqueName) {
			this.uniqueName = uniqueName;
		}

		/** Sets the memory cache to the given share (0.05 to 0.8) of the app's memory class. */
		public void setMemCacheSizePercent(Context context, float percent) {
			if (percent < 0.05f || percent > 0.8f) {
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
						+ "between 0.05 and 0.8 (inclusive)");
			}
			int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			memCacheSize = Math.max(1024, Math.round(percent * memoryClass * 1024));
		}
	}
}
