/*
 * Hands a Gallery one full-cell ImageView for each JSON object in the array it was given. Each
 * picture comes from the object's pic_url through a ListImgPool that the adapter owns. The array
 * is read on every call, so the count and the positions follow whatever the array holds.
 */
package com.dorlavo.cr_land.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.com.dorlavo.anaf.model.net.ListImgPool;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页轮播图: one picture per pic_list entry (pic_url), in the array's order.
 */
public class FocusListAdapter extends BaseAdapter
{
	private static final String TAG = "FocusListAdapter";
	private Context context;
	private JSONArray data;
	private ListImgPool imgPool;

	public FocusListAdapter(Context context, JSONArray data)
	{
		this.context = context;
		this.data = data;
		this.imgPool = new ListImgPool();
	}

	@Override
	public int getCount()
	{
		return data.length();
	}

	@Override
	public Object getItem(int position)
	{
		return data.optJSONObject(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView;
		if (convertView == null)
		{
			imageView = new ImageView(context);
			// New views fill the gallery cell, and FIT_XY stretches each picture to cover the
			// whole slide whatever its aspect ratio.
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		else
		{
			imageView = (ImageView) convertView;
		}
		JSONObject item = data.optJSONObject(position);
		// A recycled view is reused as it is, and loading the new pic_url into it replaces the
		// previous slide's picture.
		imgPool.loadImage4Src(item.optString("pic_url"), imageView, position);
		return imageView;
	}
}
