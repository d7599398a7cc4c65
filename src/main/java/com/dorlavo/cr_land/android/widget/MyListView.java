package com.dorlavo.cr_land.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures to the full height of its rows, so it shows all of them inside the
 * scrolling home page.
 */
public class MyListView extends ListView
{
	private static final String TAG = "MyListView";

	public MyListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// AT_MOST with a huge size lets the list measure every row instead of one screenful. The
		// shift keeps the size inside the 30 size bits a MeasureSpec leaves beside its mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
