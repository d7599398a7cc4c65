/*
 * Lists the options of one poll. Each row shows option_content, and its checkbox background comes
 * from the owning activity's isCheck array. Row taps go to the activity's itemClick, which holds
 * the selection state. isCheck needs at least as many entries as data has options.
 */
package com.dorlavo.cr_land.android.view.members_activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorlavo.cr_land.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventPollsPickListAdapter extends BaseAdapter {
	private static final String TAG = "EventPollsPickListAdapter";
	private JSONArray data;
	private EventsPollsPickDetailActivity activity;

	public EventPollsPickListAdapter(EventsPollsPickDetailActivity activity,
			JSONArray data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length();
	}

	/**
	 * Returns the position itself rather than the option JSON.
	 */
	@Override
	public Object getItem(int positon) {
		return positon;
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Rows are recycled through Holder, so the text and check state are set on every bind, not
		// just on inflation.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_events_polls_pick, null);
			holder.cb_events_poll_pick = (CheckBox) convertView
					.findViewById(R.id.cb_events_poll_pick);
			holder.tv_events_poll_pick = (TextView) convertView
					.findViewById(R.id.tv_events_poll_pick);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		JSONObject item = data.optJSONObject(position);
		if (item != null) {
			holder.tv_events_poll_pick.setText(item
					.optString("option_content"));
		}

        if (activity.isCheck[position]) {
            holder.cb_events_poll_pick.setBackgroundResource(R.drawable.choose_down);
        } else {
            holder.cb_events_poll_pick.setBackgroundResource(R.drawable.choose_up);
        }

		// A new listener is set on each bind so that a recycled row reports its current position,
		// not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					activity.itemClick(position);
			}
		});
		return convertView;
	}

	class Holder {
		private TextView tv_events_poll_pick;
		private CheckBox cb_events_poll_pick;
	}
}
