/*
 * Lists VIP voting activities. getCenterView inflates the list layout, hides its search bar and
 * requests the voting list with city and project ids from login info entries 2 and 4. The reply's
 * voting_list feeds EventsPollsListAdapter, and the same array is kept in data. Tapping a row
 * copies that poll's JSON into the detail page's data under "voting" and opens the detail page
 * while keeping this one.
 */
package com.dorlavo.cr_land.android.view.members_activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Vip活动 - 投票活动首页
 * 
 */
public class EventsPollsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@SuppressWarnings("unused")
	private static final String TAG = "EventsPollsActivity";
	private ListView list_prior_activity;
	private RelativeLayout ll_search;
	private JSONArray data;

	@Override
	protected View getTopView() {
		return null;
	}

	@Override
	public void setTopBusiness() {
		super.setTopBusiness();
		title_content.setText(R.string.tv_events_polls);
		title_left_btn.setOnClickListener(this);
	}

	/**
	 * The list request is sent while the center view is built, so the reply finds the list already
	 * set up.
	 */
	@Override
	protected View getCenterView() {
		String[] infos = LocalBusiness.getInstance().getLoginInfo(this);
		View centerView = getLayoutInflater().inflate(R.layout.activity_prior_act,
				null);
		init(centerView);
		EBusinessType.vipactivities_vote.createModel(this)
				.putReqParam("CityID", infos[2])
				.putReqParam("JectID", infos[4]).requestData();
		return centerView;
	}

	/**
	 * The base handler runs first; the back button then returns to the previous page.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_btn:
			PageManage.goBack();

		}
	}

	private void init(View centerView) {
		ll_search = (RelativeLayout) centerView.findViewById(R.id.ll_search);
		list_prior_activity = (ListView) centerView
				.findViewById(R.id.list_prior_activity);
		list_prior_activity.setOnItemClickListener(this);
		ll_search.setVisibility(View.GONE);
	}

	/**
	 * data is replaced even when voting_list is missing or empty, but the adapter is set only when
	 * there is at least one poll.
	 */
	private void setData(JSONObject response) {
		data = response.optJSONArray("voting_list");
		if (data != null && data.length() > 0) {
			EventsPollsListAdapter adapter = new EventsPollsListAdapter(this,
					data);
			list_prior_activity.setAdapter(adapter);
		}

	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject response, Object session) {
		super.onSucceed(businessType, isCache, response, session);
		if (response != null) {
			setData(response);
		}
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String errorInfo, Object session) {
		super.onErrorResult(businessType, errorCode, errorInfo, session);
		// Errors go to LocalBusiness.setNoConnection along with their code and message.
		LocalBusiness.getInstance().setNoConnection(this, errorCode, errorInfo);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyBean detailData = DataManage
				.LookupPageData(PageDataKey.eventsPollsDetail);
		// The row position indexes data directly, because the same array backs the adapter.
		detailData.putJSONObject("voting", data.optJSONObject(position));
		PageManage.toPageKeepOldPageState(PageDataKey.eventsPollsDetail);
	}

}
