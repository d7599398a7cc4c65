/*
 * Shows the comments of one VIP activity, whose id this page reads from selfData. The list is
 * requested again on every onResume, so comments written on the write-comment page appear on
 * return. Each reply rebuilds the list from comment_list with a new VipCommentAdapter. The right
 * title button passes the same id to the write-comment page and opens it while keeping this page.
 */
package com.dorlavo.cr_land.android.view.members_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONObject;

/**
 *	VIP活动 - 评论 
 */
public class CommentActivity extends BaseActivity
{
	private static final String TAG = "CommentActivity";
	
	private ListView lv_vip_comment_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_comment);
		initTitle();
		init();
	}
	
	/**
	 * Reloading here rather than in onCreate refreshes the list each time the page comes back into
	 * view.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		request();
	}

	private void init()
	{
		lv_vip_comment_list = (ListView) findViewById(R.id.lv_vip_comment_list);
	}

	private void initTitle()
	{
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_content)).setText("评论");
		((ImageView) findViewById(R.id.title_right_btn)).setImageResource(R.drawable.comment2x);
		findViewById(R.id.title_right_btn).setOnClickListener(this);
	}
	
	private void request()
	{
		// Sends the activity id from selfData with type 0.
		EBusinessType.comments.createModel(this)
							  .putReqParam("id", selfData.getString("id"))
							  .putReqParam("type", 0)
							  .requestData();
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache, JSONObject response, Object session)
	{
		super.onSucceed(businessType, isCache, response, session);
		if (response != null) {
			// A new adapter replaces the old one on each reply, so the list always shows the
			// latest result.
			lv_vip_comment_list.setAdapter(new VipCommentAdapter(response.optJSONArray("comment_list"), this));
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		case R.id.title_right_btn:
			// The id is written into the target page's data before navigating, because that page
			// reads it from there.
			MyBean bean = DataManage.LookupPageData(PageDataKey.WriteCommentActivity);
			bean.putString("id", selfData.getString("id"));
			PageManage.toPageKeepOldPageState(PageDataKey.WriteCommentActivity);
		default:
			break;
		}
	}

	@Override
	protected View getTopView()
	{
		return null;
	}

	@Override
	protected View getCenterView()
	{
		return null;
	}
}
