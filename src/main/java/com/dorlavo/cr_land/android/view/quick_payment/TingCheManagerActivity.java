/*
 * Shows one month's parking rental and management fees for the current user and lets the user pay
 * their sum through Alipay. Startup loads the current month, and picking a month in the dialog
 * loads another; each load goes through request, and the async reply lands in onSucceed or
 * onErrorResult. Those callbacks fill the text views and set the shared fields subject,
 * dingdanNum, ispaytag and totle_fee. Tapping the pay button reads those fields, builds and signs
 * an order string in goPay, runs the payment on a worker thread, and hands the outcome to mHandler
 * on the main thread.
 */
package com.dorlavo.cr_land.android.view.quick_payment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;

import com.alipay.android.msp.demo.Result;
import com.alipay.android.msp.demo.Rsa;
import com.alipay.sdk.app.PayTask;
import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.UrlConst;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.utils.JUtil;
import com.dorlavo.cr_land.android.view.BaseActivity;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class TingCheManagerActivity extends BaseActivity {

	private final static String TAG = "TingCheManager";
	
	private TextView tv_month;
	private TextView tv_name;
	private TextView tv_chewei_num;
	private TextView tv_chepai_num;
	private TextView tv_chuzu_fei;
	private TextView tv_guanli_fei;
	private TextView tv_room_num;
	private Dialog dialog;
	private View dialogView;
	private ListView lv_month;
	/**
	 * Twelve month labels, with index 0 for January, so a Calendar.MONTH value indexes this array
	 * directly and index plus one is the 1-based month the server expects.
	 */
	private String[] months = new String[] { "一月份", "二月份", "三月份", "四月份", "五月份",
			"六月份", "七月份", "八月份", "九月份", "十月份", "十一月份", "十二月份" };
	private LayoutInflater inflater;
	/** 支付宝支付handler code */ 
	private static final int RQF_PAY = 1;
	/** 支付宝登录handler code */
	private static final int RQF_LOGIN = 2;

	String ordernumber_s = null;
	private ProgressDialog mProgress = null;

	/**
	 * Order subject built from the room number in onSucceed; it stays empty until a month loads.
	 */
	private String subject = "";
	private String body = "aaa" ;

	/**
	 * Sum of the two fees as a double string, such as "350.5"; it is empty before any load and
	 * after a "304" error, and the pay button reads it.
	 */
	private String totle_fee = "";
	/**
	 * Order number sent as out_trade_no: the server's orderno, or a locally generated one when the
	 * server sends none.
	 */
	private String dingdanNum = "";
	/**
	 * Paid flag from the server's is_pay; 0 means unpaid, and any other value makes the pay button
	 * report the month as already paid.
	 */
	private int ispaytag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initTitle and init must run before initDialog: the dialog's item listener writes to
		// tv_month, which init looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tingche_manager);
		initTitle();
		init();
		initDialog();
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
		findViewById(R.id.iv_xiala).setOnClickListener(this);
		findViewById(R.id.btn_jiaofei).setOnClickListener(this);
		tv_month = (TextView) findViewById(R.id.tv_month);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_chewei_num = (TextView) findViewById(R.id.tv_chewei_num);
		tv_chepai_num = (TextView) findViewById(R.id.tv_chepai_num);
		tv_chuzu_fei = (TextView) findViewById(R.id.tv_chuzu_fei);
		tv_guanli_fei = (TextView) findViewById(R.id.tv_guanli_fei);
		tv_room_num = (TextView) findViewById(R.id.tv_room_num);
		tv_month.setText(months[Calendar.getInstance().get(Calendar.MONTH)]);
		// Calendar.MONTH is 0-based, so March gives index 2 for the label and month 3 for the
		// request.
		request(Calendar.getInstance().get(Calendar.MONTH) + 1);
	}

	private void initTitle(){
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		((TextView)findViewById(R.id.title_content)).setText("停车管理");
		((ImageView)findViewById(R.id.title_right_btn)).setImageResource(R.drawable.icon_jilu);
		findViewById(R.id.title_right_btn).setOnClickListener(this);
	}
	
	private void initDialog() {
		inflater = getLayoutInflater();
		dialogView = inflater.inflate(R.layout.dialog_select_month, null);
		lv_month = (ListView) dialogView.findViewById(R.id.lv_month);
		dialogView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		lv_month.setAdapter(new MonthAdapter(getLayoutInflater(), months));
		lv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				tv_month.setText(months[position]);
				// The list position matches the months index, so position 0 requests month 1.
				request(position + 1);
			}
		});
		// The dialog is only built here, and the month arrow in onClick shows it.
		dialog = JUtil.createDialog(this, dialogView);
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject response, Object session) {
		super.onSucceed(businessType, isCache, response, session);
		// Each field is read with optString/optInt, so a missing key shows an empty string or
		// gives 0 rather than throwing.
		if (response != null) {
			tv_name.setText(response.optString("car_ower"));
			tv_chewei_num.setText(response.optString("car_park_number"));
			tv_chepai_num.setText(response.optString("car_number"));
			tv_chuzu_fei.setText(response.optString("borrow_fee"));
			tv_guanli_fei.setText(response.optString("manager_fee"));
			tv_room_num.setText("房号：" + response.optString("house_number"));
			subject = "房号："+response.optString("house_number");
			dingdanNum = response.optString("orderno");
			// A missing orderno falls back to a time-plus-random number, so the signed order
			// always carries an out_trade_no.
			if (TextUtils.isEmpty(dingdanNum))dingdanNum = getOutTradeNo();
			ispaytag = response.optInt("is_pay");
			String borrow_fee_s = response.optString("borrow_fee");
			String manager_fee_s = response.optString("manager_fee");
			double borrow_fee_d =0;
			double manager_fee_d=0;
			
			// Empty fee strings count as zero, so a month with only one fee still yields a total.
			if (!TextUtils.isEmpty(borrow_fee_s))borrow_fee_d = Double.parseDouble(borrow_fee_s);
			if (!TextUtils.isEmpty(manager_fee_s))manager_fee_d = Double.parseDouble(manager_fee_s);
			
			
			// BigDecimal addition avoids double rounding drift: 300 and 50.5 give "350.5", and two
			// zero fees give "0.0".
			totle_fee = String.valueOf(BigDecimal.valueOf(borrow_fee_d).add(BigDecimal.valueOf(manager_fee_d)).doubleValue());
		}
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String errorInfo, Object session) {
		super.onErrorResult(businessType, errorCode, errorInfo, session);
		// Only code "304" (no data for the month) blanks the fee fields and clears totle_fee, so a
		// later pay tap shows the no-data toast.
		if (errorCode.equals("304")) {
			Toast.makeText(this, "没有此月份的数据！", 200).show();
			tv_name.setText("");
			tv_chewei_num.setText("");
			tv_chepai_num.setText("");
			tv_chuzu_fei.setText("");
			tv_guanli_fei.setText("");
			totle_fee = "";
		}
	}

	/**
	 * Builds a parking-fee request for the given 1-based month and the logged-in user; the reply
	 * arrives in onSucceed or onErrorResult.
	 */
	private void request(int month) {
		EBusinessType.payment_parkingfee
				.createModel(this)
				.putReqParam("month", month)
				.putReqParam("user_id",
						LocalBusiness.getInstance().getUserId()).requestData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_xiala:
			dialog.show();
			break;
		case R.id.btn_jiaofei:
			if (ispaytag==0) {
				// Paying needs a loaded total that is not zero; "0.0" is the string that two zero
				// fees produce in onSucceed.
				if (!TextUtils.isEmpty(totle_fee)&&!totle_fee.equals("0.0")) {
					goPay();
				}else {
					Toast.makeText(this, "该月暂无数据!", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(this, "此月份费用已缴纳!", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		case R.id.title_right_btn:
			// Passes type 2 and the displayed room text to the payment record page before
			// switching to it, keeping this page's state.
			MyBean bean = DataManage.LookupPageData(PageDataKey.JiaofeiJiluActivity);
			bean.putInt("type", 2);
			bean.putString("roomNum", tv_room_num.getText().toString().trim());
			PageManage.toPageKeepOldPageState(PageDataKey.JiaofeiJiluActivity);
			break;
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	
	/**
	 * get the out_trade_no for an order. 
	 * 
	 */
	private String getOutTradeNo(){
		
		// The pattern gives 10 digits, month through second.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key = format.format(date);
		
		Random r = new Random();
		// nextInt(90000) plus 10000 always gives 5 digits, from 10000 to 99999.
		key = key + (10000 + r.nextInt(90000));
		// 10 plus 5 is exactly 15 characters, so the cut keeps all of them: "0315142530" plus
		// "48213" gives "031514253048213".
		key = key.substring(0, 15);
		Log.d(TAG, "outTradeNo: "+ key );
		return key;
	}
	
	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getNewOrderInfo()
	{
		// Builds key="value" pairs joined by &, each value quoted; the string is signed as-is in
		// goPay, so any change to it changes the signature.
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append("YOUR_PARTNER_ID");
		sb.append("\"&out_trade_no=\"");
		sb.append(dingdanNum);
		sb.append("\"&subject=\"");
		sb.append(subject);
		sb.append("\"&body=\"");
		sb.append(body);
		sb.append("\"&total_fee=\"");
		sb.append(totle_fee);
		sb.append("\"&notify_url=\"");
		// The notify URL is URL-encoded so its own & and = characters do not break the pair
		// format.
		sb.append(URLEncoder.encode(UrlConst.getPayUrls()));
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com"));
		sb.append("\"&payment_type=\"1");
		sb.append("\"&seller_id=\"");
		sb.append("YOUR_PARTNER_ID");
		sb.append("\"&it_b_pay=\"1m");
		sb.append("\"");
		return new String(sb);
	}
	
	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType()
	{
		return "sign_type=\"RSA\"";
	}
	
	private void goPay(){
		
		try
		{
			String info = getNewOrderInfo();
			String sign = Rsa.sign(info, "YOUR_RSA_PRIVATE_KEY");
			sign = URLEncoder.encode(sign);
			// The signature is computed over the unsigned info, then URL-encoded and appended
			// together with sign_type, giving the final string for PayTask.
			info += "&sign=\"" + sign + "\"&" + getSignType();
			
			Log.i("ExternalPartner", "start pay");
			Log.i(TAG, "info = " + info);

			final String orderInfo = info;
			// PayTask.pay blocks until the payment flow ends, so it runs off the UI thread, and
			// the result goes back through mHandler.
			new Thread() {
				public void run() {
					String result = new PayTask(TingCheManagerActivity.this).pay(orderInfo);
					mHandler.sendMessage(mHandler.obtainMessage(RQF_PAY, result));
				}
			}.start();
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Toast.makeText(TingCheManagerActivity.this, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			// Parses the raw pay result string, whose status code decides which toast to show.
			Result result = new Result((String) msg.obj);
			result.parseResult();
			result.getResult();
			String resultStatus = result.status;
			Map<String, String> sResultStatus = Result.sResultStatus;

			switch (msg.what) {
			case RQF_PAY:
			case RQF_LOGIN:
				// Status "9000" shows the success toast; any other status shows the result text
				// returned by the SDK.
				if (resultStatus.equals("9000")) {
					Toast.makeText(TingCheManagerActivity.this, "操作成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(TingCheManagerActivity.this,
							result.getResult(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};
}
