/*
 * A two-tab screen for the delivery guide and for repairs, where both tab contents are built from
 * one repairs_decoration_payment_newmodel response. onCreate opens the guide tab. Choosing a tab
 * whose view is not built yet sends request; onSucceed then builds both views and shows the one
 * for currentBtn. After that, switching tabs swaps the cached views in fr_content_container, and
 * the tab backgrounds mark the current choice.
 */
package com.dorlavo.cr_land.android.view.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONObject;

public class PaymentHomeActivity extends BaseActivity {

	private static final String TAG = "PaymentHomeActivity";
	private TextView btn_table_left;
	private TextView btn_table_right;
	private FrameLayout fr_content_container;
	private View view_payment;
	private View view_repair;
	/**
	 * The tab last chosen (btn_table_left or btn_table_right), set in toPaymentGuide and toRepair;
	 * -1 until the first one runs.
	 */
	private int currentBtn = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_home);
		initTitle();
		init();
		// Opening on the guide tab sets currentBtn to the left tab and triggers the first request,
		// since no view exists yet.
		toPaymentGuide();
	}

	private void initTitle() {
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_content)).setText("交付保修");
	}

	@Override
	protected View getTopView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		return null;
	}

	private void init() {
		btn_table_left = (TextView) findViewById(R.id.btn_table_left);
		btn_table_right = (TextView) findViewById(R.id.btn_table_right);
		btn_table_left.setOnClickListener(this);
		btn_table_right.setOnClickListener(this);
		fr_content_container = (FrameLayout) findViewById(R.id.fr_content_container);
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

		default:
			break;
		}
	}

	private void toPaymentGuide() {
		// Tapping the guide tab while it is already shown does nothing.
		if (currentBtn == R.id.btn_table_left) {
			return;
		}
		if (view_payment == null) {
			request();
		} else {
			fr_content_container.removeAllViews();
			fr_content_container.addView(view_payment);
		}
		btn_table_left.setBackgroundResource(R.drawable.canying_d);
		btn_table_right.setBackgroundResource(R.drawable.gouwu_n);
		currentBtn = R.id.btn_table_left;
	}

	/**
	 * Runs on every tap of the repair tab; once the view is cached, it only re-adds it and resets
	 * the backgrounds.
	 */
	private void toRepair() {
		if (view_repair == null) {
			request();
		} else {
			fr_content_container.removeAllViews();
			fr_content_container.addView(view_repair);
		}
		btn_table_left.setBackgroundResource(R.drawable.canying_n);
		btn_table_right.setBackgroundResource(R.drawable.gouwu_d);
		currentBtn = R.id.btn_table_right;
	}

	/**
	 * Sends login-info entries 4 and 2 as JectID and CityID with type 0; the reply comes back to
	 * onSucceed because this activity is the handler.
	 */
	private void request() {
		String[] infos = LocalBusiness.getInstance().getLoginInfo(this);
		EBusinessType.repairs_decoration_payment_newmodel.createModel(this)
				.putReqParam("type", 0).putReqParam("JectID", infos[4])
				.putReqParam("CityID", infos[2]).requestData();
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject getJson, Object object) {
		super.onSucceed(businessType, isCache, getJson, object);
		if (getJson != null) {
			String[] infos = LocalBusiness.getInstance().getLoginInfo(this);
			String projectID = "";
			String cityID = "";
			if (infos[4].length() > 0) {
				cityID = infos[2];
				projectID = infos[4];
			}
			String option1_url = getJson.optString("option_1_url");
			String option2_url = getJson.optString("option_2_url");
			String phone = getJson.optString("tel");
			// Each response rebuilds both views and replaces any earlier ones; the repair view is
			// always built with type 0.
			view_payment = new ViewPaymentGuide(this, option1_url).getView();
			view_repair = new ViewRepair(this, option2_url, phone, 0).getView();

			// Shows the view of the tab last chosen, so a request from the repair tab shows the repair view.
			if (currentBtn == R.id.btn_table_right) {
				fr_content_container.removeAllViews();
				fr_content_container.addView(view_repair);
			} else {
				fr_content_container.removeAllViews();
				fr_content_container.addView(view_payment);
			}
		}

	}
}
