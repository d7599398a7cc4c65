/*
 * Adapts a list of string maps for a ListView, inflating item_select_month rows and showing each
 * map's TempName. getItem returns the whole map, and the item id is just the position.
 */
package com.dorlavo.cr_land.android.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.cr_land.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 注册 - 城市、项目、分期、楼栋、户号选择 (dialog_select_month's lv_month): one row per entry showing
 * its TempName, the position indexing the list.
 */
public class CityProjectPeriodAdapter extends BaseAdapter
{
	private static final String TAG = "CityProjectPeriodAdapter";
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> datas;

	public CityProjectPeriodAdapter(LayoutInflater inflater, ArrayList<HashMap<String, String>> datas)
	{
		this.inflater = inflater;
		// The list is kept by reference; after it changes, notifyDataSetChanged must be called for
		// the rows to refresh.
		this.datas = datas;
	}

	@Override
	public int getCount()
	{
		return datas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return datas.get(position);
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
			// Inflated without a parent, so the row root's own layout parameters are dropped;
			// recycled rows skip this step.
			convertView = inflater.inflate(R.layout.item_select_month, null);
		}
		TextView tv_month = (TextView) convertView.findViewById(R.id.tv_month);
		// A missing TempName key gives null, which TextView shows as empty text.
		tv_month.setText(datas.get(position).get("TempName"));
		return convertView;
	}
}
