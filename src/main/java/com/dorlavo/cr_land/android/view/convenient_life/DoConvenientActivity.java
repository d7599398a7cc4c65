/*
 * Builds the convenience-life page. getCenterView seeds the grid with a blank nearby-facilities
 * tile, then sends two requests, one for the services and one for the notices. onSucceed routes
 * each answer by business type: services rebuild the list after tile 0, and notices fill the
 * bottom bar and are kept for the notice page. The data list and noticeData are shared between
 * these callbacks and the click handlers, which hand the tapped service or the whole notice array
 * to the next page through that page's data.
 */
package com.dorlavo.cr_land.android.view.convenient_life;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.view.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 便民生活
 * 
 * A grid of tiles: tile 0 opens the nearby facilities, the others are the project's convenience
 * services and open their detail. Below the grid a bar leads to the project's notices.
 */
public class DoConvenientActivity extends BaseActivity
{
	private static final String TAG = "DoConvenientActivity";
	/**
	 * Tiles per grid row; setGridHeight uses it to count the rows.
	 */
	private static final int NUM_COLUMNS = 2;
	private GridView iGridView;
	private LinearLayout layout_bottom;
	private TextView tx_context1, tx_time1;
	/**
	 * Backing list shared by the adapter and the tile click handler; index 0 stays the blank tile,
	 * so a service's grid position equals its index here.
	 */
	private ArrayList<JSONObject> data = new ArrayList<JSONObject>();
	private DoTuozhanAdapter adapter;
	/**
	 * Last notice array received, handed whole to the notice page; it stays null until a notices
	 * answer arrives.
	 */
	private JSONArray noticeData;

	@Override
	protected View getTopView()
	{
		return null;
	}

	@Override
	public void setTopBusiness()
	{
		super.setTopBusiness();
		title_content.setText("便民生活");
		title_left_btn.setOnClickListener(this);
	}

	@Override
	protected View getCenterView()
	{
		View centerView = inflater.inflate(R.layout.activity_convenientlife, null);
		initCenterView(centerView);
		// The requests go out only after initCenterView has created the list and the adapter,
		// which the answers rebuild.
		requestData();
		return centerView;
	}

	private void initCenterView(View centerView)
	{
		iGridView = (GridView) centerView.findViewById(R.id.iGridView);
		layout_bottom = (LinearLayout) centerView.findViewById(R.id.layout_bottom);
		tx_context1 = (TextView) centerView.findViewById(R.id.tx_context1);
		tx_time1 = (TextView) centerView.findViewById(R.id.tx_time1);
		layout_bottom.setOnClickListener(this);
		// Tile 0 is the nearby-facilities tile; the services are added after it when they arrive.
		data.add(new JSONObject());
		adapter = new DoTuozhanAdapter(this, data);
		iGridView.setAdapter(adapter);
		iGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (position == 0)
				{
					PageManage.toPageKeepOldPageState(PageDataKey.zhoubianpeitao);// 周边配套
				} else
				{
					MyBean bean = DataManage.LookupPageData(PageDataKey.DoWaterActivity);
					bean.put("dowateractivity", data.get(position));
					PageManage.toPageKeepOldPageState(PageDataKey.DoWaterActivity);
				}
			}
		});
	}

	/**
	 * The services (extendedmodules type 1) and the notices (activities_notifications type 1) of
	 * the saved city and project; with no project saved both ids are left out.
	 */
	private void requestData()
	{
		String[] infos = LocalBusiness.getInstance().getLoginInfo(this);
		String CityID = null;
		String JectID = null;
		if (infos[4].length() > 0)
		{
			CityID = infos[2];
			JectID = infos[4];
		}
		EBusinessType.extendedmodules.createModel(this)
				.putReqParam("type", 1)
				.putReqParam("CityID", CityID)
				.putReqParam("JectID", JectID)
				.requestData();
		EBusinessType.activities_notifications.createModel(this)
				.putReqParam("type", 1)
				.putReqParam("id", "")
				.putReqParam("CityID", CityID)
				.putReqParam("JectID", JectID)
				.requestData();
	}

	/**
	 * Called by DoTuozhanAdapter with the height of one tile; the grid gets the height of all its
	 * rows, so the page scrolls as a whole.
	 */
	public void setGridHeight(int px)
	{
		// Rounds up: 5 tiles in 2 columns give (5 + 1) / 2 = 3 rows.
		int rows = (adapter.getCount() + NUM_COLUMNS - 1) / NUM_COLUMNS;
		ViewGroup.LayoutParams params = iGridView.getLayoutParams();
		// Example: a 200 px tile, 10 px spacing and no padding give 3 * 200 + 2 * 10 = 620 px for
		// 3 rows. The count is at least 1 because tile 0 is kept, so rows - 1 is never negative.
		params.height = rows * px + (rows - 1) * iGridView.getVerticalSpacing()
				+ iGridView.getListPaddingTop() + iGridView.getListPaddingBottom();
		iGridView.setLayoutParams(params);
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
		case R.id.layout_bottom:// 小区通知
			MyBean bean = DataManage.LookupPageData(PageDataKey.domoreactivity);
			// noticeData is null if no notices answer has come; DoMoreActivity then sets no
			// adapter on its list.
			bean.put("dataListview", noticeData);
			PageManage.toPageKeepOldPageState(PageDataKey.domoreactivity);
			break;
		}
	}

	private void setServiceData(JSONObject response)
	{
		JSONArray list = response.optJSONArray("model_list");
		// Without a model_list the grid keeps its current tiles.
		if (list == null)
		{
			return;
		}
		// The list is rebuilt from tile 0 rather than appended to, so a second answer, such as a
		// cached one followed by a fresh one, replaces the services instead of doubling them.
		JSONObject zhoubian = data.get(0);
		data.clear();
		data.add(zhoubian);
		for (int i = 0; i < list.length(); i++)
		{
			data.add(list.optJSONObject(i));
		}
		adapter = new DoTuozhanAdapter(this, data);
		iGridView.setAdapter(adapter);
	}

	private void setNoticeData(JSONObject response)
	{
		noticeData = response.optJSONArray("activities_notifications_list");
		// A null or empty list leaves the bar text unchanged, but noticeData still takes the new
		// value.
		if (noticeData != null && noticeData.length() > 0)
		{
			// The newest notice is shown on the bar.
			JSONObject newest = noticeData.optJSONObject(0);
			tx_context1.setText(newest.optString("title"));
			tx_time1.setText(newest.optString("begin_date"));
		}
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache, JSONObject response,
			Object session)
	{
		super.onSucceed(businessType, isCache, response, session);
		if (response == null)
		{
			return;
		}
		if (businessType == EBusinessType.extendedmodules)
		{
			setServiceData(response);
		} else if (businessType == EBusinessType.activities_notifications)
		{
			setNoticeData(response);
		}
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode, String errorInfo,
			Object session)
	{
		super.onErrorResult(businessType, errorCode, errorInfo, session);
		LocalBusiness.getInstance().setNoConnection(this, errorCode, errorInfo);
	}

}
