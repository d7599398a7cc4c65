package com.dorlavo.jcom.roundimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlavo.jcom.bigimage.IOnLongClickListener;

import java.util.List;

/**
 * The carousel's pages for picture resources: the big image viewer's adapter, with a tap on a page
 * reported by its index.
 */
public class BitmapIDViewPagerAdapter extends com.dorlavo.jcom.bigimage.BitmapIDViewPagerAdapter {

	private IOnClickListener iOnClickListener;

	public BitmapIDViewPagerAdapter(List<Integer> imageIds, Context context,
			IOnClickListener iOnClickListener) {
		// The carousel has no long press; the base adapter needs a listener for it all the same.
		super(toArray(imageIds), context, null, ImageView.ScaleType.FIT_XY,
				new IOnLongClickListener() {
					@Override
					public void onLongClick(int position, Bitmap currentIamge) {
					}
				});
		this.iOnClickListener = iOnClickListener;
	}

	/**
	 * Copies the ids in list order, so page index equals list index; a null element throws
	 * NullPointerException.
	 */
	private static int[] toArray(List<Integer> imageIds) {
		int[] ids = new int[imageIds.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = imageIds.get(i);
		}
		return ids;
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
