/*
 * Builds the settings screen: version text, a login/logout button, Sina and Tencent weibo binding
 * toggles, and links to the about and change-password pages. Most actions first require
 * LocalBusiness to report a login and otherwise only show a toast. Sina binding state comes from
 * the share facade, and Sina login results return through onActivityResult and the OnComplete
 * callback. Tencent authorization runs on a separate page and reports back through the static
 * state field, which onResume reads. Logout asks the server first and clears local login data only
 * when the reply reports success.
 */
package com.dorlavo.cr_land.android.view.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.util.AndroidUtils;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.inject.IBusinessHandle;
import com.dorlavo.cr_land.android.view.BaseActivity;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.Facade4Share;
import com.dorlavo.share.control.ShareCallBack;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.SharePersistent;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements ShareCallBack {

	private static final String TAG = "SettingActivity";

	private ImageView btn_sina;
	private ImageView btn_tecent;
	private TextView btn_sure;
	/** 腾讯微博授权状态，1-已授权，0-未授权 */
	private int state_tecent = -1;

	/**
	 * Being static, it can be set from outside this instance; onResume shows the success toast
	 * when it reads 1 and then resets it to 0, so the toast appears once.
	 */
	public static int state = 0;// 0-初始状态，1-授权成功状态

	private WeiboAPI weiboApi;

	private Facade4Share facade4Share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		facade4Share = Facade4Share.getInstance();
		initTitle();
		init();

	}

	private void initTitle() {
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_content)).setText("设置");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (state == 1) {
			Toast.makeText(this, "授权成功！", 200).show();
			btn_tecent.setImageResource(R.drawable.on);
			state_tecent = 1;
			state = 0;
		}

		// Read again on every resume, so the label follows any login change made while another
		// page was on top.
		if (LocalBusiness.getInstance().getIsLogin()) {
			btn_sure.setText("退出登录");
		} else {
			btn_sure.setText("登录");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the Sina helper, so a Sina login started in onSina can
		// finish here.
		facade4Share.getiSinahelper().onActivityResult(requestCode, resultCode,
				data);
	}

	private void init() {
		String version = AndroidUtils.getAppVersionName(this);
		((TextView) findViewById(R.id.tv_version)).setText("技术支持：示例科技"
				+ "\n版本：V" + version);

		// Reset here so a value left in the static field by an earlier instance does not trigger
		// the success toast on the first resume.
		state = 0;// 初始化状态
		// 获取账户信息
		AccountModel account = SharePersistent.getInstance().getAccount(this);
		weiboApi = new WeiboAPI(account);

		btn_sure = (TextView) findViewById(R.id.btn_sure);
		findViewById(R.id.rl_attach_sina).setOnClickListener(this);
		findViewById(R.id.rl_attach_tecent).setOnClickListener(this);
		findViewById(R.id.rl_about_us).setOnClickListener(this);
		findViewById(R.id.rl_change_psw).setOnClickListener(this);

		btn_sina = (ImageView) findViewById(R.id.btn_sina);
		btn_tecent = (ImageView) findViewById(R.id.btn_tecent);

		// The Tencent switch shows on and state_tecent is 1 when isAuthorizeExpired returns true,
		// and off and 0 otherwise; onTecent uses state_tecent to choose between unbinding and
		// authorizing.
		if (weiboApi.isAuthorizeExpired(this)) {

			btn_tecent.setImageResource(R.drawable.on);
			state_tecent = 1;
		} else {
			btn_tecent.setImageResource(R.drawable.off);
			state_tecent = 0;
		}

		if (facade4Share.isLogin(this, ShareType.SINAWEIBO, this)) {
			btn_sina.setImageResource(R.drawable.on);
		} else {
			btn_sina.setImageResource(R.drawable.off);
		}

		btn_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		case R.id.btn_sure:
			if (LocalBusiness.getInstance().getIsLogin()) {
				offLineRequest();
			} else {
				PageManage.toPageKeepOldPageState(PageDataKey.loginAndRegister);
			}
			break;
		case R.id.rl_attach_sina:
			if (LocalBusiness.getInstance().getIsLogin()) {
				onSina();
			} else {
				Toast.makeText(this, "请您先登录！", 200).show();
			}

			break;
		case R.id.rl_attach_tecent:
			if (LocalBusiness.getInstance().getIsLogin()) {
				onTecent();
			} else {
				Toast.makeText(this, "请您先登录！", 200).show();
			}

			break;
		case R.id.rl_about_us:
			PageManage.toPageKeepOldPageState(PageDataKey.about);
			break;
		case R.id.rl_change_psw:
			if (LocalBusiness.getInstance().getIsLogin()) {
				PageManage.toPageKeepOldPageState(PageDataKey.modify);
			} else {
				Toast.makeText(this, "请您先登录！", 200).show();
			}
			break;

		}
	}

	private void offLineRequest() {
		// Uses its own handler instead of this activity's callbacks; errors and cancellation are
		// ignored, so the button label changes only on a success reply.
		EBusinessType.logout
				.createModel(new IBusinessHandle() {

					@Override
					public void onSucceed(EBusinessType businessType,
							boolean isCache, JSONObject response, Object session) {
						// A result of 0 means the server refused; any other value logs out locally
						// and turns the button back into a login button.
						if (response.optInt("result") == 0) {
							Toast.makeText(SettingActivity.this, "下线失败！", 200)
									.show();
						} else {
							Toast.makeText(SettingActivity.this, "下线成功！", 200)
									.show();
							LocalBusiness.getInstance().logout(
									SettingActivity.this);
							btn_sure.setText("登录");
						}
					}

					@Override
					public void onErrorResult(EBusinessType businessType,
							String errorCode, String errorMessage,
							Object session) {
					}

					@Override
					public void onCancel(EBusinessType businessType,
							Object session) {

					}

					@Override
					public Context getContext() {
						return SettingActivity.this;
					}
				})
				.putReqParam("type", 0)
				.putReqParam("user_id",
						LocalBusiness.getInstance().getUserId()).requestData();
	}

	/**
	 * Toggles the Sina binding: unbinding refreshes the icon at once through update(), while a new
	 * login refreshes it later through OnComplete.
	 */
	private void onSina() {

		if (facade4Share.isLogin(SettingActivity.this, ShareType.SINAWEIBO,
				this)) {

			facade4Share.cancleLogin(SettingActivity.this, ShareType.SINAWEIBO,
					this);

			update();
		} else {
			facade4Share.login(SettingActivity.this, ShareType.SINAWEIBO, this);
		}
	}

	/**
	 * Unbinding clears the stored Tencent account and the facade login, then flips the icon;
	 * binding opens the authorize page, whose outcome onResume picks up through state.
	 */
	private void onTecent() {
		if (state_tecent == 1) {
			Util.clearSharePersistent(this);
			facade4Share.cancleLogin(this, ShareType.TECENTWEIBO, this);
			Toast.makeText(this, "已取消腾讯微博绑定！", 200).show();
			btn_tecent.setImageResource(R.drawable.off);
			state_tecent = 0;
		} else {
			PageManage.toPageKeepOldPageState(PageDataKey.tecentAuthorize);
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

	private void update() {
		if (facade4Share.isLogin(SettingActivity.this, ShareType.SINAWEIBO,
				this)) {
			btn_sina.setImageResource(R.drawable.on);
		} else {
			btn_sina.setImageResource(R.drawable.off);
		}
	}

	/**
	 * Share callback for this activity; the Sina icon is redrawn from the current login status
	 * rather than from the share or message type passed in.
	 */
	@Override
	public int OnComplete(ShareType shareType, MegType megType) {
		update();
		return 0;
	}

	@Override
	public int OnError(ShareType shareType, MegType megType) {
		return 0;
	}
}
