// Stand-in for the bitmapfun sample's image fetcher (com.example.android.bitmapfun.util.ImageFetcher):
// loads a url's image for real (HttpURLConnection GET, which honours the JVM's http.proxyHost/http.proxyPort),
// decodes it with BitmapFactory scaled down to the fetcher's size, keeps it in the ImageCache and sets it on the
// ImageView on the main thread. The CompleteCallBack is called with 0 when the image came from the cache and
// with 1 after a download.
package com.example.android.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import cn.com.dorlavo.anaf.modle.net3.CompleteCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageFetcher {
	private static final String TAG = "ImageFetcher";

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});

	private final Context mContext;
	private final int mImageWidth;
	private final int mImageHeight;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/** The url each view last asked for, so a late download does not overwrite a newer request. */
	private final Map<ImageView, String> mPending = new WeakHashMap<ImageView, String>();
	private ImageCache mImageCache;
	private boolean mFadeInBitmap = true;
	private int mLoadingResId = 0;

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		mContext = context;
		mImageWidth = imageWidth;
		mImageHeight = imageHeight;
	}

	/** Kept for the callers; images are set without a fade. */
	public void setImageFadeIn(boolean fadeIn) {
		mFadeInBitmap = fadeIn;
	}

	public void addImageCache(ImageCache.ImageCacheParams cacheParams) {
		mImageCache = new ImageCache(cacheParams);
	}

	public void setLoadingImage(int resId) {
		mLoadingResId = resId;
	}

	public void clearCache() {
		if (mImageCache != null) {
			mImageCache.clearCache();
		}
	}

	/**
	 * Loads url into imageView: as its image when isSrc, otherwise as its background. index is the
	 * caller's list position; the fetcher does not need it.
	 */
	public void loadImage(final String url, final ImageView imageView, int index, final boolean isSrc,
			final CompleteCallBack callBack) {
		if (url == null || imageView == null) {
			return;
		}
		Bitmap cached = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(url);
		synchronized (mPending) {
			mPending.put(imageView, url);
		}
		if (cached != null) {
			setBitmap(imageView, cached, isSrc);
			if (callBack != null) {
				callBack.onCompletion(cached);
				callBack.onCompletion(0);
			}
			return;
		}
		if (mLoadingResId != 0) {
			if (isSrc) {
				imageView.setImageResource(mLoadingResId);
			} else {
				imageView.setBackgroundResource(mLoadingResId);
			}
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				if (mImageCache != null) {
					mImageCache.addBitmapToCache(url, bitmap);
				}
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						String wanted;
						synchronized (mPending) {
							wanted = mPending.get(imageView);
						}
						if (url.equals(wanted)) {
							setBitmap(imageView, bitmap, isSrc);
						}
						if (callBack != null) {
							callBack.onCompletion(bitmap);
							callBack.onCompletion(1);
						}
					}
				});
			}
		});
	}

	private void setBitmap(ImageView imageView, Bitmap bitmap, boolean isSrc) {
		if (isSrc) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
		}
	}

	private Bitmap download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "download " + url + ": HTTP " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return decode(out.toByteArray());
		} catch (Exception e) {
			Log.e(TAG, "download " + url + ": " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** Decodes the bytes, sampled and then scaled down to fit within the fetcher's width and height. */
	private Bitmap decode(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int inSampleSize = 1;
		if (mImageWidth > 0 && mImageHeight > 0) {
			while (options.outWidth / (inSampleSize * 2) >= mImageWidth
					&& options.outHeight / (inSampleSize * 2) >= mImageHeight) {
				inSampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap == null || mImageWidth <= 0 || mImageHeight <= 0
				|| (bitmap.getWidth() <= mImageWidth && bitmap.getHeight() <= mImageHeight)) {
			return bitmap;
		}
		float scale = Math.min((float) mImageWidth / bitmap.getWidth(), (float) mImageHeight / bitmap.getHeight());
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}
}
