/*
 * Draws one row for each object in a JSON array of magazine issues: a cover image from "Img"
 * loaded through ListImgPool, the title from "DicaTitle" and the start time from "BeginTime". Rows
 * reuse inflated views through a Holder stored as the view's tag, and the first row gets its own
 * background. getItem and getItemId both return the position, so callers read issue data from the
 * array themselves.
 */
package com.dorlavo.cr_land.android.view.crland_club;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorlavo.anaf.model.net.ListImgPool;

import com.dorlavo.cr_land.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MagazineListAdapter extends BaseAdapter{
	
	private static final String TAG = "ActivityListAdapter";

	class Holder {
		ImageView iv_item_activity_img;
		TextView tv_item_activity_name;
		TextView tv_item_activity_time;
		String imageUrl;
		String id;
	}
	
	private JSONArray data;
	private Context context;
	private ListImgPool imgPool;
	public MagazineListAdapter (Context context, JSONArray data) {
		this.context = context;
		this.data = data;
		this.imgPool = new ListImgPool();
	}

	@Override
	public int getCount() {
		// The array must be non-null; an empty array shows no rows.
		return this.data.length();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A view is inflated only when none is offered for reuse, and its child views are looked
		// up once and kept in the Holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_domorehuodong, null);
			convertView.setTag(holder);
			initView (convertView, holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		JSONObject item = this.data.optJSONObject(position);
		imgPool.loadImage4Src(item.optString("Img"),
				holder.iv_item_activity_img, position);
		holder.tv_item_activity_name
		.setText(item.optString("DicaTitle"));
		holder.tv_item_activity_time
		.setText(item.optString("BeginTime"));
		// Only position 0 gets the "current" background; other rows get the layout's white back,
		// since a recycled view may have been row 0.
		LinearLayout rowLayout = (LinearLayout) convertView.findViewById(R.id.layout1);
		if (position==0)
		{
			rowLayout.setBackgroundResource(R.drawable.current);
		}
		else
		{
			rowLayout.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}
	
	/**
	 * Looks up the image, title and time views once for each newly inflated row.
	 */
	private void initView(View convertView, Holder holder) {

		holder.iv_item_activity_img = (ImageView) convertView
				.findViewById(R.id.image3);
		holder.tv_item_activity_name = (TextView) convertView
				.findViewById(R.id.tx_context3);
		holder.tv_item_activity_time = (TextView) convertView
				.findViewById(R.id.tx_time3);

	}

}
