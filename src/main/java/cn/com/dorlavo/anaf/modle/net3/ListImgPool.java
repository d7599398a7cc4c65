/*
 * Wraps one ImageFetcher, configured in init with a target decode size and an ImageCache named by
 * cacheName, and forwards every load to it with the row index, the src-or-background choice and
 * the callback. The constructors differ only in how they pick the size: explicit height and width,
 * one square size, or half the larger screen dimension.
 */
package cn.com.dorlavo.anaf.modle.net3;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.android.bitmapfun.util.ImageCache;
import com.example.android.bitmapfun.util.ImageFetcher;

/**
 * 
 * @ClassName: ListImgPool
 * @Description: 可以用于各种列表的图片池
 *
 */
public class ListImgPool {

	/**
	 * Created in init, which every constructor calls. Loads, setLoadingImage and clearCache all go
	 * through it.
	 */
	private ImageFetcher imageFetcher;
	
	
	/**
	 * 可读取本地缓存，记录图片状态，异步加载，可高度自定义图片大小
	* @param context 调用图片池的上下文
	* @param setImageHeight 设置图片高度
	* @param setImageWidth  设置图片宽度
	* @param cacheName 缓存目录名
	 */
	public ListImgPool(Context context,int setImageHeight,int setImageWidth,float percent,String cacheName){
		init(context, setImageHeight, setImageWidth, percent, cacheName);
	}
	
	/**
	 * 可读取本地缓存，记录图片状态，异步加载
	 * @param context	调用图片池的上下文
	 * @param setImageSize	设置图片的大小
	 * @param cacheName 缓存目录名
	 */
	public ListImgPool(Context context,int setImageSize,float percent,String cacheName){
		init(context, setImageSize, setImageSize, percent, cacheName);
	}
	
	/**
	 * 可读取本地缓存，记录图片状态，异步加载
	* @param context 调用图片池的上下文
	* @param cacheName 缓存目录名
	 */
	public ListImgPool(Context context,float percent,String cacheName){
		int setImageSize = getDisplayMetricsSize(context);
		init(context, setImageSize, setImageSize, percent, cacheName);
	}
	
	/**
	 * 可读取本地缓存，记录图片状态，异步加载(默认为设备屏幕高宽最大值的一半)
	 * @param context	调用图片池的上下文
	 */
	public ListImgPool(Context context) {
		int setImageSize = getDisplayMetricsSize(context);
		// Uses the app's package name as the cache name.
		init(context, setImageSize, setImageSize, 0.25f, context.getPackageName());
	}
	
	private int getDisplayMetricsSize(Context context){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		int setImageSize;
		// Taking the larger dimension gives the same size in either orientation. For example,
		// 1080x1920 and 1920x1080 both give 1920.
		if (displayMetrics.heightPixels>displayMetrics.widthPixels) {
			setImageSize=displayMetrics.heightPixels;
		}else{
			setImageSize=displayMetrics.widthPixels;
		}
		// Integer halving, so 1920 becomes 960.
		return setImageSize/2;
	}
	
	public void init(Context context,int setImageHeight,int setImageWidth,float percent,String cacheName){

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context,
				cacheName);

		// Set memory cache to 25% of mem class
		cacheParams.setMemCacheSizePercent(context, 0.25f);

		// ImageFetcher takes width before height, the reverse of this method's parameter order.
		imageFetcher = new ImageFetcher(context, setImageWidth,
				setImageHeight);
		imageFetcher.setImageFadeIn(false);
		// Attaching the params lets the fetcher use the cache named by cacheName for the images it
		// loads.
		imageFetcher.addImageCache(cacheParams);
	}

	public void loadImage(final String url, final ImageView imageView,
			final int index, final boolean isSrc,
			final CompleteCallBack callBack) {
		imageFetcher.loadImage(url, imageView, index, isSrc, callBack);
	}

	public void loadImage4BG(final String url, final ImageView imageView,
			final int index) {
		loadImage(url, imageView, index, false, null);
	}

	public void loadImage4Src(final String url, final ImageView imageView,
			final int index) {
		loadImage(url, imageView, index, true, null);
	}

	public void loadImage4Src(final String url, final ImageView imageView) {
		// Passes index 0 for callers that do not track a row position.
		loadImage(url, imageView, 0, true, null);
	}

	public void setLoadingImage(int resId) {
		imageFetcher.setLoadingImage(resId);
	}

	public void clearCache() {
		// Clears the cache that init attached to the fetcher.
		imageFetcher.clearCache();
	}
}
