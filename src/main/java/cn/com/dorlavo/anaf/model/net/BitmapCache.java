/*
 * A lazily created, process-wide map from image URL to Bitmap. Every access is synchronized on the
 * single instance, so loading threads can share it.
 */
package cn.com.dorlavo.anaf.model.net;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存中的图片缓存，按图片url存取。各加载线程共用，方法已同步
 */
public final class BitmapCache {

	private static BitmapCache instance;

	/**
	 * Has no size limit: each entry keeps its bitmap in memory until removeAll runs.
	 */
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	private BitmapCache() {
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * 缓存中的图片，没有时返回null
	 */
	public synchronized Bitmap get(String url) {
		return url != null ? cache.get(url) : null;
	}

	public synchronized void put(String url, Bitmap bitmap) {
		// Null keys or null bitmaps are dropped without notice, so get never returns a stored
		// null.
		if (url != null && bitmap != null) {
			cache.put(url, bitmap);
		}
	}

	/**
	 * 只丢弃引用，不回收图片：仍在显示它的页面还要用
	 */
	public synchronized void removeAll() {
		cache.clear();
	}
}
