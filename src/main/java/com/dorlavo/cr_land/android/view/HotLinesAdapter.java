/*
 * Backs the hotline list from a JSON array: each row inflates item_hotlines once and is reused
 * after that, showing the entry's Phone text, which optString turns into an empty string when the
 * key is missing.
 */
package com.dorlavo.cr_land.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.cr_land.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 忘记密码 - 热线电话: each row's HotLineItem shows a tel_list entry's Phone, which the item
 * click dials.
 */
public class HotLinesAdapter extends BaseAdapter
{
	private static final String TAG = "HotLinesAdapter";
	private Context context;
	private JSONArray data;

	public HotLinesAdapter(Context context, JSONArray data)
	{
		this.context = context;
		this.data = data;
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
		if (convertView == null)
		{
			// Inflated with no parent, so the item root's own layout size attributes are not
			// applied and the list gives the row its default params.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hotlines, null);
		}
		TextView tvItem = (TextView) convertView.findViewById(R.id.HotLineItem);
		JSONObject item = data.optJSONObject(position);
		tvItem.setText(item.optString("Phone"));
		return convertView;
	}
}
