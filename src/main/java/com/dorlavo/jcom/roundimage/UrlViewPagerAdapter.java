package com.dorlavo.jcom.roundimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlavo.jcom.bigimage.IOnLongClickListener;

import java.util.List;

import org.json.JSONArray;

/**
 * The carousel's pages for picture urls: the big image viewer's adapter (loads each url, showing
 * defaultImage until it arrives), with a tap on a page reported by its index.
 */
public class UrlViewPagerAdapter extends com.dorlavo.jcom.bigimage.UrlViewPagerAdapter {

	private IOnClickListener iOnClickListener;

	/**
	 * The urls go in as a JSONArray in list order, so a page's index matches its url's index in
	 * the list.
	 */
	public UrlViewPagerAdapter(List<String> imageUrls, Context context,
			IOnClickListener iOnClickListener, int defaultImage) {
		// The carousel has no long press; the base adapter needs a listener for it all the same.
		super(new JSONArray(imageUrls), context, defaultImage, null, ImageView.ScaleType.FIT_XY,
				new IOnLongClickListener() {
					@Override
					public void onLongClick(int position, Bitmap currentIamge) {
					}
				});
		this.iOnClickListener = iOnClickListener;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The base adapter's page is a View; the tap listener goes on it.
		View page = (View) super.instantiateItem(container, position);
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener, a tap on a page does nothing.
				if (iOnClickListener != null) {
					iOnClickListener.onClick(position);
				}
			}
		});
		return page;
	}
}
