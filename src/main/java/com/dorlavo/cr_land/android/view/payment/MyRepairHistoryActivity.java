/*
 * Lists the user's repair or application records and opens a detail page for a tapped one. init
 * maps the incoming type 0 to 2 and 1 to 3, and that mapped value picks the title and is sent with
 * the request. The request also sends city and project ids from the saved login info and the user
 * id. onSucceed builds a RepairAdapter from record_list. A tap stores the type and the chosen
 * record in page data before moving to the detail page.
 */
package com.dorlavo.cr_land.android.view.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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

public class MyRepairHistoryActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private static final String TAG = "MyRepairHistoryActivity";
	private ListView lv_content;
	private RepairAdapter adapter;

	private JSONArray datas;
	private int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_repair_history);
		// init must run before initTitle and request, because both use the mapped type.
		init();
		initTitle();
		request();
	}

	private void initTitle() {
		findViewById(R.id.title_left_btn).setOnClickListener(this);

		if (type == 2)
			((TextView) findViewById(R.id.title_content)).setText("我的报修");
		if (type == 3)
			((TextView) findViewById(R.id.title_content)).setText("我的申请");
	}

	private void init() {
		type = selfData.getInt("type");
		// Values other than 0 and 1 pass through unchanged.
		if (type == 0) {
			type = 2;
		} else if (type == 1) {
			type = 3;
		}

		lv_content = (ListView) findViewById(R.id.lv_content);
		lv_content.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		}
	}

	private void request() {
		// Entries 2 and 4 of the login info are sent as city and project ids, so the array needs
		// at least five entries.
		String[] infos = LocalBusiness.getInstance().getLoginInfo(
				MyRepairHistoryActivity.this);
		EBusinessType.appointmentrecoard.createModel(this)
				.putReqParam("type", type)
				.putReqParam("CityID", infos[2])
				.putReqParam("JectID", infos[4])
				.putReqParam("user_id",
						LocalBusiness.getInstance().getUserId()).requestData();
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject response, Object session) {
		super.onSucceed(businessType, isCache, response, session);
		if (response != null) {
			// datas is kept so item clicks can look up the record behind a row.
			datas = response.optJSONArray("record_list");
			adapter = new RepairAdapter(datas, getLayoutInflater());
			lv_content.setAdapter(adapter);
		}
	}

	@Override
	protected View getTopView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id is used as the index into datas, so this relies on the adapter's ids matching
		// array positions.
		int location = (int) id;
		// The page data is filled before navigating so the next page can read type and data.
		MyBean bean = DataManage.LookupPageData(PageDataKey.mypaymentDetail);
		bean.putInt("type", type);
		bean.putJSONObject("data", datas.optJSONObject(location));
		PageManage.toPageKeepOldPageState(PageDataKey.mypaymentDetail);
	}

}
