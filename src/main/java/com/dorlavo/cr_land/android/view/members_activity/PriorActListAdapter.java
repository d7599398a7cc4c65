/*
 * Turns a JSON array into list rows that each hold a picture, a title and a date text. The row
 * layout is chosen at construction, and the date text comes from getTime, which subclasses can
 * override. Rows are recycled through a Holder kept in each row's tag, and pictures are loaded
 * from pic_url through the adapter's own ListImgPool. Subclasses change only the date text or the
 * layout: EventsPollsListAdapter shows date, and DoMoreActivity shows begin_date.
 */
package com.dorlavo.cr_land.android.view.members_activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.model.net.ListImgPool;

import com.dorlavo.cr_land.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 往期活动列表: one row per past activity (title, dates, picture), in the array's order, so a
 * row's position indexes the array.
 */
public class PriorActListAdapter extends BaseAdapter {
	private static final String TAG = "PriorActListAdapter";

	/**
	 * Caches the three child views, so a recycled row skips findViewById.
	 */
	class Holder {
		ImageView iv_item_img;
		TextView tv_item_title;
		TextView tv_item_time;
	}

	private Context context;
	private JSONArray data;
	private ListImgPool imgPool;
	/**
	 * Layout inflated for each new row; it must contain iv_item_img, tv_item_title and
	 * tv_item_time, which getView uses without null checks.
	 */
	private int layout;

	public PriorActListAdapter(Context context, JSONArray data) {
		this(context, data, R.layout.item_prior_activity);
	}

	/** The same rows in another layout with the same ids (the notices' item_domorehuodong). */
	protected PriorActListAdapter(Context context, JSONArray data, int layout) {
		this.context = context;
		this.data = data;
		this.imgPool = new ListImgPool();
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int position) {
		return data.optJSONObject(position);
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
			convertView = LayoutInflater.from(context).inflate(layout, null);
			holder.iv_item_img = (ImageView) convertView.findViewById(R.id.iv_item_img);
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		JSONObject item = data.optJSONObject(position);
		holder.tv_item_title.setText(item.optString("title"));
		holder.tv_item_time.setText(getTime(item));
		// Clears a recycled row's old picture, so the new title never shows under it while the new
		// picture loads.
		holder.iv_item_img.setImageDrawable(null);
		imgPool.loadImage4Src(item.optString("pic_url"), holder.iv_item_img, position);
		return convertView;
	}

	/** The row's date text: the activity's begin and end dates. */
	protected String getTime(JSONObject item) {
		// The two dates are joined by the tv_to string resource.
		return item.optString("begin_date") + context.getString(R.string.tv_to) + item.optString("end_date");
	}
}
