/*
 * Shows the image URLs in selfData's imageUrl array as a paged large-image viewer, opened at
 * selfData's index, with a position caption in the title text. onCreate builds the
 * BigImageScanView, places its view in the container and registers this activity as its
 * page-change listener, so that pageChange keeps the caption in step. A click on the left title
 * button goes back a page.
 */
package com.dorlavo.cr_land.android.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.view.BaseActivity;
import com.dorlavo.jcom.bigimage.BigImageScanView;
import com.dorlavo.jcom.bigimage.IPageChangeListener;

public class BigImageScanActivity extends BaseActivity implements IPageChangeListener{

	private static final String TAG = "BigImageScanActivity";
	private LinearLayout ll_image_container;
	private BigImageScanView bigImageScanView;
	private TextView title_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigimage);
		title_content = (TextView) findViewById(R.id.title_content);
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		ll_image_container = (LinearLayout) findViewById(R.id.ll_image_container);
		bigImageScanView = new BigImageScanView(this, selfData.getJSONArray("imageUrl"), R.drawable.little_moren, null, ImageView.ScaleType.FIT_CENTER, null);
		bigImageScanView.setCurrentItem(selfData.getInt("index"));
		ll_image_container.addView(bigImageScanView.getView());
		bigImageScanView.setIPageChangeListener(this);
		// The caption is one-based over a zero-based index: index 2 in a 5-image array shows 3/5.
		title_content.setText((selfData.getInt("index")+1) +"/"+selfData.getJSONArray("imageUrl").length());
		
	}

	
	@Override
	protected View getTopView() {
		return null;
	}

	/**
	 * Any click routed here goes back, and only the left title button is registered with this
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		PageManage.goBack();
	}


	@Override
	protected View getCenterView() {
		return null;
	}


	@Override
	public void pageChange(int position) {
		title_content.setText((position+1) +"/"+selfData.getJSONArray("imageUrl").length());
	}
	
}
