/*
 * Shows a list of string maps in rows of a configurable layout. Each map's FTempName goes into one
 * TextView and its FID into that view's tag. The public constructor uses the city layout, while
 * the protected one lets subclasses reuse the same binding with other rows.
 */
package com.dorlavo.cr_land.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.cr_land.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 城市选择: each row's CityItem shows FTempName and carries FID as its tag, which the item
 * click reads back.
 */
public class CitySelectListAdapter extends BaseAdapter
{
	private static final String TAG = "CitySelectListAdapter";
	private Context context;
	private ArrayList<HashMap<String, String>> data;
	private int layout;
	private int itemId;

	public CitySelectListAdapter(Context context, ArrayList<HashMap<String, String>> data)
	{
		this(context, data, R.layout.activity_citylist, R.id.CityItem);
	}

	/** A row layout and its TextView, for lists of the same rows (ProjectSelectListAdapter). */
	protected CitySelectListAdapter(Context context, ArrayList<HashMap<String, String>> data, int layout, int itemId)
	{
		this.context = context;
		this.data = data;
		this.layout = layout;
		// itemId must name a TextView inside layout, or the lookup and cast in getView fail.
		this.itemId = itemId;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(layout, null);
		}
		// findViewById runs for every row, recycled or not, because no holder is kept.
		TextView tvItem = (TextView) convertView.findViewById(itemId);
		HashMap<String, String> item = data.get(position);
		tvItem.setText(item.get("FTempName"));
		// The tag is reset on every bind, so a recycled row never keeps the FID of the entry it
		// showed before.
		tvItem.setTag(item.get("FID"));
		return convertView;
	}
}
