/*
 * Adapter for a list of nearby places, taken from the "circum_list" array of a server reply. Each
 * row shows a title, content, phone and address, and has an arrow that opens or closes its content
 * section. Only one row is open at a time, tracked in currentSelect, and an arrow tap redraws the
 * list through notifyDataSetChanged. The call and address buttons act on the open row: one shows a
 * call dialog, and the other stores the whole list and the open index in the zhoubianpeitaoMap
 * page data, then opens that page.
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

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.utils.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class PeitaoAdapter extends BaseAdapter implements View.OnClickListener {

	private static final String TAG = "PeitaoAdapter";
	
	private LayoutInflater inflater;
	private JSONArray datas;
	
	/**记录当前被选中的项目*/
	private int currentSelect = -1;
	private Context context;

	public PeitaoAdapter(JSONObject datas, LayoutInflater inflater,Context context) {
		super();
		this.context=context;
		// Only the circum_list array of the reply is kept, and rows are its objects by index.
		this.datas = datas.optJSONArray("circum_list");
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Row views are recycled, so a reused view still holds the last row's text, state and
		// listeners. Every field below is therefore set again each time.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_zhoubian_peitao, null);
		}
		
		JSONObject data = datas.optJSONObject(position);
		
		TextView tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
		TextView tv_goods_introduce = (TextView) convertView.findViewById(R.id.tv_goods_introduce);//商品介绍
		TextView tv_phone_num = (TextView) convertView.findViewById(R.id.tv_phone_num);
		TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);

		tv_goods_name.setText(data.optString("title"));
		tv_goods_introduce.setText(data.optString("content"));
		tv_phone_num.setText(data.optString("tel"));
		tv_address.setText(data.optString("address"));
		
		
		//内容
		if (currentSelect != -1 && position==currentSelect) {
			
			// The open row shows ll_content with a down arrow, and every other row is closed with
			// an up arrow. This keeps a recycled view from carrying over a stale open state.
			convertView.findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
			((ImageView)convertView.findViewById(R.id.iv_jiantou)).setImageResource(R.drawable.jiantou_down);
		}else{
			convertView.findViewById(R.id.ll_content).setVisibility(View.GONE);
			((ImageView)convertView.findViewById(R.id.iv_jiantou)).setImageResource(R.drawable.jiantou_up);
		}
		

		//箭头设置
		convertView.findViewById(R.id.rl_jiantou).setOnClickListener(this);
		// The tag holds the row's position, so onClick knows which arrow was tapped. The call and
		// address buttons carry no tag and rely on currentSelect instead.
		convertView.findViewById(R.id.rl_jiantou).setTag(position);
		//电话
		convertView.findViewById(R.id.btn_call).setOnClickListener(this);
		//地址
		convertView.findViewById(R.id.btn_address).setOnClickListener(this);


		return convertView;
	}

		
	@Override
	public void onClick(View v) {
		
		// The row is taken from currentSelect because the call and address buttons give no
		// position of their own.
		JSONObject data =  datas.optJSONObject(currentSelect);
		
		
		switch (v.getId()) {
		case R.id.rl_jiantou://箭头
			// Tapping the open row's arrow closes it by setting currentSelect to -1. Tapping
			// another row moves the opening to it; for example, with row 2 open, a tap on row 5
			// sets currentSelect to 5.
			if (currentSelect != -1 && currentSelect==(Integer)v.getTag()) {
				
				currentSelect=-1;
			}
			else
				currentSelect=(Integer)v.getTag();
			notifyDataSetChanged();
			break;

		case R.id.btn_call://打电话
			Util.createCallDialog(context,data.optString("tel")).show();
			break;
		case R.id.btn_address://地址
			// The map page reads the list and the index from this shared page data, so both puts
			// must happen before the page is opened.
			MyBean dataMap = DataManage.LookupPageData(PageDataKey.zhoubianpeitaoMap);
			dataMap.putJSONArray("datas", datas);
			dataMap.putInt("position", currentSelect);
			PageManage.toPageKeepOldPageState(PageDataKey.zhoubianpeitaoMap);
			break;
		}

	}


}
