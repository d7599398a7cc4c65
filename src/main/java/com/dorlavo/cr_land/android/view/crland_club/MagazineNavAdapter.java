/*
 * Fills the section grid of MagazineContentActivity: each cell shows an item's "DicaName", and the
 * cell at selectedPosition gets the active background. When a section is tapped, the activity
 * calls setSelectedPosition and then invalidates the grid so that the highlight moves.
 */
package com.dorlavo.cr_land.android.view.crland_club;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.cr_land.R;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class MagazineNavAdapter extends BaseAdapter {
	private static final String TAG = "ActivityListAdapter";

	class Holder {
		TextView tv_module;
	}

	private View v;
	private boolean isUpdateGrid = false;
	/**
	 * Starts at 0 so the first cell is highlighted, matching the section the activity loads by
	 * default.
	 */
	private int selectedPosition = 0;
	private MagazineContentActivity activity;
	private ArrayList<JSONObject> data;

	public MagazineNavAdapter(MagazineContentActivity activity, ArrayList<JSONObject> data) {
		super();
		this.activity = activity;
		this.data = data;
		this.isUpdateGrid = false;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the JSON object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_magazinenav, null);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		JSONObject item = this.data.get(position);
		holder.tv_module = (TextView)convertView.findViewById(R.id.tv_module);
		holder.tv_module.setText(item.optString("DicaName"));
		// Both branches set a background because a recycled cell may still carry the other state.
		if (selectedPosition == position) {
			convertView.findViewById(R.id.tv_module).setBackgroundResource(
					R.drawable.setbar_bg_active);

		} else {
			convertView.findViewById(R.id.tv_module).setBackgroundResource(
					R.drawable.setbar_bg);
		}
		return convertView;
	}

}
