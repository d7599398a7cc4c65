/*
 * Two-tab screen whose tab contents come from one server request. The initial toPaymentGuide call,
 * or a tab click before data arrives, sends a request with the page's id; onSucceed then labels
 * both tab buttons, builds both tab views from the response URLs and tel value, and shows the
 * current tab. Later switches reuse the built views. currentBtn holds the resource id of the
 * selected tab button and picks the view shown when the response arrives.
 */
package com.dorlavo.cr_land.android.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.view.payment.ViewPaymentGuide;
import com.dorlavo.cr_land.android.view.payment.ViewRepair;

import org.json.JSONObject;

public class ExtendActivity extends BaseActivity
{
	private static final String TAG = "ExtendActivity";
	private FrameLayout						fr_content_container;
	private TextView						btn_table_left, btn_table_right;
	private TextView						title_content;
	
	private View view_payment,view_repair;

	/**
	 * -1 means no tab chosen yet, so the first toPaymentGuide call from onCreate does not return
	 * early.
	 */
	private int								currentBtn	= -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Replaces the main layout set by the base class, so the title and tab widgets below are
		// looked up in this layout.
		setContentView(R.layout.activity_payment_home);
		initTitle();
		init();
		toPaymentGuide();
	}

	private void initTitle()
	{
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		title_content = (TextView) findViewById(R.id.title_content);
		// The page data must supply a "title" entry.
		title_content.setText(selfData.getString("title"));
	}

	private void init()
	{
		btn_table_left = (TextView) findViewById(R.id.btn_table_left);
		btn_table_right = (TextView) findViewById(R.id.btn_table_right);
		
		btn_table_left.setOnClickListener(this);
		btn_table_right.setOnClickListener(this);
		fr_content_container = (FrameLayout) findViewById(R.id.fr_content_container);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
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
	
	/**
	 * Returns early only when currentBtn equals the left tab id; each tab keeps currentBtn at its
	 * own id.
	 */
	private void toPaymentGuide()
	{
		if( currentBtn == R.id.btn_table_left )
			return;
		
		if( view_payment == null )
		{
			// Both views are built only in onSucceed, so a null view means no response has been
			// handled yet; the highlight and currentBtn still change at once, so the response
			// later shows this tab.
			request();
		}else
		{
			fr_content_container.removeAllViews();
			fr_content_container.addView( view_payment );
		}
		btn_table_left.setBackgroundResource(R.drawable.canying_d);
		btn_table_right.setBackgroundResource(R.drawable.gouwu_n);
		currentBtn = R.id.btn_table_left;
	}
	
	private void toRepair( )
	{
		if( view_repair == null )
		{
			request();
		}else
		{
			fr_content_container.removeAllViews();
			fr_content_container.addView( view_repair );
		}
		btn_table_left.setBackgroundResource(R.drawable.canying_n);
		btn_table_right.setBackgroundResource(R.drawable.gouwu_d);
		currentBtn = R.id.btn_table_right;
	}

	private void request()
	{
		// Requests with type 3 and the page data's id; the fields read in onSucceed are option_1,
		// option_2, their URLs and tel.
		EBusinessType.repairs_decoration_payment_newmodel.createModel(this).putReqParam("type", 3)
				.putReqParam("id", selfData.getString("id")).requestData();
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache, JSONObject response, Object session)
	{
		super.onSucceed(businessType, isCache, response, session);
		// A null response leaves both view fields null, so the next tab click requests again.
		if( response != null )
		{
			String url1 = response.optString("option_1_url");
			String url2 = response.optString("option_2_url");
			String tel = response.optString("tel");
			btn_table_left.setText(response.optString("option_1"));
			btn_table_right.setText(response.optString("option_2"));
			view_payment = new ViewPaymentGuide( this, url1 ).getView();
			view_repair = new ViewRepair( this, url2, tel, 0 ).getView();
			
			// The view of the tab last chosen is shown after loading.
			if( currentBtn == R.id.btn_table_right )
			{
				fr_content_container.removeAllViews();
				fr_content_container.addView( view_repair );
			}else
			{
				fr_content_container.removeAllViews();
				fr_content_container.addView( view_payment );
			}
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
