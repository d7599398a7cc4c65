/*
 * Shows the user's payment records for a date range. On creation both date fields are filled with
 * a one-month range ending today and the records are requested at once. Tapping a field opens a
 * date picker that writes back into the field that was tapped, and the search button sends the
 * query again. The reply fills the list or, when it is empty or fails, shows the no-result view
 * instead.
 */
package com.dorlavo.cr_land.android.view.quick_payment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.view.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CondoPaymentRecordActivity extends BaseActivity{
	private static final String TAG = "CondoPaymentRecordActivity";
	private Calendar cal;
	private EditText et_start_date;
	private EditText et_end_date;
	private ListView lv_pay_record;
	private LinearLayout il_no_result;
	private Button btn_search;
	
	/**
	 * 0 means the first fill of both fields, 1 the start field and 2 the end field; onClick sets
	 * it before each picker opens, and updateDate reads it.
	 */
	private int etIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_condo_payment_record);
		
		initTitle();
		init();
	}	
	
	private void init(){
		cal = Calendar.getInstance();
		
		lv_pay_record = (ListView) findViewById(R.id.lv_pay_record);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		il_no_result = (LinearLayout) findViewById(R.id.il_no_result);
		et_start_date = (EditText) findViewById(R.id.et_start_date);
		et_end_date = (EditText) findViewById(R.id.et_end_date);
		
		il_no_result.setVisibility(View.GONE);
		
		// 不要软键盘
		et_start_date.setInputType(InputType.TYPE_NULL);
		et_end_date.setInputType(InputType.TYPE_NULL);
		et_start_date.setOnClickListener(this);
		et_end_date.setOnClickListener(this);
		//时间
		updateDate();
		
		request();
	}
	
	/**
	 * Sends the yyyy-MM-dd text currently shown in the two fields; picking a date does not query
	 * by itself, only this call does.
	 */
	private void request() {
		EBusinessType.GetPayRecord
				.createModel(this)
				.putReqParam("user_id",
						LocalBusiness.getInstance().getUserId())
				.putReqParam("start_date", et_start_date.getText())
				.putReqParam("end_date", et_end_date.getText())
				.requestData();
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String errorInfo, Object session) {
		super.onErrorResult(businessType, errorCode, errorInfo, session);
		// A failed query clears the list, so old records are never shown next to a failed search.
		lv_pay_record.setAdapter(null);
		il_no_result.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject response, Object session) {
		super.onSucceed(businessType, isCache, response, session);
		
		if (response != null) {
			JSONArray datas = response.optJSONArray("payrecord_list");
			
			// A reply with no payrecord_list, or an empty one, shows the no-result view; a null
			// response leaves the screen as it was.
			if (datas != null && datas.length() > 0) {
				PaymentRecordAdapter adapter = new PaymentRecordAdapter(getLayoutInflater(), datas);
				lv_pay_record.setAdapter(adapter);

				il_no_result.setVisibility(View.GONE);
			} else {
				lv_pay_record.setAdapter(null);
				il_no_result.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initTitle(){
		this.findViewById(R.id.title_left_btn).setOnClickListener(this);
		
		TextView tv_title = (TextView) this.findViewById(R.id.title_content);
		tv_title.setText("缴费记录");
		
		this.findViewById(R.id.title_right_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		case R.id.et_start_date:
			etIndex = 1;
			showDatePickerDialog();
			break;
		case R.id.et_end_date:
			etIndex = 2;
			showDatePickerDialog();
			break;
		case R.id.btn_search:
			request();
			break;
		default:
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
	
	/**
	 * Sets the shared calendar to the picked day and lets updateDate write it into the field
	 * chosen by etIndex.
	 */
	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateDate();
		}
	};
	
	private void showDatePickerDialog() {
		// Both fields share one calendar, so the picker opens at the last day picked in either
		// field.
		new DatePickerDialog(CondoPaymentRecordActivity.this, listener, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();

	}
	
	private void updateDate() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if (etIndex == 0) {
			// Writes today as the end date, steps back one month for the start date, then steps
			// forward again so cal holds today. Calendar clamps days, so a calendar on day 31 ends
			// up on day 30 when the month before has only 30 days.
			et_end_date.setText(df.format(cal.getTime()));
			cal.add(Calendar.MONTH, -1);
			
			et_start_date.setText(df.format(cal.getTime()));
			cal.add(Calendar.MONTH, +1);
		}else if (etIndex == 1) {
			et_start_date.setText(df.format(cal.getTime()));
		}else {
			et_end_date.setText(df.format(cal.getTime()));
		}
	}
}
