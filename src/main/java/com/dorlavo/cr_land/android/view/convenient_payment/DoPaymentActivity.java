/*
 * Shows a payment screen with two tabs whose buttons swap which scroll view is visible, two links
 * to payment pages that need a login, a button that launches another installed app, and a web view
 * whose address comes from the server. onCreate builds the views and then calls request, which
 * sends the city and project IDs taken from the saved login info. The reply arrives in onSucceed,
 * which loads the returned URL into the web view. Every click goes through the single onClick
 * switch, keyed on view ID.
 */
package com.dorlavo.cr_land.android.view.convenient_payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.utils.Util;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONObject;

public class DoPaymentActivity extends BaseActivity {

	private static final String TAG = "PaymentHomeActivity";

	private TextView btn_table_left;
	private TextView btn_table_right;
	private ScrollView view_wuyeguanli;
	private ScrollView view_shuidianguanli;
	private TextView context;
	private TextView tv_wuye;
	private TextView tv_shudian;
	private WebView wv_content;
	private int currentBtn = -1;
	private TextView tv_gotozhifubao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		// initTitle must run before init, because init sets the click listener on tv_gotozhifubao,
		// which is only looked up in initTitle; in the other order that call would hit a null
		// field.
		initTitle();
		init();
		// The request is sent after setContentView, so onSucceed can find the web view by ID when
		// the reply arrives.
		request();
	}

	private void initTitle() {
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_content)).setText("便捷缴费");
		tv_gotozhifubao = (TextView) findViewById(R.id.tv_gotozhifubao);
	}

	private void init() {
		btn_table_left = (TextView) findViewById(R.id.btn_table_left);
		btn_table_right = (TextView) findViewById(R.id.btn_table_right);
		context = (TextView) findViewById(R.id.context);
		tv_wuye = (TextView) findViewById(R.id.tv_wuye);
		tv_shudian = (TextView) findViewById(R.id.tv_shudian);

		btn_table_left.setOnClickListener(this);
		btn_table_right.setOnClickListener(this);
		tv_wuye.setOnClickListener(this);
		tv_shudian.setOnClickListener(this);
		tv_gotozhifubao.setOnClickListener(this);

		view_wuyeguanli = (ScrollView) findViewById(R.id.view_wuyeguanli);
		view_shuidianguanli = (ScrollView) findViewById(R.id.view_shuidianguanli);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		// Each tab button sets its own background to the "_d" drawable and the other button's to
		// "_n", and shows only its own panel, so exactly one panel is visible after either click.
		case R.id.btn_table_left:
			btn_table_left.setBackgroundResource(R.drawable.canying_d);
			btn_table_right.setBackgroundResource(R.drawable.gouwu_n);
			view_wuyeguanli.setVisibility(View.VISIBLE);
			view_shuidianguanli.setVisibility(View.GONE);
			break;
		case R.id.btn_table_right:
			btn_table_left.setBackgroundResource(R.drawable.canying_n);
			btn_table_right.setBackgroundResource(R.drawable.gouwu_d);
			view_wuyeguanli.setVisibility(View.GONE);
			view_shuidianguanli.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_gotozhifubao:
			// getLaunchIntentForPackage returns null when no app with that package is installed;
			// the toast handles that case.
			Intent i = getPackageManager().getLaunchIntentForPackage(
					"com.eg.android.AlipayGphone");
			if (i != null)
				startActivity(i);
			else
				Toast.makeText(this, "请安装支付宝钱包", 1000).show();
			break;
		// Both links check login first; a logged-out user gets the login dialog and the target
		// page is not opened.
		case R.id.tv_wuye:
			if (LocalBusiness.getInstance().getIsLogin()) {
				PageManage.toPage(PageDataKey.CondoPayment);
			} else {
				Util.createLoginDialog(DoPaymentActivity.this).show();
			}
			break;
		case R.id.tv_shudian:
			if (LocalBusiness.getInstance().getIsLogin()) {
				PageManage.toPage(PageDataKey.CondoPaymentRecord);
			} else {
				Util.createLoginDialog(DoPaymentActivity.this).show();
			}
			break;
		}

	}

	private void request() {
		String CityID;
		String JectID;
		// Index 2 of the login info is sent as CityID and index 4 as JectID; an empty index 4 is
		// read as meaning no estate is set.
		String[] infos = LocalBusiness.getInstance().getLoginInfo(this);
		if (infos[4].length() > 0) {
			CityID = infos[2];
			JectID = infos[4];
		} else {
			// 没有小区资料时默认CityID=1，JectID=1
			CityID = "1";
			JectID = "1";
		}

		// type is sent as the number 2 along with the two IDs, and the reply is delivered to
		// onSucceed.
		EBusinessType.repairs_decoration_payment_newmodel.createModel(this)
				.putReqParam("CityID", CityID).putReqParam("JectID", JectID)
				.putReqParam("type", 2).requestData();
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject response, Object session) {
		super.onSucceed(businessType, isCache, response, session);
		if (response != null) {
			System.out.println("便捷缴费" + response);
			// optString returns an empty string when option_1_url is absent, and that empty string
			// is still passed to loadUrl.
			String url = response.optString("option_1_url");
			wv_content = (WebView) findViewById(R.id.wv_content);
			wv_content.loadUrl(url);
			wv_content.getSettings().setJavaScriptEnabled(true);// 打开javascript
			wv_content
					.getSettings()
					.setLayoutAlgorithm(
							WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			wv_content
					.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		}
	}

	/**
	 * Both view hooks return null because this activity sets its whole layout itself in onCreate.
	 */
	@Override
	protected View getTopView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		return null;
	}

}
