/*
 * Shows a JSONArray of comment objects as list rows, each with user name, a reformatted publish
 * time and content. The count and items come straight from the array, so the list shows whatever
 * it holds at each redraw. Recycled row views are refilled on every call, and the time text goes
 * through convertDate, which falls back to the raw string when it cannot be split.
 */
package com.dorlavo.cr_land.android.view.members_activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.cr_land.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipCommentAdapter extends BaseAdapter {
	private static final String TAG = "VipCommentAdapter";
	private LayoutInflater inflater;
	private JSONArray datas;
	
	public VipCommentAdapter(JSONArray datas, Context context){
		this.datas = datas;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when there is no view to reuse; a reused view is refilled below.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_vip_comment, null);
		}
		
		JSONObject data = datas.optJSONObject(position);
		TextView tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
		TextView tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		
		tv_userName.setText(data.optString("user_name"));
		tv_publish_time.setText(convertDate(data.optString("date")));
		tv_content.setText(data.optString("content"));
		
		return convertView;
	}
	
	/*
	 * 时间转换
	 */
	private String convertDate(String date){
		// Splits on the space, then takes fields 1 and 2 of the dash-separated part and fields 0
		// and 1 of the colon-separated part, giving "MM月DD日 HH:mm". Any exception, such as a
		// string with no space, too few fields or null, leaves date unchanged.
		try{
			String[] temp = date.split(" ");
			String[] temp1 = temp[0].split("-");
			String[] temp2 = temp[1].split(":");
			
			date = temp1[1] + "月" + temp1[2] + "日 " + temp2[0] + ":" + temp2[1];
		}catch (Exception e) {
		}
		
		return date;
	}

}
