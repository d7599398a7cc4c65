package com.dorlavo.jcom.roundimage;

import android.content.Context;

import com.dorlavo.jcom.bigimage.CustomerViewPager;

/**
 * The carousel's ViewPager: the big image viewer's CustomerViewPager under this package's name.
 */
public class MyViewPager extends CustomerViewPager {

	/**
	 * Only the code constructor is given, so this pager cannot be inflated from XML.
	 */
	public MyViewPager(Context context) {
		super(context);
	}
}
