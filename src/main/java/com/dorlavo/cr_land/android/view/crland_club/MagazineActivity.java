/*
 * Lists club magazine issues. getCenterView inflates the list layout and requests the magazine
 * list for the user's city and project, and onSucceed binds the returned magazine_list array to
 * the ListView through MagazineListAdapter. Tapping a row stores that issue's JSON object as page
 * data under "magazine" and opens MagazineContentActivity, which reads it back. A failed request
 * is passed to LocalBusiness.setNoConnection.
 */
package com.dorlavo.cr_land.android.view.crland_club;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class MagazineActivity extends BaseActivity {

	private String[] infos;
	private String JectID;
	private ListView iListView;
	private JSONArray getData;

	@Override
	protected View getTopView() {
		return null;
	}
	
	@Override
	public void setTopBusiness() {
		initTop();
	}

	/**
	 * Binds the back and right buttons found in topView to this activity's click handler and sets
	 * the title text.
	 */
	private void initTop() {
		title_left_btn = (ImageView) topView.findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_right_btn = (ImageView) topView
				.findViewById(R.id.title_right_btn);
		title_right_btn.setOnClickListener(this);
		title_content = (TextView) topView.findViewById(R.id.title_content);
		title_content.setText("置地会期刊");

	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		}
	}

	@Override
	protected View getCenterView() {
		View centerView = inflater.inflate(R.layout.activity_magazine, null);
		initCenterView(centerView);
		infos = LocalBusiness.getInstance().getLoginInfo(this);

		// JectID is set from index 4 only when that entry is non-empty, while CityID always comes
		// from index 2.
		if (infos[4].length() > 0) {
			JectID = infos[4];
		}
		
		EBusinessType.magazine.createModel(this).putReqParam("CityID", infos[2])
		.putReqParam("JectID", JectID).requestData();
		return centerView;
	}
	
	/**
	 * The page data must be written before toPage so that the new page finds the chosen issue
	 * under "magazine".
	 */
	private void toMagazineContent (JSONObject itemData) {
		DataManage.LookupPageData(PageDataKey.MagazineContentActivity).put("magazine",
				itemData);
		PageManage.toPage(PageDataKey.MagazineContentActivity);
	}

	private void addAction() {
		// The listener reads getData at click time, so the clicked position indexes the same array
		// the adapter is showing.
		iListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JSONObject data = getData.optJSONObject(position);
				toMagazineContent(data);
			}
		});
	}

	private void initCenterView(View centerView) {
		
	}

	public void onSucceed(EBusinessType businessType, boolean isCache, JSONObject response, Object session) {
		super.onSucceed(businessType, isCache, response, session);
		if (response != null){
			getData = response.optJSONArray("magazine_list");
			// The list view is looked up only once a reply arrives, and each reply gets a new
			// adapter and a new click listener.
			iListView = (ListView) centerView.findViewById(R.id.listview);
			iListView.setAdapter(new MagazineListAdapter(MagazineActivity.this, getData));
			addAction();
		}
	}
	
	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String errorInfo, Object session) {
		super.onErrorResult(businessType, errorCode, errorInfo, session);
		LocalBusiness.getInstance().setNoConnection(this, errorCode,
				errorInfo);
	}

}
