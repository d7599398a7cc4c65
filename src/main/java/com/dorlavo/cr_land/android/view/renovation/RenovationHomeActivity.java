/*
 * Shows a two-tab renovation screen whose content comes from one server request: the left tab
 * holds a guide view built from one returned URL, the right tab a repair view built from a second
 * URL and a phone number. onCreate wires the title and tab buttons, then opens the left tab. A tab
 * switch made before any views exist sends request(), and onSucceed builds both views together and
 * attaches one of them to the frame container. The tab buttons show which one is selected by
 * swapping their background drawables.
 */
package com.dorlavo.cr_land.android.view.renovation;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.view.BaseActivity;
import com.dorlavo.cr_land.android.view.payment.ViewPaymentGuide;
import com.dorlavo.cr_land.android.view.payment.ViewRepair;

import org.json.JSONObject;

public class RenovationHomeActivity extends BaseActivity {
	private static final String TAG = "RenovationHomeActivity";
	private TextView btn_table_left;
	private TextView btn_table_right;
	private View view_guide;
	private View view_apply;
	private FrameLayout fr_content_container;

	/**
	 * Id of the selected tab button, or -1 for none; toPaymentGuide and onSucceed compare it with
	 * the tab button ids.
	 */
	private int currentBtn = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_renovation_home);
		initTitle();
		init();
		toPaymentGuide();
	}

	private void initTitle() {
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_content))
				.setText(R.string.renovation);
	}

	private void init() {
		btn_table_left = (TextView) findViewById(R.id.btn_table_left);
		btn_table_right = (TextView) findViewById(R.id.btn_table_right);

		btn_table_left.setOnClickListener(this);
		btn_table_right.setOnClickListener(this);
		fr_content_container = (FrameLayout) findViewById(R.id.fr_content_container);
		
	}

// 置业指南	
	private void toPaymentGuide() {
		// The body is skipped only when the left tab is recorded as current; with currentBtn at -1
		// it runs.
		if (currentBtn != R.id.btn_table_left) {
			if (view_guide == null) {
				// Neither view exists until the first response arrives, so the first call fetches
				// them and onSucceed attaches the content.
				request();
			} else {
				fr_content_container.removeAllViews();
				fr_content_container.addView(view_guide);
			}
			btn_table_left.setBackgroundResource(R.drawable.canying_d);
			btn_table_right.setBackgroundResource(R.drawable.gouwu_n);
		}
	}
//装修与报修
	private void toRepair() {
		// Shares request() with the guide tab; one response fills both view_guide and view_apply.
		if (view_apply == null) {
			request();
		} else {
			fr_content_container.removeAllViews();
			fr_content_container.addView(view_apply);
		}
		btn_table_left.setBackgroundResource(R.drawable.canying_n);
		btn_table_right.setBackgroundResource(R.drawable.gouwu_d);
		
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject response, Object session) {
		
		super.onSucceed(businessType, isCache, response, session);

		if (response != null) {
			String[] infos = LocalBusiness.getInstance().getLoginInfo(this);
			String cityCode = "";
			String projectCode = "";
			if (infos[4].length() > 0) {
				cityCode = infos[2];
				projectCode = infos[4];

			}
			String url1 = response.optString("option_1_url");
			String url2 = response.optString("option_2_url");
			String tel = response.optString("tel");
			view_guide = new ViewPaymentGuide(this, url1).getView();
			view_apply = new ViewRepair(this,url2,tel, 1).getView();
			// While currentBtn is -1 this condition is false, so a response attaches the guide
			// view.
			if (currentBtn != -1 && currentBtn != R.id.btn_table_right) {
				fr_content_container.removeAllViews();
				fr_content_container.addView(view_apply);
			} else {
				fr_content_container.removeAllViews();
				fr_content_container.addView(view_guide);
			}
		}
	}

	/**
	 * Reads the project code from index 4 and the city id from index 2 of the stored login info
	 * and posts them with type 1; the reply is handled in onSucceed.
	 */
	private void request() {
		String[] infos = LocalBusiness.getInstance().getLoginInfo(this);
		String projectCode = infos[4];
		String cityID = infos[2];
		EBusinessType.repairs_decoration_payment_newmodel
				.createModel(this)
				// 请求实体
				.putReqParam("type", 1)
				.putReqParam("JectID", projectCode)
				.putReqParam("CityID", cityID).requestData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		case R.id.btn_table_left:
			toPaymentGuide();
			break;
		case R.id.btn_table_right:
			toRepair();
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
