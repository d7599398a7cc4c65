/*
 * Lets the user give a one-to-five star score and some text, then posts them as a comment.
 * getCenterView inflates the layout and wires the stars and the send button. Star taps go through
 * onClick to setSelect, which repaints the stars and keeps the score in pingfenNum. The send tap
 * reads the target id from the page data stored under the DoWaterActivity key and refuses empty
 * text with a toast; otherwise requestSendData posts the comment. The postcomment reply arrives in
 * onSucceed, which toasts and leaves the page, while onErrorResult shows a network-error toast for
 * any failed request.
 */
package com.dorlavo.cr_land.android.view.convenient_life;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;
import cn.com.dorlavo.anaf.util.DialogUtils;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.model.BaseModel;
import com.dorlavo.cr_land.android.utils.ALLSTATE;
import com.dorlavo.cr_land.android.utils.log.BaseLog;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论
 * @ClassName: DodoCommentActivity 
 *
 */
public class DodoCommentActivity extends BaseActivity {

	
	EditText ed_input;
	private JSONArray getData;
	ImageView image1;
	ImageView image2;
	ImageView image3;
	ImageView image4;
	ImageView image5;
	TextView tv_comment;
	
	@Override
	protected View getTopView() {
		
		return null;
	}

	@Override
	protected View getCenterView() {
		
		View v = inflater.inflate(R.layout.activity_do_comment, null);
		// The widgets must be looked up before anything reads them, so initCenterView runs before
		// the view is returned.
		initCenterView(v);
				
		return v;
	}

	private void initCenterView(View v){
				
		ed_input=(EditText) v.findViewById(R.id.ed_input);
		image1=(ImageView) v.findViewById(R.id.image1);
		image2=(ImageView) v.findViewById(R.id.image2);
		image3=(ImageView) v.findViewById(R.id.image3);
		image4=(ImageView) v.findViewById(R.id.image4);
		image5=(ImageView) v.findViewById(R.id.image5);
		tv_comment=(TextView) v.findViewById(R.id.tv_comment);
		
		// addAction has to come after the lookups above; the image and button fields are still
		// null before them.
		addAction();
	}
	
	
	/**
	 * Builds a postcomment request with "type" fixed at 1, the logged-in user's id, the target id,
	 * the text and the score. This activity is passed to createModel, and the reply is handled in
	 * onSucceed, which checks for postcomment.
	 */
	private void requestSendData(String id,String content,int score){
		BaseLog.print("requestData 56");
		EBusinessType type = EBusinessType.postcomment;
		BaseModel net = type.createModel(this);
		net.putReqParam("type", 1).putReqParam("user_id", LocalBusiness.getInstance().getUserId()).putReqParam("id", id);
		net.putReqParam("content", content);
		net.putReqParam("score", score);
		net.requestData();
	}
		
	@Override
	public void onClick(View v) {
		// The base handling runs first, and the cases below add this page's own buttons to it.
		super.onClick(v);
		switch(v.getId()){
		
		case R.id.image1:
			setSelect(1);
			break;
		case R.id.image2:
			setSelect(2);
			break;
		case R.id.image3:
			setSelect(3);
			break;
		case R.id.image4:
			setSelect(4);
			break;
		case R.id.image5:
			setSelect(5);
			break;
		case R.id.tv_comment:
			// The comment target is not held by this page. It is read from the page data saved
			// under DoWaterActivity's key, inside its "dowateractivity" object; a missing "id"
			// gives an empty string from optString.
			MyBean detailData = DataManage.LookupPageData(PageDataKey.DoWaterActivity);
	    	JSONObject dowateractivity = detailData.getJSONObject("dowateractivity");
	    	String id = dowateractivity.optString("id");
	    	// Only a zero-length string is refused, so text of just spaces is still sent.
	    	if(ed_input.getText().toString().length()==0){
	    		DialogUtils.showToast(this, "请输入评价内容");
	    	}else{
		    	// pingfenNum stays 0 when no star was tapped, so the score sent is then 0.
		    	requestSendData(id, ed_input.getText().toString(), pingfenNum);
	    	}
			break;
		// The listener for this button is set in initTop.
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		}
	}
	
	
	public void addAction(){
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		image4.setOnClickListener(this);
		image5.setOnClickListener(this);
		tv_comment.setOnClickListener(this);
	}
	
	/**
	 * The score from the last star tapped, 1 to 5, or 0 before any tap; it is read when the
	 * comment is sent.
	 */
	private int pingfenNum=0;
	
	/**所选星星*/
	private void setSelect(int score){
		// For score n, stars 1 to n get star_down and the rest star_up; for example, 3 fills
		// image1 to image3 and clears image4 and image5. A value outside 1 to 5 changes neither
		// the stars nor pingfenNum.
		switch(score){
		case 1:
			image1.setBackgroundResource(R.drawable.star_down);
			image2.setBackgroundResource(R.drawable.star_up);
			image3.setBackgroundResource(R.drawable.star_up);
			image4.setBackgroundResource(R.drawable.star_up);
			image5.setBackgroundResource(R.drawable.star_up);
			pingfenNum=1;
			break;
		case 2:
			image1.setBackgroundResource(R.drawable.star_down);
			image2.setBackgroundResource(R.drawable.star_down);
			image3.setBackgroundResource(R.drawable.star_up);
			image4.setBackgroundResource(R.drawable.star_up);
			image5.setBackgroundResource(R.drawable.star_up);
			pingfenNum=2;
			break;
		case 3:
			image1.setBackgroundResource(R.drawable.star_down);
			image2.setBackgroundResource(R.drawable.star_down);
			image3.setBackgroundResource(R.drawable.star_down);
			image4.setBackgroundResource(R.drawable.star_up);
			image5.setBackgroundResource(R.drawable.star_up);
			pingfenNum=3;
			break;
		case 4:
			image1.setBackgroundResource(R.drawable.star_down);
			image2.setBackgroundResource(R.drawable.star_down);
			image3.setBackgroundResource(R.drawable.star_down);
			image4.setBackgroundResource(R.drawable.star_down);
			image5.setBackgroundResource(R.drawable.star_up);
			pingfenNum=4;
			break;
		case 5:
			image1.setBackgroundResource(R.drawable.star_down);
			image2.setBackgroundResource(R.drawable.star_down);
			image3.setBackgroundResource(R.drawable.star_down);
			image4.setBackgroundResource(R.drawable.star_down);
			image5.setBackgroundResource(R.drawable.star_down);
			pingfenNum=5;
			break;
		}
		
	}
	
	
	
	@Override
	public void setTopBusiness() {
		initTop();
	}
	private void initTop(){
		title_left_btn=(ImageView) topView.findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_right_btn = (ImageView)topView.findViewById(R.id.title_right_btn);
		// The right button gets an icon but is hidden with GONE, so it takes no room on this page.
		title_right_btn.setBackgroundResource(R.drawable.icon_jilu);
		title_right_btn.setVisibility(View.GONE);
		title_right_btn.setOnClickListener(this);
		title_content=(TextView) topView.findViewById(R.id.title_content);
		title_content.setText("我的评价");
	}

	@Override
	public void onCancel(EBusinessType businessType, Object session) {
		super.onCancel(businessType, session);
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode, String errorInfo, Object session) {
		super.onErrorResult(businessType, errorCode, errorInfo, session);
		// Every failure shows the same ALLSTATE.NET_ERROR text after the base handling; errorCode
		// and errorInfo are not shown.
		DialogUtils.showToast(this, ALLSTATE.NET_ERROR);
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache, JSONObject response, Object session) {
		super.onSucceed(businessType, isCache, response, session);
		// Only the postcomment reply counts here. On success the page toasts and goes back, so the
		// user is not left on the filled form.
		if(businessType == EBusinessType.postcomment){
			BaseLog.print("评价"+response.toString());
			DialogUtils.showToast(this, "评价成功");
			PageManage.goBack();
		}
		
		
	}
	
}
