/*
 * Shows one ViewPager page per drawable resource ID, each as a zoomable PhotoView. When the pager
 * asks for a position, instantiateItem builds a fresh view, adds it to the container and returns
 * that same view as the page key. isViewFromObject then matches pages by identity, and destroyItem
 * removes the view again. The click callback, the long-press callback and the scale type are
 * shared by every page and fixed at construction.
 */
package com.dorlavo.jcom.bigimage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlavo.jcom.bigimage.imagehandle.OnSingleClickListener;
import com.dorlavo.jcom.bigimage.imagehandle.PhotoView;

/**
 * <p>
 * ViewPager数据适配器
 * </p>
 */
public class BitmapIDViewPagerAdapter extends PagerAdapter {

	private static final String TAG = "ViewPagerAdapter";
	// 显示数据集
	private int[] imagesID;
	// 上下文对象
	private Context mContext;
	//点击回调接口
	private OnSingleClickListener onSingleClickListener;
	//图片缩放类型
	ImageView.ScaleType scaleType;
	//长按事件回调接口
	private IOnLongClickListener onLongClickListener;

	/**
	 * @param imagesID
	 *            展示数据集合
	 * @param context
	 *            上下文
	 * @param singleClickListener
	 *            图片点击事件回调接口
	 * @param scaleType
	 *            图片缩放类型
	 * @param onLongClickListener
	 *            图片长按事件回调接口
	 */
	public BitmapIDViewPagerAdapter(int[] imagesID, Context context,
			OnSingleClickListener singleClickListener,ImageView.ScaleType scaleType,IOnLongClickListener onLongClickListener) {
		this.imagesID = imagesID;
		this.onSingleClickListener=singleClickListener;
		mContext = context;
		this.onLongClickListener=onLongClickListener;
		// A null scale type falls back to FIT_CENTER, so setScaleType in instantiateItem never
		// receives null.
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
		// There is one page per ID, so the pager's positions run from 0 to length minus 1, and an
		// empty array gives no pages.
		return imagesID.length;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object here is the PhotoView that instantiateItem returned, so removing it detaches
		// exactly that page.
		container.removeView((View) object);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A new view is made on every call, and nothing is reused between pages or between visits
		// to the same position.
		PhotoView photoView = new PhotoView(mContext);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		photoView.setLayoutParams(lp);
		photoView.setOnSingleClickListener(onSingleClickListener);
		//长按事件监听
		photoView.setOnLongClickListener(new View.OnLongClickListener()
		{

			@Override
			public boolean onLongClick(View arg0)
			{
				// The bitmap is decoded from the resource again on every long press, so each call
				// hands the listener a newly decoded Bitmap rather than the drawable being shown;
				// position is the page index captured when the view was built.
				onLongClickListener.onLongClick(position, BitmapFactory.decodeResource(mContext.getResources(), imagesID[position]));
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
		photoView.setScaleType(scaleType);
		photoView.setImageResource(imagesID[position]);
		// Because explicit sizes are passed here, the container applies layout params of that
		// width and height to the view when adding it.
		container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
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
