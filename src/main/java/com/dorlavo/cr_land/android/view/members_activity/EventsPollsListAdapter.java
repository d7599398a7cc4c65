package com.dorlavo.cr_land.android.view.members_activity;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投票活动列表: one row per poll of voting_list (title, date, picture), in the array's order, so
 * a row's position indexes the array; the rows are those of the past activities' list.
 */
public class EventsPollsListAdapter extends PriorActListAdapter {

	public EventsPollsListAdapter(Context context, JSONArray data) {
		super(context, data);
	}

	@Override
	protected String getTime(JSONObject item) {
		// A poll's row shows its "date" field alone instead of the begin and end dates.
		return item.optString("date");
	}
}
