/*
 * Loads images for recycled list rows into ImageViews, either as the source bitmap or as the
 * background. A hit in BitmapCache is set at once; a miss goes to ImageLoadStackManage, sized to
 * the view's current width and height. The sign map remembers the last row index requested for
 * each view. When an asynchronous load returns, the image is applied only if that view still maps
 * to the same index, so a reused view never shows an earlier row's picture.
 */
package cn.com.dorlavo.anaf.model.net;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.com.dorlavo.anaf.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 可以用于各种列表的图片池
 */
public class ListImgPool {
	/**
	 * Keyed by ImageView.hashCode(). Each loadImage call overwrites the entry, so only the newest
	 * index per view counts.
	 */
	private Map<Integer, Integer> sign = new HashMap<Integer, Integer>(6);

	public void loadImage4BG(final String url, final ImageView imageView,
			final int index) {
		loadImage(url, imageView, index, false, null);
	}

	public void loadImage4Src(final String url, final ImageView imageView,
			final int index) {
		loadImage(url, imageView, index, true, null);
	}

	public void loadImage(final String url, final ImageView imageView,
			final int index, final boolean isSrc,
			final CompleteCallBack callBack) {
		// Registering the index before the cache lookup invalidates any pending download for this
		// view, even when the cache hit below sets the image at once. The returned previous index
		// is only logged.
		Integer indexoff = sign.put(imageView.hashCode(), index);
		LogUtil.i("loadImgList",
				"start key = " + imageView.hashCode() + " index" + index
						+ " indexoff = " + indexoff);
		Bitmap temp = BitmapCache.getInstance().get(url);
		if (temp != null) {
			if (isSrc) {
				imageView.setImageBitmap(temp);
			} else {
				imageView.setBackgroundDrawable(new BitmapDrawable(temp));
			}
			if (callBack != null) {
				// Flag 0 means the image came from the cache and was set immediately. The
				// asynchronous path reports 1.
				callBack.onCompletion(0);
			}
			LogUtil.v("loadImgList", "本地获得并设置了图片");
		} else {
			ImageLoadStackManage.getInstance().loadBitmapAndZoom(url,
					new ImageLoadStackManage.loadListener() {
						@Override
						public void onLoadSuccee(String url, Bitmap bitmap) {
							Integer signKey = imageView.hashCode();
							LogUtil.i("loadImgList", "异步的到图片 Key = "
									+ signKey + " index" + index
									+ " signIndex = " + sign.get(signKey));
							// 只有该 ImageView 仍对应同一位置时才设置图片
							if (sign.containsKey(signKey)
									&& sign.get(signKey) == index) {
								if (isSrc) {
									imageView.setImageBitmap(bitmap);
								} else {
									imageView.setBackgroundDrawable(new BitmapDrawable(
											bitmap));
								}

								LogUtil.v("loadImgList", "异步设置了图片");
								if (callBack != null) {
									callBack.onCompletion(1);
								}
							} else {
								LogUtil.w("loadImgList", "放弃设置过时图片");
							}
						}
					}, imageView.getWidth(), imageView.getHeight());
		}
	}

	public interface CompleteCallBack {
		public void onCompletion(int reFlag);
	}
}
