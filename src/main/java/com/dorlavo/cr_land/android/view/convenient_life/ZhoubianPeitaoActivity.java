/*
 * Screen of nearby places with three tabs: dining, entertainment and shopping. Each tab is filled
 * by a convenientlife_circum request, whose type of 0, 1 or 2 is sent both as the "type" parameter
 * and as the session. onCreate builds the title and the tabs, then opens the dining tab. A tab
 * method does nothing while its own tab is showing. Otherwise, on the first visit it requests
 * data, and after that it builds a fresh PeitaoAdapter from the cached reply. onSucceed caches
 * each reply by its session type and shows it only if that tab is still current.
 */
package com.dorlavo.cr_land.android.view.convenient_life;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONObject;

/**
 * @ClassName : ZhoubianPeitaoActivity
 * 
 *            周边配套
 * 
 */
public class ZhoubianPeitaoActivity extends BaseActivity {

	private static final String TAG = "ZhoubianPeitaoActivity";

	private ListView lv_content;

	private PeitaoAdapter adapter;

	private JSONObject  drinkData,happyData,shoppingData;

	private TextView btn_table_left;
	private TextView btn_table_middle;
	private TextView btn_table_right;

	/**
	 * The tab showing now; -1 until the first tab opens. Each tab method does nothing when its tab
	 * is already showing.
	 */
	private int currentBtn = -1;

	/**
	 * These values go out as "type" and return as the session in onSucceed, which maps them to a
	 * cache field and a tab.
	 */
	private final int DRINK_TYPE = 0;
	private final int HAPPY_TYPE = 1;
	private final int SHOP_TYPE = 2;

	private TextView title_content;
	private ImageView title_left_btn, title_right_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhoubian_peitao);

		// initTitle and init must bind the widgets before toDrink touches lv_content and the tab
		// buttons.
		initTitle();
		init();
		// currentBtn is still -1 here, so toDrink's check passes and dining is the first tab
		// shown.
		toDrink();

	}

	private void initTitle() {

		title_content = (TextView) findViewById(R.id.title_content);
		title_content.setText("周边配套");
		title_left_btn = (ImageView) findViewById(R.id.title_left_btn);
		title_right_btn = (ImageView) findViewById(R.id.title_right_btn);
		title_right_btn.setVisibility(View.INVISIBLE);
		title_left_btn.setOnClickListener(this);
	}



	private void init() {
		lv_content = (ListView) findViewById(R.id.lv_content);
		btn_table_left = (TextView) findViewById(R.id.btn_table_left);
		btn_table_middle = (TextView) findViewById(R.id.btn_table_middle);
		btn_table_right = (TextView) findViewById(R.id.btn_table_right);

		btn_table_left.setOnClickListener(this);
		btn_table_middle.setOnClickListener(this);
		btn_table_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		case R.id.btn_table_left:
			toDrink();
			break;
		case R.id.btn_table_right:
			toShopping();
			break;
		case R.id.btn_table_middle:
			toHappy();
			break;
		}
	}

	private void request(int type) {

		// When entries 0 and 1 are both non-empty, JectID is taken from entry 4; otherwise it
		// stays "1". CityID is entry 2 in either case.
		String[] loginInfo = LocalBusiness.getInstance().getLoginInfo(this);
		// 未登录时使用默认值"1"
		String JectID = "1";
		if (loginInfo[0].length() > 0 && loginInfo[1].length() > 0) {
			JectID = loginInfo[4];
		}
		// requestData(type) hands the type back as the session, and onSucceed casts it to Integer.
		EBusinessType.convenientlife_circum.createModel(this).putReqParam("type", type).putReqParam("CityID", loginInfo[2]).putReqParam("JectID", JectID).requestData(type);

	}

	private void toDrink() {
		if (currentBtn != R.id.btn_table_left) {
			currentBtn = R.id.btn_table_left;
			// The first visit requests data. Later visits reuse the cached reply but build a new
			// adapter, so any open row is closed again.
			if (drinkData == null)
				request(DRINK_TYPE);
			else {
				adapter = new PeitaoAdapter(drinkData, getLayoutInflater(),this);
				lv_content.setAdapter(adapter);
			}
			
			// The current tab gets its "_d" image and the other two their "_n" image.
			btn_table_left.setBackgroundResource(R.drawable.canying_d);
			btn_table_middle.setBackgroundResource(R.drawable.yule_n);
			btn_table_right.setBackgroundResource(R.drawable.gouwu_n);
			
		}
	}

	private void toHappy() {
		if (currentBtn != R.id.btn_table_middle) {
			currentBtn = R.id.btn_table_middle;

			if (happyData == null)
				request(HAPPY_TYPE);
			else {
				adapter = new PeitaoAdapter(happyData, getLayoutInflater(),this);
				lv_content.setAdapter(adapter);
			}

			btn_table_left.setBackgroundResource(R.drawable.canying_n);
			btn_table_middle.setBackgroundResource(R.drawable.yule_d);
			btn_table_right.setBackgroundResource(R.drawable.gouwu_n);
			
		}
	}

	private void toShopping() {
		if (currentBtn != R.id.btn_table_right) {
			currentBtn = R.id.btn_table_right;
			
			if (shoppingData == null)
				request(SHOP_TYPE);
			else {
				adapter = new PeitaoAdapter(shoppingData, getLayoutInflater(),this);
				lv_content.setAdapter(adapter);
			}
			
			
			btn_table_right.setBackgroundResource(R.drawable.gouwu_d);
			btn_table_middle.setBackgroundResource(R.drawable.yule_n);
			btn_table_left.setBackgroundResource(R.drawable.canying_n);
			
		}
	}
	
	

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache, JSONObject response, Object session) {
		super.onSucceed(businessType, isCache, response, session);
		// A null reply caches nothing, so the tab requests again the next time it is entered from
		// another tab.
		if(response == null){
			return;
		}
		int type = (Integer)session;
		if(type==DRINK_TYPE){
			drinkData = response;
		}else if(type==HAPPY_TYPE){
			happyData = response;
		}else if(type==SHOP_TYPE){
			shoppingData = response;
		}
		// A late reply for a tab the user has already left only fills that tab's cache.
		if ((type==DRINK_TYPE ? R.id.btn_table_left : type==HAPPY_TYPE ? R.id.btn_table_middle : R.id.btn_table_right) != currentBtn) {
			return;
		}
		// A new adapter replaces the old one, so no row is open when the data first appears.
		adapter = new PeitaoAdapter(response, getLayoutInflater(),this);
		lv_content.setAdapter(adapter);	
	}

	@Override
	protected View getTopView() {
		
		// This screen sets its own content view in onCreate, so neither the top view nor the
		// center view is supplied here.
		return null;
	}

	@Override
	protected View getCenterView() {
		
		return null;
	}

}
