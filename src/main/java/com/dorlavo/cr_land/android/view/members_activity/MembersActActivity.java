/*
 * Members' activity hub that shows the newest activity and four image buttons that open other
 * pages. Building the center view also requests activities_notifications for the city and project
 * ids taken from the login info. Each successful response, cached or fresh, goes to setData, which
 * shows entry 0 as the featured activity and keeps it in newActData for the detail page. The
 * remaining entries are stored in the page data of priorPeriodsActivity. The four buttons are
 * resized after layout to a height of half their width.
 */
package com.dorlavo.cr_land.android.view.members_activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorlavo.anaf.control.FK;
import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;
import cn.com.dorlavo.anaf.model.net.ImageLoadQueueManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.utils.Util;
import com.dorlavo.cr_land.android.view.BaseActivity;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MembersActActivity extends BaseActivity{
	
	private static final String TAG = MembersActActivity.class.getSimpleName();
	
	private ImageView 			iv_members_act_img;
	private RelativeLayout 		layout_activity_new;
	private TextView 			tv_activity_new_time;
	private TextView 			tv_activity_new_summary;
	private ImageView 			iv_members_act_prior;
	private ImageView 			iv_members_act_club;
	private ImageView 			iv_members_act_polls;
	private ImageView 			iv_members_act_redeem;
	
	/**
	 * Login info array from LocalBusiness; only indexes 2 and 4 are read here.
	 */
	private String[] 			infos;
	private String				CityID;
	private String				JectID;
	
	/**
	 * Entry 0 of the latest response; stays null until a response with at least one entry arrives.
	 */
	private JSONObject 			newActData	;
	
	@Override
	protected View getTopView() {
		return null;
	}

	@Override
	public void setTopBusiness() {
		super.setTopBusiness();
		title_content.setText(R.string.tv_members_activity);
		title_left_btn.setOnClickListener(this);
	}

	@Override
	protected View getCenterView() {
		View view = getLayoutInflater().inflate(R.layout.activity_members_act, null);
		init(view);
		
		infos = LocalBusiness.getInstance().getLoginInfo(this);
		// Both ids are taken only when infos[4] is non-empty; otherwise they stay null and are
		// sent as such.
		if (infos[4].length() > 0) {
			CityID = infos[2];
			JectID = infos[4];
		}
		// Type 0 and an empty id are sent with the two ids, and the request is made each time the
		// center view is built.
		EBusinessType.activities_notifications.createModel(this )
														.putReqParam("type", 0)
														.putReqParam("id", "")
														.putReqParam("CityID", CityID)
														.putReqParam("JectID", JectID)
														.putReqParam("_@cacheType", FK.request.control.CacheType.ShowNetAndRefreshCache)
														.requestData();
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_left_btn:
				PageManage.goBack();
				break;
			case R.id.layout_activity_new:
				toActivityDetail();
				break;
			case R.id.iv_members_act_prior:
				PageManage.toPage(PageDataKey.priorPeriodsActivity);
				break;
			case R.id.iv_members_act_club:
				PageManage.toPageKeepOldPageState(PageDataKey.vipEnter);
				break;
			case R.id.iv_members_act_polls:
				PageManage.toPage(PageDataKey.eventsPolls);
				break;
			case R.id.iv_members_act_redeem:
				PageManage.toPageKeepOldPageState(PageDataKey.changeGifts);
				break;
		}
	}
	
	private void init(View view){
		iv_members_act_img 		= (ImageView)view.findViewById(R.id.iv_members_act_img);
		Util.setScaleView(iv_members_act_img, 197);
		layout_activity_new 	= (RelativeLayout)view.findViewById(R.id.layout_activity_new);
		layout_activity_new.setOnClickListener(this);
		tv_activity_new_time 	= (TextView)view.findViewById(R.id.tv_activity_new_time);
		tv_activity_new_summary = (TextView)view.findViewById(R.id.tv_activity_new_summary);
		
		iv_members_act_prior 	= (ImageView)view.findViewById(R.id.iv_members_act_prior);
		iv_members_act_prior.setOnClickListener(this);
		iv_members_act_club 	= (ImageView)view.findViewById(R.id.iv_members_act_club);
		iv_members_act_club.setOnClickListener(this);
		iv_members_act_polls 	= (ImageView)view.findViewById(R.id.iv_members_act_polls);
		iv_members_act_polls.setOnClickListener(this);
		iv_members_act_redeem 	= (ImageView)view.findViewById(R.id.iv_members_act_redeem);
		iv_members_act_redeem.setOnClickListener(this);
		
		// A view's width is known only after layout, so each resize is posted to run after it. The
		// height is w × 105 / 210 with integer division, so w = 541 gives 270.
		iv_members_act_prior.post(new Runnable() {
			@Override
			public void run() {
				int w = iv_members_act_prior.getWidth();
				int h = w * 105 /210;
				iv_members_act_prior.setLayoutParams(new LinearLayout.LayoutParams(w, h));
			}
		});
		
		// The club, polls and redeem buttons get the same half-width resize.
		iv_members_act_club.post(new Runnable() {
			@Override
			public void run() {
				int w = iv_members_act_club.getWidth();
				int h = w * 105 /210;
				iv_members_act_club.setLayoutParams(new LinearLayout.LayoutParams(w, h));
			}
		});
		
		iv_members_act_polls.post(new Runnable() {
			@Override
			public void run() {
				int w = iv_members_act_polls.getWidth();
				int h = w * 105 /210;
				iv_members_act_polls.setLayoutParams(new LinearLayout.LayoutParams(w, h));
			}
		});
		
		iv_members_act_redeem.post(new Runnable() {
			@Override
			public void run() {
				int w = iv_members_act_redeem.getWidth();
				int h = w * 105 /210;
				iv_members_act_redeem.setLayoutParams(new LinearLayout.LayoutParams(w, h));
			}
		});
	}
	
	private void setData(JSONObject responseData){
		JSONArray activitydata = responseData.optJSONArray("activities_notifications_list");
		// An absent or empty list leaves the views and newActData as they were.
		if (activitydata != null && activitydata.length() > 0) {
			newActData = activitydata.optJSONObject(0);
			// Only entry 0 is shown here; entries 1 onward are handed to setPriorActivityData
			// below.
			ImageLoadQueueManage.getInstance().loadImage(newActData.optString("pic_url"), iv_members_act_img);
			// The date range is begin_date, then the tv_to string, then end_date.
			String time = newActData.optString("begin_date")+getString(R.string.tv_to)
						  +newActData.optString("end_date");
			tv_activity_new_time.setText(time);
			String summary=getString(R.string.tv_activity_summary)+newActData.optString("content");
			// Removes anything between angle brackets so HTML content shows as plain text.
			// Entities such as &amp; stay as written.
			Pattern p =Pattern.compile("<([^>]*)>");
			// For example, "<p>Fun</p> day" becomes "Fun day"; the summary prefix goes through the
			// same replace.
			summary=p.matcher(summary).replaceAll("");
			tv_activity_new_summary.setText(summary);
			
			//添加到存储以前活动数据集合中
			setPriorActivityData(activitydata);
		}
	}
	
	private void setPriorActivityData(JSONArray activityData){
		JSONArray priorActData = new JSONArray();
		// Starts at 1 because entry 0 is the featured activity; with only one entry, an empty
		// array is stored.
		for(int i = 1; i < activityData.length(); i++){
			JSONObject j = activityData.optJSONObject(i);
			priorActData.put(j);
		}
		MyBean bean = DataManage.LookupPageData(PageDataKey.priorPeriodsActivity);
		// Overwrites activityList in the page data kept under priorPeriodsActivity on each
		// response.
		bean.put("activityList", priorActData);
	}
	
	/**
	 * newActData is null until a response with at least one entry has arrived, so a tap before
	 * then opens nothing.
	 */
	private void toActivityDetail(){
		if (newActData == null) {
			return;
		}
		// The activity is stored in the detail page's data before navigation, so it is in place
		// when toPageKeepOldPageState runs.
		MyBean data = DataManage.LookupPageData(PageDataKey.newActivityDetail);
		data.put("activity", newActData);
		PageManage.toPageKeepOldPageState(PageDataKey.newActivityDetail);
	}
	
	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache, 
										JSONObject responseData, Object data){
		super.onSucceed(businessType, isCache, responseData, data);
		// Cached and network responses are handled alike, so setData may fill the views more than
		// once.
		if (responseData != null) {
			setData(responseData);
		}
	}
	
	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String message, Object data) {
		super.onErrorResult(businessType, errorCode, message, data);
		// After the base handling, the error code and message are also passed to
		// LocalBusiness.setNoConnection.
		LocalBusiness.getInstance().setNoConnection(MembersActActivity.this, errorCode, message);
	}
	
}
