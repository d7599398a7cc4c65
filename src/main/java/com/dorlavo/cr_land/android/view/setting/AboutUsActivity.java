/*
 * Displays a fixed about page: onCreate sets the layout, gives the title bar a back button and a
 * fixed title, then fills the image view with a drawable and the text view with the contents
 * string. Tapping the back button returns through PageManage.goBack, and no request is made.
 */
package com.dorlavo.cr_land.android.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.view.BaseActivity;

public class AboutUsActivity extends BaseActivity {

	private static final String TAG = "AboutUsActivity";
	private ImageView imageView;
	private TextView tv_content;
	/**
	 * Fixed body text; each paragraph starts with two full-width spaces as indentation, and a
	 * blank line separates the paragraphs.
	 */
	private final String contents = "　　示例会,是在示例地产“高品质”战略、“以客户为中心”的经营理念下,借助示例集团多元化的产业优势、依托示例地产商业资源,充分发挥协同效应,旨在“为您提供多元化、高品质的服务选择,使您享受更多专业化置业和生活服务”而设立的非盈利性会员组织。\n\n　　示例会作为示例地产与客户之间沟通交流的重要平台,将通过丰富多彩的会员活动、全方位的置业服务、及时传达信息和更多形式的贴心互动活动,搭建示例会与会员之间以及会员彼此之间的沟通互动渠道,为广大会员提供更多个性化和人性化的服务。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initTitie();
		initContent();
	}

	private void initTitie() {
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_content)).setText("关于我们");
	}

	private void initContent() {

		imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setImageResource(R.drawable.guanyuwomen1);// 添加图片
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(contents);// 添加文字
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
