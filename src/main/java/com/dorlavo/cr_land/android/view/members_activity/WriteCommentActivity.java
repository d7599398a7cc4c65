/*
 * Lets the user write a comment. The back button leaves, and the submit button runs request.
 * request stops with a login dialog when not logged in, and with a toast when the text is blank.
 * Otherwise it posts the content with the page data's id, score 0, type 0 and the user id.
 * onSucceed reads the response: a result of 1 shows success and goes back, anything else shows a
 * failure toast.
 */
package com.dorlavo.cr_land.android.view.members_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.utils.Util;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONObject;

public class WriteCommentActivity extends BaseActivity {
	private static final String TAG = "WriteCommentActivity";

	private EditText et_suggest_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_write_comment);
		initTitle();
		init();
	}
	
	private void initTitle(){
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		((TextView)findViewById(R.id.title_content)).setText("我的评价");
	}

	private void init() {
		findViewById(R.id.btn_start_comment).setOnClickListener(this);
		et_suggest_content = (EditText) findViewById(R.id.et_suggest_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		case R.id.btn_start_comment:
			request();
			break;
		}
	}
	
	private void request() {
		// A user who is not logged in gets the login dialog and nothing is sent.
		if(!LocalBusiness.getInstance().getIsLogin()){
			Util.createLoginDialog(this).show();
			return;
		}
		
		// Trimming is only for this check; the untrimmed text is what gets sent.
		if(et_suggest_content.getText().toString().trim().equals("")){
			Toast.makeText(this, "评价内容不能为空！", 200).show();
			return;
		}
		
		EBusinessType.postcomment.createModel(this)
		.putReqParam("content", et_suggest_content.getText().toString())
		.putReqParam("id", selfData.getString("id"))
		.putReqParam("score", 0)
		.putReqParam("type", 0)
		.putReqParam("user_id", LocalBusiness.getInstance().getUserId())
		.requestData();
	}
	
	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject response, Object session) {
		// The base handling runs before the result is checked.
		super.onSucceed(businessType, isCache, response, session);
		// A null response shows no message and stays on the page.
		if(response != null){
			if(response.optInt("result") == 1){
				Toast.makeText(this, "评论成功！", 200).show();
				PageManage.goBack();
			}
			else{
				Toast.makeText(this, "评论失败！", 200).show();
			}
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

}
