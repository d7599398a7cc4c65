package com.dorlavo.cr_land.android.view.convenient_life;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;
import cn.com.dorlavo.anaf.model.net.ImageLoadQueueManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小区通知
 * 
 * Lists the notices handed over under "dataListview"; a row opens DomessageDetailActivity with its
 * notice under "activity".
 */
public class DoMoreActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	private static final String TAG = "DoMoreActivity";
	private ListView iListView;
	private JSONArray data;

	@Override
	protected View getTopView()
	{
		return null;
	}

	@Override
	public void setTopBusiness()
	{
		super.setTopBusiness();
		title_content.setText("小区通知");
		title_left_btn.setOnClickListener(this);
	}

	@Override
	protected View getCenterView()
	{
		View centerView = inflater.inflate(R.layout.activity_morehuodong, null);
		iListView = (ListView) centerView.findViewById(R.id.listview);
		iListView.setOnItemClickListener(this);
		data = selfData.getJSONArray("dataListview");
		// A missing list leaves the ListView with no adapter.
		if (data != null)
		{
			iListView.setAdapter(new MoreAdapter());
		}
		return centerView;
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		MyBean detailData = DataManage.LookupPageData(PageDataKey.DomessageDetailActivity);
		detailData.put("activity", data.optJSONObject(position));
		PageManage.toPageKeepOldPageState(PageDataKey.DomessageDetailActivity);
	}

	class MoreAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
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
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_domorehuodong, null);
			}
			JSONObject item = data.optJSONObject(position);
			ImageView iv_item_img = (ImageView) convertView.findViewById(R.id.iv_item_img);
			TextView tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			TextView tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
			ImageLoadQueueManage.getInstance().loadImage(item.optString("pic_url"), iv_item_img);
			tv_item_title.setText(item.optString("title"));
			tv_item_time.setText(item.optString("begin_date"));
			return convertView;
		}
	}

}
