package com.dorlavo.cr_land.android.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.view.BaseActivity;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.ShareCallBack;
import com.dorlavo.share.control.te.TeWeiboHelper;
import com.tencent.weibo.sdk.android.api.util.Util;

/**
 * 腾讯微博授权: opens the Tencent Weibo authorize page through TeWeiboHelper; on success stores the
 * token where SettingActivity's WeiboAPI reads it, sets SettingActivity.state to 1 (shown on
 * resume) and goes back.
 */
public class TecentAuthorizeActivity extends BaseActivity implements ShareCallBack {

	private static final String TAG = "TecentAuthorizeActivity";

	private TeWeiboHelper teWeiboHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tecent_authorize);
		initTitle();
		teWeiboHelper = new TeWeiboHelper(this, this);
		// The authorize page opens at once, and its answer comes back in onActivityResult.
		teWeiboHelper.loginTeWeibo();
	}

	private void initTitle() {
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_content)).setText("腾讯微博授权");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The authorize page answers requestCode 1 with resultCode 1 when the user allowed it.
		if (requestCode == 1 && resultCode == 1) {
			teWeiboHelper.setResult(requestCode, resultCode, data);
		} else {
			// Any other answer, including the user backing out, ends the page with the failure
			// toast.
			Toast.makeText(this, "授权失败！", 200).show();
			PageManage.goBack();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		}
	}

	/** Called from TeWeiboHelper's worker thread once the access token is stored. */
	@Override
	public int OnComplete(ShareType shareType, MegType megType) {
		// An OAuth 1 token has no expiry, so no EXPIRES_IN is stored.
		Util.saveSharePersistent(this, "ACCESS_TOKEN", teWeiboHelper.getOAuthV1Token().getOauthToken());
		// Stored in seconds, for example 12,345,678 ms is stored as "12345".
		Util.saveSharePersistent(this, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000));
		// The page work is posted to the main thread because this callback runs on the helper's
		// worker thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Set before goBack, so SettingActivity finds it when it resumes.
				SettingActivity.state = 1;
				PageManage.goBack();
			}
		});
		return 0;
	}

	@Override
	public int OnError(ShareType shareType, MegType megType) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(TecentAuthorizeActivity.this, "授权失败！", 200).show();
				PageManage.goBack();
			}
		});
		return 0;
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
