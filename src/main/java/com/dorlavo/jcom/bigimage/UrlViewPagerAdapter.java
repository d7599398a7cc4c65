/*
 * Shows remote images from a JSON array of URLs as ViewPager pages. Each instantiateItem call
 * builds a PhotoView and shows an optional placeholder. It then shows a bitmap already cached for
 * that position, or asks the shared ImageLoadStackManage to load the URL; the load callback shows
 * the result and caches it by position. The cache lives as long as the adapter, so a page
 * recreated after being swiped away is shown straight from it. The long-press callback only fires
 * once a page's bitmap is cached.
 */
package com.dorlavo.jcom.bigimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.dorlavo.anaf.model.net.ImageLoadStackManage;

import com.dorlavo.jcom.bigimage.imagehandle.OnSingleClickListener;
import com.dorlavo.jcom.bigimage.imagehandle.PhotoView;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * <p>
 * ViewPager数据适配器
 * </p>
 */
public class UrlViewPagerAdapter extends PagerAdapter {

	private static final String TAG = "ViewPagerAdapter";
	// 显示数据集
	private JSONArray imageUrls;
	// 上下文对象
	private Context mContext;
	//提示图片
	private int defaultImage;
	private OnSingleClickListener onSingleClickListener;
	//图片缩放类型
	private ImageView.ScaleType scaleType;
	//图片缓存集合
	private HashMap<Integer, Bitmap> bitmapMap;
	//图片加载管理
	private ImageLoadStackManage manager = ImageLoadStackManage.getInstance();
	//长按事件回调接口
	private IOnLongClickListener onLongClickListener;

	/**
	 * @param imageUrls
	 *            展示数据集合
	 * @param context
	 *            上下文
	 * @param defaultImage
	 *            提示图片
	 * @param singleClickListener
	 *            点击事件回调
	 */
	public UrlViewPagerAdapter(JSONArray imageUrls, Context context,
			int defaultImage, OnSingleClickListener singleClickListener,ImageView.ScaleType scaleType,IOnLongClickListener onLongClickListener) {
		mContext = context;
		this.imageUrls = imageUrls;
		this.defaultImage = defaultImage;
		this.onSingleClickListener=singleClickListener;
		this.onLongClickListener=onLongClickListener;
		// Keyed by page position; it is filled only by load callbacks and is never cleared in this
		// class.
		bitmapMap = new HashMap<Integer, Bitmap>();
		if (scaleType==null) {
			this.scaleType=ImageView.ScaleType.FIT_CENTER;
		}else {
			this.scaleType=scaleType;
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// There is one page per array entry.
		return imageUrls.length();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final PhotoView photoView = new PhotoView(mContext);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		photoView.setLayoutParams(lp);
		photoView.setOnSingleClickListener(onSingleClickListener);
		photoView.setScaleType(scaleType);
		//长按事件监听
		photoView.setOnLongClickListener(new View.OnLongClickListener()
		{
			
			@Override
			public boolean onLongClick(View arg0)
			{
				// Before the image has loaded there is no cached bitmap, so a long press on that
				// page does nothing.
				if (bitmapMap.containsKey(position)
						&&bitmapMap.get(position)!=null) {
					onLongClickListener.onLongClick(position, bitmapMap.get(position));
				}
				return false;
			}
		});
		// 加载占位图
		if (defaultImage!=-1) {
			// A value of -1 means no placeholder; any other value is used as a drawable resource
			// ID.
			photoView.setImageResource(defaultImage);			
		}
		// 有缓存时直接显示，否则加载网络图片
		if (bitmapMap.containsKey(position)
				&&bitmapMap.get(position)!=null) {
			// A cached bitmap replaces the placeholder at once, without a new load.
			photoView.setImageBitmap(bitmapMap.get(position));
		} else {
			// optString returns an empty string when the entry at this position is missing, and
			// that string goes to the loader as is.
			manager.loadBitmap(imageUrls.optString(position),
					new ImageLoadStackManage.loadListener() {
						@Override
						public void onLoadSuccee(String loadId, Bitmap loadBitmap) {
							// The callback writes to the view captured for this call. If the page
							// was destroyed before the callback runs, the image lands on a
							// detached view, but the cache is still filled for a later visit.
							photoView.setImageBitmap(loadBitmap);
							bitmapMap.put(position, loadBitmap);
						}
					});
		}
		// 图片视图加入ViewPager
		container.addView(photoView);
		// The returned view is the page key: isViewFromObject compares against it by identity, and
		// destroyItem removes it.
		return photoView;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}


}
