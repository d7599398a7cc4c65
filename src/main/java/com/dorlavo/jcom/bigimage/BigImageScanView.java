package com.dorlavo.jcom.bigimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dorlavo.jcom.bigimage.imagehandle.OnSingleClickListener;
import com.dorlavo.jcom.bigimage.imagehandle.PhotoView;

import java.util.List;

import org.json.JSONArray;

/**
 * <p>图片查看器类</p>
 */
public class BigImageScanView implements ViewPager.OnPageChangeListener

{
	private CustomerViewPager viewPager;

	private int currentPage=0;

	private static final String TAG="MulImageScanView";

	private IPageChangeListener iPageChangeListener;

	// 上下文对象
	private Context mContext;

	/**
	 * @param context
	 *            上下文
	 * @param imageList
	 *            显示图片Url
	 * @param defaultImageId
	 *            提示图片
	 * @param singleClickListener
	 *            单击时间回调接口
	 * @param scaleType
	 *            图片缩放类型
	 * @param onLongClickListener
	 *            长按事件回调接口
	 */
	public BigImageScanView(Context context, List<String> imageList,
			int defaultImageId, OnSingleClickListener singleClickListener, ImageView.ScaleType scaleType,
			IOnLongClickListener onLongClickListener)
	{
		mContext = context;
		// init() must run before setAdapter because it creates the pager; every constructor
		// depends on this order.
		init();
		// The URL list is copied into a JSONArray so that every URL source goes through the same
		// adapter.
		JSONArray imageUrls = new JSONArray();
		for(int i=0;i<imageList.size();i++){
			imageUrls.put(imageList.get(i));
		}
		viewPager.setAdapter(new UrlViewPagerAdapter(imageUrls, mContext,
				defaultImageId, singleClickListener,scaleType,onLongClickListener));
	}
	

	/**
	 * @param context
	 *            上下文
	 * @param imageList
	 *            显示图片Bitmap
	 * @param singleClickListener
	 *            单击时间回调接口
	 * @param scaleType
	 *            图片缩放类型
	 * @param onLongClickListener
	 *            长按事件回调接口
	 */
	public BigImageScanView(Context context, List<Bitmap> imageList,
	OnSingleClickListener singleClickListener,
					ImageView.ScaleType scaleType,
							IOnLongClickListener onLongClickListener) {
		mContext = context;
		init();
		viewPager.setAdapter(new BitmapViewPagerAdapter(imageList, mContext,
				singleClickListener,scaleType,onLongClickListener));
	}

	/**
	 * @param context
	 *            上下文
	 * @param imageUrls
	 *            显示图片Url
	 * @param defaultImageId
	 *            提示图片
	 * @param singleClickListener
	 *            单击时间回调接口
	 * @param scaleType
	 *            图片缩放类型
	 * @param onLongClickListener
	 *            长按事件回调接口
	 */
	public BigImageScanView(Context context, JSONArray imageUrls,
			int defaultImageId, OnSingleClickListener singleClickListener,ImageView.ScaleType scaleType,IOnLongClickListener onLongClickListener) {
		mContext = context;
		init();
		viewPager.setAdapter(new UrlViewPagerAdapter(imageUrls, mContext,
				defaultImageId, singleClickListener,scaleType,onLongClickListener));
	}
	
	/**
	 * @param context
	 *            上下文
	 * @param imageIds
	 *            显示图片imageId
	 * @param singleClickListener
	 *            单击时间回调接口
	 * @param scaleType
	 *            图片缩放类型
	 * @param onLongClickListener
	 *            长按事件回调接口
	 */
	public BigImageScanView(Context context, int[] imageIds,
	OnSingleClickListener singleClickListener,ImageView.ScaleType scaleType,IOnLongClickListener onLongClickListener) {
		mContext = context;
		init();
		viewPager.setAdapter(new BitmapIDViewPagerAdapter(imageIds, mContext,
				singleClickListener,scaleType,onLongClickListener));
	}
	
	/**
	 * @param context
	 *            上下文
	 * @param imageUrls
	 *            显示图片Url
	 * @param defaultImageId
	 *            提示图片
	 * @param singleClickListener
	 *            单击时间回调接口
	 * @param scaleType
	 *            图片缩放类型
	 * @param onLongClickListener
	 *            长按事件回调接口
	 */
	public BigImageScanView(Context context, String[] imageUrls,int defaultImageId, 
			OnSingleClickListener singleClickListener,ImageView.ScaleType scaleType,IOnLongClickListener onLongClickListener) {
		mContext = context;
		init();	
		// The array is copied into a JSONArray so that it shares the URL adapter with the list and
		// JSONArray constructors.
		JSONArray imageUrlArray = new JSONArray();
		for(int i=0;i<imageUrls.length;i++){
			imageUrlArray.put(imageUrls[i]);
		}
		viewPager.setAdapter(new UrlViewPagerAdapter(imageUrlArray, mContext,
				defaultImageId, singleClickListener,scaleType,onLongClickListener));
	}
	
	/**
	 * @return 返回当前页码
	 */
	public int getCurrentItem() {
		return currentPage;
	}
	
	/**
	 * @return  返回图片显示控件
	 */
	public View getView(){
		return viewPager;
	}
	
	public void setIPageChangeListener(IPageChangeListener iPageChangeListener){
		this.iPageChangeListener=iPageChangeListener;
	}
	
	private void init()
	{
		viewPager = new CustomerViewPager(mContext);
		// The pager reports page changes back to this object, which keeps currentPage in step with
		// what the user sees.
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 设置当前显示第几个图片
	 * 
	 * @param item
	 *            ：待设置图片位置
	 */
	public void setCurrentItem(int item)
	{
		// An index past the last page is logged and ignored, leaving the current page unchanged.
		// For example, with three images, item 3 is rejected and 0 to 2 are accepted.
		if (item>viewPager.getAdapter().getCount()-1)
		{
            Log.e(TAG, "设置当前页码大于总页码！");
		}else
		{
		    // currentPage is set here as well as in onPageSelected, so getCurrentItem matches the
		    // request even before the pager's callback fires.
		    currentPage=item;
		    viewPager.setCurrentItem(item);
		}
	}

	/**
	 * Restores the default zoom of every PhotoView child: a child's index is not its page, and
	 * only the page being left can be zoomed. A child that is not a PhotoView is skipped.
	 */
	private void resetPage(){
		for (int i = 0; i < viewPager.getChildCount(); i++)
		{
			View view = viewPager.getChildAt(i);
			if (view != null && view instanceof PhotoView)
			{
				PhotoView photoView = (PhotoView) view;
				photoView.reset();
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageSelected(int arg0)
	{
		// The pages are reset, so the page being left loses its zoom.
		resetPage();
		currentPage=arg0;
		if (iPageChangeListener!=null)
		{
			// The listener is optional and is only notified after a page change when one has been
			// set.
			iPageChangeListener.pageChange(arg0);
		}
	}
}
