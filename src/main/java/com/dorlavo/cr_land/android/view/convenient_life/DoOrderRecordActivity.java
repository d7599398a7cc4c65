/*
 * Shows the current user's records for the item that DoWaterActivity placed in page data. Building
 * the title bar in setTopBusiness also sends the records request when there is a user id; without
 * one, only a toast appears. onSucceed takes the "record_list" array from the reply and gives it
 * to a new DoOrderRecordAdapter on the list view bound in getCenterView.
 */
package com.dorlavo.cr_land.android.view.convenient_life;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.util.DialogUtils;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.model.BaseModel;
import com.dorlavo.cr_land.android.utils.ALLSTATE;
import com.dorlavo.cr_land.android.utils.log.BaseLog;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线预约记录
 *
 */
public class DoOrderRecordActivity extends BaseActivity
{
	DoOrderRecordAdapter iDoOrderRecordAdapter;
	private ListView iListView;
	/**
	 * Holds the last "record_list" array and stays null until a reply carrying that array arrives.
	 */
	private JSONArray getData;

	@Override
	protected View getTopView()
	{
		return null;
	}

	@Override
	public void setTopBusiness()
	{
		initTop();
	}

	/**
	 * Sends the type, the item id and the current user id for the appointmentrecoard business
	 * type, and the result comes back through onSucceed.
	 */
	private void requestData(int type, String id)
	{
		BaseModel model = EBusinessType.appointmentrecoard.createModel(this);
		model.putReqParam("type", type);
		model.putReqParam("id", id);
		model.putReqParam("user_id", LocalBusiness.getInstance().getUserId());
		model.requestData();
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
	protected View getCenterView()
	{
		View centerView = inflater.inflate(R.layout.activity_orderrecord, null);
		initCenterView(centerView);
		return centerView;
	}

	private void initCenterView(View centerView)
	{
		iListView = (ListView) centerView.findViewById(R.id.listview);
	}

	private void initTop()
	{
		title_left_btn = (ImageView) topView.findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_right_btn = (ImageView) topView.findViewById(R.id.title_right_btn);
		title_right_btn.setBackgroundResource(R.drawable.icon_jilu);
		title_right_btn.setOnClickListener(this);
		title_right_btn.setVisibility(View.GONE);
		title_content = (TextView) topView.findViewById(R.id.title_content);
		title_content.setText("预约记录");
		// The item is read before the login check and supplies only the "id" used for the request.
		JSONObject item = DataManage.LookupPageData(PageDataKey.DoWaterActivity).getJSONObject(
				"dowateractivity");
		// A null user id and an empty one both count as logged out, so no request is sent and the
		// list stays empty.
		if (LocalBusiness.getInstance().getUserId() != null
				&& !LocalBusiness.getInstance().getUserId().isEmpty())
		{
			requestData(0, item.optString("id"));
		} else
		{
			DialogUtils.showToast(DoOrderRecordActivity.this, "请先登录");
		}
	}

	@Override
	public void onCancel(EBusinessType businessType, Object session)
	{
		super.onCancel(businessType, session);
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode, String errorInfo,
			Object session)
	{
		super.onErrorResult(businessType, errorCode, errorInfo, session);
		// Any failed request shows the shared network error text.
		DialogUtils.showToast(this, ALLSTATE.NET_ERROR);
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache, JSONObject response,
			Object session)
	{
		super.onSucceed(businessType, isCache, response, session);
		if (businessType == EBusinessType.appointmentrecoard)
		{
			BaseLog.print("预约记录" + response.toString());
			getData = response.optJSONArray("record_list");
			// A reply without a "record_list" array leaves whatever adapter is already set in
			// place.
			if (getData != null)
			{
				// Each successful reply replaces the adapter, so the list shows only the records
				// from the newest reply.
				iListView.setAdapter(new DoOrderRecordAdapter(this, getData));
			}
		}
	}
}
