/*
 * Binds a JSONArray of objects to rows of item_home_extend. Each row shows the entry's name as
 * text and loads its pic into the image view through one ListImgPool per adapter. A Holder stored
 * as the row's tag caches the two child views, so recycled rows skip the lookups.
 */
package com.dorlavo.cr_land.android.view;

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
 * 首页扩展模块: one row per model_list entry (name, pic), in the array's order, so a row's
 * position indexes the array.
 */
public class ExtendListAdapter extends BaseAdapter
{
	private static final String TAG = "ExtendListAdapter";

	/**
	 * Created once per inflated row and reused with that row's view.
	 */
	class Holder
	{
		ImageView iv_item_image;
		TextView tv_item_title;
	}

	private Context context;
	private JSONArray data;
	private ListImgPool imgPool;

	public ExtendListAdapter(Context context, JSONArray data)
	{
		this.context = context;
		this.data = data;
		// One pool per adapter instance; the row position is passed along with each image request.
		this.imgPool = new ListImgPool();
	}

	@Override
	public int getCount()
	{
		// The count follows the live array, so changes to it need notifyDataSetChanged.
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
		Holder holder;
		if (convertView == null)
		{
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_extend, null);
			holder.iv_item_image = (ImageView) convertView.findViewById(R.id.iv_item_image);
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}
		// Entries must be JSON objects, because optJSONObject returns null for anything else and
		// the next line dereferences the result.
		JSONObject item = data.optJSONObject(position);
		// optString gives an empty string when name is missing.
		holder.tv_item_title.setText(item.optString("name"));
		imgPool.loadImage4Src(item.optString("pic"), holder.iv_item_image, position);
		return convertView;
	}
}
