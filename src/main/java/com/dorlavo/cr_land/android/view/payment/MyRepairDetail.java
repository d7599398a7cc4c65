/*
 * Shows one repair or application record taken from page data. The type chooses the title, and the
 * data object supplies the title text and up to three picture URLs. Each non-blank URL makes its
 * image visible and loads it asynchronously. A blank first URL hides image1, while images 2 and 3
 * keep their layout visibility. The back and confirm buttons both go back.
 */
package com.dorlavo.cr_land.android.view.payment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.net.ImageLoadStackManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.view.BaseActivity;
import com.dorlavo.jcom.roundimage.RoundAngleImageView;

import org.json.JSONObject;

public class MyRepairDetail extends BaseActivity {
	private static final String TAG = "MyRepairDetail";
	
	private int type = -1;
	private TextView tv_suggest_content;
	private RoundAngleImageView image1;
	private RoundAngleImageView image2;
	private RoundAngleImageView image3;
	
	private JSONObject data;
	private ImageLoadStackManage manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_repair_detail);
		// init runs first because initTitle reads the type it sets.
		init();
		initTitle();
	}

	private void init() {
		type = selfData.getInt("type");
		image1 = (RoundAngleImageView) findViewById(R.id.image1);
		image2 = (RoundAngleImageView) findViewById(R.id.image2);
		image3 = (RoundAngleImageView) findViewById(R.id.image3);
		
		manager = ImageLoadStackManage.getInstance();
		
		data = selfData.getJSONObject("data");
		
		tv_suggest_content = (TextView) findViewById(R.id.tv_suggest_content);
		
		findViewById(R.id.btn_sure).setOnClickListener(this);
		
		tv_suggest_content.setText(data.optString("title"));

		// trim makes a whitespace-only URL count as missing.
		if(!data.optString("pic_url_1").trim().equals("")){
			image1.setVisibility(View.VISIBLE);
			manager.loadBitmap(data.optString("pic_url_1"), new ImageLoadStackManage.loadListener() {
				@Override
				public void onLoadSuccee(String url, Bitmap bitmap) {
					// No tag check is made, since each image view shows only one fixed URL.
					image1.setImageBitmap(bitmap);
				}
			});
		}
		else{
			// INVISIBLE keeps the slot's space in the layout.
			image1.setVisibility(View.INVISIBLE);
		}
		
		if(!data.optString("pic_url_2").trim().equals("")){
			image2.setVisibility(View.VISIBLE);
			manager.loadBitmap(data.optString("pic_url_2"), new ImageLoadStackManage.loadListener() {
				@Override
				public void onLoadSuccee(String url, Bitmap bitmap) {
					image2.setImageBitmap(bitmap);
				}
			});
		}
		if(!data.optString("pic_url_3").trim().equals("")){
			image3.setVisibility(View.VISIBLE);
			manager.loadBitmap(data.optString("pic_url_3"), new ImageLoadStackManage.loadListener() {
				@Override
				public void onLoadSuccee(String url, Bitmap bitmap) {
					image3.setImageBitmap(bitmap);
				}
			});
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		case R.id.btn_sure:
			PageManage.goBack();
			break;
		}
	}

	private void initTitle() {
		findViewById(R.id.title_left_btn).setOnClickListener(this);

		// Any other type leaves the layout's title text.
		if (type == 2)
			((TextView) findViewById(R.id.title_content)).setText("报修详情");
		else if (type == 3)
			((TextView) findViewById(R.id.title_content)).setText("申请详情");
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
