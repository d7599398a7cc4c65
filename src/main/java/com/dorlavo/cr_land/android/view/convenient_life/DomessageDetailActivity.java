/*
 * Shows one notice: its picture, title, start date and a body loaded into a WebView from the
 * server. getCenterView inflates the layout, init binds the widgets, and setData fills them from
 * the "activity" object in selfData. setTopBusiness sets the title text and the back button, and
 * onClick handles that button with goBack.
 */
package com.dorlavo.cr_land.android.view.convenient_life;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.net.ImageLoadQueueManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.UrlConst;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONObject;

/**
 * 我的消息
 * @ClassName: DomessageDetailActivity 
 
 */
public class DomessageDetailActivity extends BaseActivity {
	
	private static final String TAG = "PriorActDetailActivity";

	
	private ImageView iv_act_detail_img;
	private TextView tv_act_detail_title,tv_act_detail_time;
	private WebView tv_act_detail;
	
	/**
	 * The notice's id is appended to this base; for example, id "7" loads
	 * …club/NoticeContent?id=7.
	 */
	private final String url = UrlConst.getPortUrl()+ "club/NoticeContent?id=";

	@Override
	protected View getTopView() {
		return null;
	}
	
	@Override
	public void setTopBusiness(){
		// The base call runs before title_content and title_left_btn are used here.
		super.setTopBusiness();
		title_content.setText("通知详情");
		title_left_btn.setOnClickListener(this);
	}

	@Override
	protected View getCenterView() {
		View v = getLayoutInflater().inflate(R.layout.activity_message_detail, null);
		init(v);
		// setData has to follow init, since it writes into the widgets that init looks up.
		setData();
		return v;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		}
	}
	
	private void init(View v){
		iv_act_detail_img=(ImageView) v.findViewById(R.id.iv_act_detail_img);
		tv_act_detail_title=(TextView) v.findViewById(R.id.tv_act_detail_title);
		tv_act_detail_time=(TextView) v.findViewById(R.id.tv_act_detail_time);
		tv_act_detail=(WebView) v.findViewById(R.id.tv_act_detail);
	} 

	
	private void setData(){
		JSONObject notice = selfData.getJSONObject("activity");
		// With no notice object stored, every widget keeps what the layout inflates.
		if(notice!=null){
			ImageLoadQueueManage.getInstance().loadImage(notice.optString("pic_url"), iv_act_detail_img);
			tv_act_detail_title.setText(notice.optString("title"));
			String time=notice.optString("begin_date");
			tv_act_detail_time.setText(time);
			// The body comes from the server page for this id, not from the JSON. The
			// wide-viewport and overview settings make that page fit the view's width.
			tv_act_detail.loadUrl(url+notice.optString("id"));
			tv_act_detail.getSettings().setUseWideViewPort(true);
			tv_act_detail.setScrollBarStyle(2);
			tv_act_detail.getSettings().setLoadWithOverviewMode(true);
		}
		
	}

	
	
}
