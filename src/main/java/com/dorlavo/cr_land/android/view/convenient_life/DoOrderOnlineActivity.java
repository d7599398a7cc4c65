/*
 * Lets a logged-in user post a text message for the service item that DoWaterActivity stored under
 * "dowateractivity" in its page data. getCenterView binds the input box and the submit text, and
 * setTopBusiness builds the title bar. A tap on the submit text checks the login and that the
 * input is not empty, then requestData posts the message. The reply comes back through onSucceed
 * or onErrorResult, which each show a toast; on success the page also goes back.
 */
package com.dorlavo.cr_land.android.view.convenient_life;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.util.DialogUtils;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.model.BaseModel;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONObject;

public class DoOrderOnlineActivity extends BaseActivity
{
	private EditText iputEditext;// 获取输入的内容
	private TextView orderTx;

	@Override
	protected View getTopView()
	{
		return null;
	}

	@Override
	public void setTopBusiness()
	{
		initTop();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.title_left_btn:
			PageManage.goBack();
			break;

		case R.id.orderTx:
			// The item comes from the page data that DoWaterActivity filled before opening this
			// page, and only its "id" is sent.
			JSONObject item=DataManage.LookupPageData(PageDataKey.DoWaterActivity).getJSONObject("dowateractivity");
			if (LocalBusiness.getInstance().getUserId() == null
					|| LocalBusiness.getInstance().getUserId().isEmpty())
			{
				DialogUtils.showToast(this, "请先登录");
			} else
			{
				// The text is not trimmed and only length zero is refused, so input made only of
				// spaces still gets posted.
				if (iputEditext.getText().toString().length() == 0)
				{
					DialogUtils.showToast(this, "您没有输入内容");
				}else {
					// type is always 0 here, and the id is the item's "id" field, or an empty
					// string when it is absent, since optString is used.
					requestData(0, item.optString("id"), iputEditext.getText().toString());
				}
			}
			break;
		}
	}

	private void initTop()
	{
		title_left_btn = (ImageView) topView.findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_right_btn = (ImageView) topView.findViewById(R.id.title_right_btn);
		title_right_btn.setBackgroundResource(R.drawable.icon_jilu);
		title_right_btn.setOnClickListener(this);
		// The record button gets a listener but is hidden, so the back button is the only one that
		// acts in this title bar.
		title_right_btn.setVisibility(View.GONE);
		title_content = (TextView) topView.findViewById(R.id.title_content);
		title_content.setText("在线预约");
	}

	@Override
	protected View getCenterView()
	{
		View centerView = inflater.inflate(R.layout.activity_orderonline, null);
		iputEditext = (EditText) centerView.findViewById(R.id.ed_input);
		orderTx = (TextView) centerView.findViewById(R.id.orderTx);
		orderTx.setOnClickListener(this);
		return centerView;
	}

	// 提交预约留言
	private void requestData(int type, String id, String content)
	{
		BaseModel model = EBusinessType.postappointment_feedback.createModel(this);
		model.putReqParam("type", type);
		model.putReqParam("id", id);
		// The user id is read again at send time, after the login check in onClick has already
		// passed.
		model.putReqParam("user_id", LocalBusiness.getInstance().getUserId());
		model.putReqParam("content", content);
		model.requestData();
	}

	@Override
	public void onCancel(EBusinessType businessType, Object session)
	{
		super.onCancel(businessType, session);
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode, String errorInfo,
			Object session)
	{
		super.onErrorResult(businessType, errorCode, errorInfo, session);
		DialogUtils.showToast(this, "预约失败,请稍后重试");
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache, JSONObject response,
			Object session)
	{
		super.onSucceed(businessType, isCache, response, session);
		// Only the feedback reply closes the page: the success toast shows, then goBack returns to
		// the page that opened this one.
		if (businessType == EBusinessType.postappointment_feedback)
		{
			DialogUtils.showToast(this, "预约成功,感谢参与");
			PageManage.goBack();
		}
	}
}
