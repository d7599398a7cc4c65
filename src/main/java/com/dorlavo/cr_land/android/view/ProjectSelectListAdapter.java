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
 * 项目选择: each row's ProjectItem shows FTempName and carries FID as its tag, which the item
 * click reads back.
 */
public class ProjectSelectListAdapter extends BaseAdapter
{
	private static final String TAG = "ProjectSelectListAdapter";
	private Context context;
	private ArrayList<HashMap<String, String>> data;

	public ProjectSelectListAdapter(Context context, ArrayList<HashMap<String, String>> data)
	{
		this.context = context;
		this.data = data;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_project, null);
		}
		TextView tvItem = (TextView) convertView.findViewById(R.id.ProjectItem);
		HashMap<String, String> item = data.get(position);
		tvItem.setText(item.get("FTempName"));
		tvItem.setTag(item.get("FID"));
		return convertView;
	}
}
