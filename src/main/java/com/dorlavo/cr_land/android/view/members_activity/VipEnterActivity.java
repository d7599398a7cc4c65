/*
 * Shows a fixed web page in a WebView under a title bar whose left button goes back through
 * PageManage.
 */
package com.dorlavo.cr_land.android.view.members_activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.view.BaseActivity;

public class VipEnterActivity extends BaseActivity {
	private static final String TAG = "VipEnterActivity";
	
	private final String url = "http://club.members.example/";
	private WebView wv_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_enter);
		
		initTitle();
		wv_content = (WebView) findViewById(R.id.wv_content);
		// Zoom, wide viewport and JavaScript are set before loadUrl so they apply to the first
		// load.
		wv_content.getSettings().setSupportZoom(true); 
		wv_content.getSettings().setBuiltInZoomControls(true); 
		wv_content.getSettings().setUseWideViewPort(true);
		wv_content.getSettings().setJavaScriptEnabled(true);
		wv_content.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		wv_content.loadUrl(url);
	}
	
	private void initTitle(){
		// The activity is the click listener, and onClick routes by view id.
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		((TextView)findViewById(R.id.title_content)).setText("申请入会");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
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
