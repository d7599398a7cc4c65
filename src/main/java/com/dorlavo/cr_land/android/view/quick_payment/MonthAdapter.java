/*
 * Serves a fixed String array to a ListView, one item_select_month row per element, reusing
 * recycled rows; ShuidianActivity passes its twelve month names and turns a tapped position p into
 * month p + 1.
 */
package com.dorlavo.cr_land.android.view.quick_payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.cr_land.R;

/**
 * Rows of the month or year picker (dialog_select_month's lv_month): one row per string, the
 * position indexing the array.
 */
public class MonthAdapter extends BaseAdapter {

	private static final String TAG = "MonthAdapter";
	private String[] datas;
	private LayoutInflater inflater;

	public MonthAdapter(LayoutInflater inflater, String[] datas) {
		this.inflater = inflater;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the string itself, so getItem(p) equals the row's text.
		return datas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_select_month, null);
		}
		TextView tv_month = (TextView) convertView.findViewById(R.id.tv_month);
		tv_month.setText(datas[position]);
		return convertView;
	}

}
