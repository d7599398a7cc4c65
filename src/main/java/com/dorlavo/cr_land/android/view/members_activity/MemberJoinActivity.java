/*
 * Sign-up form for an activity: the user picks a head count from 1 to 5 and a date no earlier than
 * today, then submits both with the activity id and user id. Two panels hold the pickers. Stepper
 * buttons change tv_person_count and the year, month and day views, and the confirm buttons copy
 * those into tv_person and tv_time, which are what request sends. The layout is set in onCreate
 * rather than through getCenterView, which returns null. A result of 1 shows a success toast and
 * leaves the page.
 */
package com.dorlavo.cr_land.android.view.members_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.utils.Util;
import com.dorlavo.cr_land.android.view.BaseActivity;

import java.util.Calendar;

import org.json.JSONObject;

public class MemberJoinActivity extends BaseActivity{
	
	private static final String TAG = MemberJoinActivity.class.getSimpleName();
	
	private TextView 				tv_person_count;
	private TextView 				tv_time;
	private TextView 				tv_person;
	private RelativeLayout 			rl_time_select;
	private RelativeLayout 			rl_person_select;
	private TextView 				tv_year;
	private TextView 				tv_month;
	private TextView 				tv_day;
	/**
	 * Working date of the date panel; monthSlect and monthDay step it, and it is shown in tv_year,
	 * tv_month and tv_day.
	 */
	private Calendar 				calendar;
	
	/**
	 * Lower bound for the picked date, taken when the activity object is built and including the
	 * time of day.
	 */
	private Calendar today = Calendar.getInstance();
	@Override
	protected View getTopView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		return null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_join);
		init();
		initTitle();
	}
	
	private void initTitle(){
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		((TextView)findViewById(R.id.title_content)).setText("报名");
	}

	private void init() {
		calendar = Calendar.getInstance();
		tv_person_count = (TextView) findViewById(R.id.tv_person_count);
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_month = (TextView) findViewById(R.id.tv_month);
		tv_day = (TextView) findViewById(R.id.tv_day);
		rl_time_select = (RelativeLayout) findViewById(R.id.rl_time_select);
		rl_person_select = (RelativeLayout) findViewById(R.id.rl_person_select);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_person = (TextView) findViewById(R.id.tv_person);
		
		findViewById(R.id.iv_xiala1).setOnClickListener(this);
		findViewById(R.id.iv_xiala2).setOnClickListener(this);
		
		findViewById(R.id.btn_add_count).setOnClickListener(this);
		findViewById(R.id.btn_reduce_count).setOnClickListener(this);
		findViewById(R.id.btn_month_add).setOnClickListener(this);
		findViewById(R.id.btn_month_reduce).setOnClickListener(this);
		findViewById(R.id.btn_day_add).setOnClickListener(this);
		findViewById(R.id.btn_day_reduce).setOnClickListener(this);
		findViewById(R.id.btn_sure_count).setOnClickListener(this);
		findViewById(R.id.btn_sure_time).setOnClickListener(this);
		findViewById(R.id.btn_join).setOnClickListener(this);

		// Calendar.MONTH is zero-based, hence the + 1. The parts are not zero-padded, so month
		// index 2, day 5 reads year-3-5.
		tv_time.setText(calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH));
		// Both the shown count and the picker start at 1, the smallest count allowed.
		tv_person.setText("1");
		
		tv_person_count.setText("1");
		tv_year.setText(calendar.get(Calendar.YEAR) + "");
		tv_month.setText((calendar.get(Calendar.MONTH) + 1) + "");
		tv_day.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");

	}
	
	private void request() {
		// Sends the confirmed values from tv_time and tv_person, not the picker values; the count
		// text is parsed back to an int.
		EBusinessType.vipactivities_apply.createModel(MemberJoinActivity.this)
				.putReqParam("id", selfData.getString("id"))
				.putReqParam("date", tv_time.getText().toString())
				.putReqParam("people_count",Integer.parseInt(tv_person.getText().toString()))
				.putReqParam("user_id", LocalBusiness.getInstance().getUserId())
				.requestData();

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		case R.id.iv_xiala1: // 人数下拉选择
			rl_time_select.setVisibility(View.GONE);
			rl_person_select.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_xiala2: // 日期下拉选择
			rl_person_select.setVisibility(View.GONE);
			rl_time_select.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_join: // 提交
			if (LocalBusiness.getInstance().getIsLogin()) {
				request();
			} else {
				Util.createLoginDialog(this).show();
			}
			break;

		case R.id.btn_add_count: // 人数加1
			personCountAdd(1);
			break;
		case R.id.btn_reduce_count: // 人数减1
			personCountAdd(-1);
			break;
		case R.id.btn_sure_count: // 确定人数选择
			// Copies the picker count into the shown field that request reads.
			tv_person.setText(tv_person_count.getText());
			rl_person_select.setVisibility(View.GONE);
			break;
		case R.id.btn_month_add: // 月份加1
			monthSlect(1);
			break;
		case R.id.btn_month_reduce: // 月份减1
			monthSlect(-1);
			break;
		case R.id.btn_day_add: // 日期加1
			monthDay(1);
			break;
		case R.id.btn_day_reduce: // 日期减1
			monthDay(-1);
			break;
		case R.id.btn_sure_time: // 确定时间选择
			// Builds the date text in the same unpadded form that init uses.
			tv_time.setText(tv_year.getText() + "-" + tv_month.getText() + "-"
					+ tv_day.getText());
			rl_time_select.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject responseData, Object data) {
		super.onSucceed(businessType, isCache, responseData, data);
		if (responseData != null) {
			// A missing result reads as 0 and is reported with the already-signed-up message.
			int result = responseData.optInt("result");
			if (result == 1) {
				Toast.makeText(this, "报名成功！", 200).show();
				PageManage.goBack();
			} else {
				Toast.makeText(this, "报名失败，您已经报名了！", 200).show();
			}
		}
	}
	
	private void monthSlect(int count){
		// Steps the date, then undoes the step if the result falls before today, so the picker
		// never shows an earlier date. Calendar.add keeps the day within the new month, so day 31
		// moved into a 30-day month becomes day 30.
		calendar.add(Calendar.MONTH, count);
		if (calendar.before(today)) {
			calendar.add(Calendar.MONTH, -count);
			Toast.makeText(this, "不能选择小于当天的日期！", 200).show();
		}else{
			tv_year.setText(calendar.get(Calendar.YEAR) + "");
			tv_month.setText((calendar.get(Calendar.MONTH) + 1) + "");
			tv_day.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
		}
	}
	
	private void monthDay(int count){
		// Same check by single days. Because calendar was made after today, its current day is not
		// before today, but one day back is, so that step is undone.
		calendar.add(Calendar.DATE, count);
		if (calendar.before(today)) {
			calendar.add(Calendar.DATE, -count);
			Toast.makeText(this, "不能选择小于当天的日期！", 200).show();
		}else{
			tv_year.setText(calendar.get(Calendar.YEAR) + "");
			tv_month.setText((calendar.get(Calendar.MONTH) + 1) + "");
			tv_day.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
		}
	}
	
	private void personCountAdd(int count){
		// Works from the picker's text, so the count never goes below 1 or above 5. From 5, +1
		// gives 6, which is rejected with a toast, and the text stays 5.
		int c = Integer.parseInt(tv_person_count.getText().toString().trim());
		c += count;
		if (c < 1 || c > 5) {
			Toast.makeText(this, "报名人数不符合要求", 200).show();
		}else{
			tv_person_count.setText(c + "");
		}
	}
}
