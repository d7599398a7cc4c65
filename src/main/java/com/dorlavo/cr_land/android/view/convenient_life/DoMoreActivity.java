/*
 * Lists the notices that DoConvenientActivity puts under dataListview, using the past-activities
 * row adapter in the notice row layout with the date text cut down to begin_date. Tapping a row
 * stores that array element in the detail page's data before navigating, so row positions have to
 * keep matching array indices.
 */
package com.dorlavo.cr_land.android.view.convenient_life;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.view.BaseActivity;
import com.dorlavo.cr_land.android.view.members_activity.PriorActListAdapter;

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
			// The past activities' rows, dated by the notice's begin_date.
			iListView.setAdapter(new PriorActListAdapter(this, data, R.layout.item_domorehuodong)
			{
				@Override
				protected String getTime(JSONObject item)
				{
					// Replaces the default begin-to-end range, so each notice row shows only its
					// start date.
					return item.optString("begin_date");
				}
			});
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
		// The position indexes data directly; this holds because PriorActListAdapter keeps the
		// array's order.
		detailData.put("activity", data.optJSONObject(position));
		PageManage.toPageKeepOldPageState(PageDataKey.DomessageDetailActivity);
	}

}
