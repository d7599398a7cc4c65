/*
 * Turns a JSONArray of repair records into list rows, one row per element, using the
 * item_repair_history layout and reusing convertView when one is given.
 */
package com.dorlavo.cr_land.android.view.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.cr_land.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的保修
 */
public class RepairAdapter extends BaseAdapter {

	private static final String TAG = "RepairAdapter";
	private JSONArray datas;
	private LayoutInflater inflater;

	public RepairAdapter(JSONArray datas, LayoutInflater inflater) {
		this.datas = datas;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return datas.length();
	}

	@Override
	public Object getItem(int position) {
		return datas.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row position as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject data = datas.optJSONObject(position);
		// A reused row gets every field set again below, so no text from its earlier record
		// remains.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_repair_history, null);
		}
		TextView tv_repair_state = (TextView) convertView
				.findViewById(R.id.tv_repair_state);
		TextView tv_repair_content = (TextView) convertView
				.findViewById(R.id.tv_repair_content);
		TextView tv_repair_time = (TextView) convertView
				.findViewById(R.id.tv_repair_time);

		// An is_done of 0, or a missing key (which optInt reads as 0), shows 未受理; any other value
		// shows 受理. A missing title or date shows as an empty string.
		if (data.optInt("is_done") == 0) {
			tv_repair_state.setText("未受理");
		} else {
			tv_repair_state.setText("受理");
		}
		tv_repair_content.setText(data.optString("title"));
		tv_repair_time.setText(data.optString("date"));
		return convertView;
	}

}
