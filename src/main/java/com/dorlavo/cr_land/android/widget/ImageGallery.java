package com.dorlavo.cr_land.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 首页轮播图的Gallery: HomeActivity sets its adapter and listener and drives the rotation by
 * posting to it.
 */
public class ImageGallery extends Gallery
{
	private static final String TAG = "ImageGallery";

	/**
	 * Only the layout constructor exists, so this gallery is always inflated from XML.
	 */
	public ImageGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
