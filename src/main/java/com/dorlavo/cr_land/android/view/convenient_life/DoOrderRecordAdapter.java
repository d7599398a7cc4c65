/*
 * Maps each JSON object in a record array to a list row with a state icon, a title and a date.
 * getView reuses rows through a Holder kept in the view tag. It also sets a click listener that
 * acts only on handled records: it copies the current item from the DoWaterActivity page data into
 * the "dodoCommentActivity" key and opens the comment page.
 */
package com.dorlavo.cr_land.android.view.convenient_life;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;
import cn.com.dorlavo.anaf.model.net.ListImgPool;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoOrderRecordAdapter extends BaseAdapter
{
	private static final String TAG = "ActivityListAdapter";
	private Context context;
	private JSONArray data;
	private ListImgPool imgPool;

	public DoOrderRecordAdapter(Context context, JSONArray data)
	{
		this.context = context;
		this.data = data;
		imgPool = new ListImgPool();
	}

	@Override
	public int getCount()
	{
		// The row count follows the array length at the moment of each call.
		return data.length();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position, not the JSON object, so a caller that needs the record must read
		// the array itself.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;
		if (convertView == null)
		{
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_orderrecord, null);
			convertView.setTag(holder);
			initView(convertView, holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		JSONObject item = data.optJSONObject(position);
		final JSONObject finalItem=item;
		// An "is_done" of 0, or a missing field since optInt then gives 0, shows the pending icon;
		// any other value shows the handled one.
		if (item.optInt("is_done") == 0)
		{
			holder.iv_item_activity_img.setBackgroundResource(R.drawable.icon_weishouli);	
		} else
		{
			holder.iv_item_activity_img.setBackgroundResource(R.drawable.icon_shouli);	
		}
		holder.tv_item_activity_name.setText(item.optString("title"));
		holder.tv_item_activity_time.setText(item.optString("date"));
		// A new listener is set on every bind, so a reused row always acts on the record it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (finalItem.optInt("is_done") != 0)
				{
					MyBean bean = DataManage.LookupPageData(PageDataKey.DoWaterActivity);
					JSONObject item = bean.getJSONObject("dowateractivity");
					// The record itself is not passed on; the comment page receives the item taken
					// from the DoWaterActivity page data.
					bean.put("dodoCommentActivity", item);
					PageManage.toPageKeepOldPageState(PageDataKey.DodoCommentActivity);						
				}
			}
		});
		return convertView;
	}

	private void initView(View convertView, Holder holder)
	{
		holder.iv_item_activity_img = (ImageView) convertView.findViewById(R.id.image3);
		holder.tv_item_activity_name = (TextView) convertView.findViewById(R.id.tx_context3);
		holder.tv_item_activity_time = (TextView) convertView.findViewById(R.id.tx_time3);
	}

	class Holder
	{
		ImageView iv_item_activity_img;// image
		TextView tv_item_activity_name;// 标题
		TextView tv_item_activity_time;// 时间
		String id;
		String imageUrl;
		
	}

}
