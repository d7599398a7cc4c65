/*
 * Shows one poll from the page's "voting" data and lets the user pick options and submit a vote.
 * setData fills the header, image, HTML body and option list, and sizes isCheck to the option
 * count. itemClick then keeps isCheck and voteIdList in step, using single or multiple choice
 * according to is_multiterm. The vote button sends voteIdList with the poll id and user id, and
 * onSucceed turns the server's result field into a toast. isCheck, voteIdList and optionData are
 * shared by the click handlers, so setData must run before any option tap.
 */
package com.dorlavo.cr_land.android.view.members_activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.JSONArrayHelper;
import cn.com.dorlavo.anaf.model.net.ImageLoadQueueManage;
import cn.com.dorlavo.anaf.util.DialogUtils;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.utils.Util;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsPollsPickDetailActivity extends BaseActivity{
	
	private static final String TAG = EventsPollsPickDetailActivity.class.getSimpleName();
	
	/**
	 * These match the values of the is_multiterm field; any other value shows no mode text and is
	 * handled as multiple choice by itemClick.
	 */
	private final static int 		SINGLE				= 0;
	private final static int 		MULTITERM			= 1;
	private int 					isMultiterm			= SINGLE;
	
	/**
	 * Holds one {"option_id": ...} object per selected option and is sent as the option_list
	 * parameter.
	 */
	private JSONArray				voteIdList			= new JSONArray();
	
	private ScrollView 				scroll_prior_act_detail;
	private ImageView 				iv_ep_detail_img;
	private TextView				tv_ep_detail_title;
	private TextView				tv_ep_detail_date;
	private WebView 				tv_ep_detail;
	private TextView				tv_ep_detail_vote_mode;
	private ListView				list_ep_detail_pick;
	private Button 					btn_ep_detail_pick;
	
	private EventPollsPickListAdapter	adapter;
	private JSONArray 				optionData;
	/**
	 * Stays empty until setData reads the poll's id.
	 */
	private String 					voteId				= "";
	/**
	 * Parallel to optionData: entry i is true while option i is selected.
	 */
	public boolean[] 				isCheck;
	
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

	@Override
	protected View getCenterView() {
		// init must run before setData, because setData writes to the views that init looks up.
		View view = getLayoutInflater().inflate(R.layout.activity_events_polls_detail, null);
		init(view);
		setData();
		return view;
	}
	
	@Override
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_ep_detail_pick:
				vote();
				break;
			case R.id.title_left_btn:
				PageManage.goBack();
				break;
		}
	}

	private void init(View view){
		scroll_prior_act_detail = (ScrollView)view.findViewById(R.id.scroll_prior_act_detail);

		iv_ep_detail_img 		= (ImageView)view.findViewById(R.id.iv_ep_detail_img);
		
		tv_ep_detail_title		= (TextView)view.findViewById(R.id.tv_ep_detail_title);
		
		tv_ep_detail_date		= (TextView)view.findViewById(R.id.tv_ep_detail_date);
		
		tv_ep_detail			= (WebView)view.findViewById(R.id.tv_ep_detail);
		
		tv_ep_detail_vote_mode	= (TextView)view.findViewById(R.id.tv_ep_detail_vote_mode);
		
		list_ep_detail_pick		= (ListView)view.findViewById(R.id.list_ep_detail_pick);
		
		btn_ep_detail_pick 		= (Button)view.findViewById(R.id.btn_ep_detail_pick);
		btn_ep_detail_pick.setOnClickListener(this);
	}
	
	private void setData(){
		// When there is no voting object, every view keeps its layout defaults and isCheck stays
		// null.
		JSONObject data = selfData.getJSONObject("voting");
		if (data != null) {
			voteId = data.optString("id");
			String url = data.optString("pic_url2");
			if (!TextUtils.isEmpty(url)) {
				// The bitmap arrives after layout, so once it is shown the scroll view is moved
				// back to the top.
				ImageLoadQueueManage.getInstance().loadBitmap(url, new ImageLoadQueueManage.loadListener() {
					@Override
					public void onLoadSuccee(String url, Bitmap b) {
						iv_ep_detail_img.setImageBitmap(b);
						iv_ep_detail_img.setVisibility(View.VISIBLE);
						scroll_prior_act_detail.scrollTo(0, 0);
					}
				});
			}else{
				iv_ep_detail_img.setVisibility(View.GONE);
			}
			
			tv_ep_detail_title.setText(data.optString("title"));
			
			tv_ep_detail_date.setText(data.optString("date"));
			
			// Loaded with a base URL, so the HTML is taken as it is and '#' or '%' in it stay text.
			tv_ep_detail.loadDataWithBaseURL(null, data.optString("content"), "text/html", "UTF-8", null);
			
			// A missing field reads as 0, which is single choice.
			isMultiterm = data.optInt("is_multiterm");
			switch (isMultiterm) {
				case SINGLE:
					// append keeps any text the layout already gives this view and adds the mode
					// label after it.
					tv_ep_detail_vote_mode.append(getString(R.string.tv_events_polls_pick_single));
					break;
				case MULTITERM:
					tv_ep_detail_vote_mode.append(getString(R.string.tv_events_polls_pick_multiterm));
					break;
			}
			
			optionData = data.optJSONArray("option_list");
			// The vote button is shown only when there is at least one option to pick.
			if (optionData != null && optionData.length() > 0) {
				isCheck = new boolean[optionData.length()];
				
				btn_ep_detail_pick.setVisibility(View.VISIBLE);
				
				adapter = new EventPollsPickListAdapter(this, optionData);
				list_ep_detail_pick.setAdapter(adapter);
				
				// Gives the list a fixed height of 33 dp per row, converted with the screen
				// density: 4 options at density 2.0 give 4 × 33 × 2 = 264 px.
				LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(optionData.length() * 33 * Util.getDensity(this)));
				list_ep_detail_pick.setLayoutParams(lparam);
			}else{
				btn_ep_detail_pick.setVisibility(View.GONE);
			}
		}
	}
	
	private void vote(){
		// Only a logged-in user can vote; otherwise a login dialog is shown and no request is
		// sent.
		if (LocalBusiness.getInstance().getIsLogin()) {
			EBusinessType.vipactivities_postvote.createModel(EventsPollsPickDetailActivity.this)
													.putReqParam("option_list", voteIdList)
													.putReqParam("user_id", LocalBusiness.getInstance().getUserId())
													.putReqParam("id", voteId)
													.requestData();
		}else {
			Util.createLoginDialog(EventsPollsPickDetailActivity.this).show();
		}
	}
	
	/**
	 * 单选
	 */
	private void setSingleClick(int position){
		// helper.clear() runs on the wrapper around voteIdList before the loop, and the loop then
		// puts at most one option_id.
		JSONArrayHelper helper = new JSONArrayHelper(voteIdList);
		helper.clear();
		
		if (isCheck != null && isCheck.length > 0) {
			// The tapped index flips and every other index goes false. For example,
			// {true,false,false} tapped at 2 becomes {false,false,true} and option 2's id is put;
			// tapping 2 again leaves all false and puts nothing.
			for (int i = 0; i < isCheck.length; i++) {
				if (i == position) {
					isCheck[i] = !isCheck[i];
					
					if (isCheck[i]) {
						JSONObject j = new JSONObject();
						try {
							j.put("option_id", optionData.optJSONObject(position).optString("option_id"));
							voteIdList.put(j);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else {
					isCheck[i] = false;
				}
			}
		}
	}
	
	/**
	 * 多选
	 */
	private void setMultitermClick(int position){
		JSONArrayHelper helper = new JSONArrayHelper(voteIdList);
		if (isCheck != null && isCheck.length > 0) {
			// The tapped option's id is read once and used both to add an entry and to find
			// entries to remove.
			String id = optionData.optJSONObject(position).optString("option_id");
			for (int i = 0; i < isCheck.length; i++) {
				if (i == position) {
					// Only the tapped index changes; other selections stay as they are.
					isCheck[i] = !isCheck[i];
					if (isCheck[i]) {
						JSONObject j = new JSONObject();
						try {
							j.put("option_id", id);
							voteIdList.put(j);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						// On deselect, each entry of voteIdList whose option_id equals the tapped
						// id is removed through the helper.
						if (voteIdList != null && voteIdList.length() > 0) {
							for (int j = 0; j < voteIdList.length(); j++) {
								if (id.equals(voteIdList.optJSONObject(j).optString("option_id"))) {
									helper.remove(j);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 设置投票结果
	 */
	private void setVoteResult(JSONObject response){
		// Only a result of 1 counts as success; a missing field reads as 0 and shows the failure
		// toast.
		int result = response.optInt("result");
		if(result == 1){
			DialogUtils.showToast(this,R.string.msg_vote_success);
		}else{
			DialogUtils.showToast(this,R.string.msg_vote_fail);
		}
	}
	
	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache, 
										JSONObject responseData, Object data){
		super.onSucceed(businessType, isCache, responseData, data);
		// A null response shows no toast.
		if (responseData != null) {
			setVoteResult(responseData);
		}
	}
	
	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String message, Object data) {
		super.onErrorResult(businessType, errorCode, message, data);
	}
	
	public void itemClick(int position){
		// Any mode other than SINGLE goes through multiple choice. The adapter is refreshed
		// afterwards so the list redraws after the state change.
		if (isMultiterm == SINGLE) {
			setSingleClick(position);
		}else {
			setMultitermClick(position);
		}
		adapter.notifyDataSetChanged();
	}
}
