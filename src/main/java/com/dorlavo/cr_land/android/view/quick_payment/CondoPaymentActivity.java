/*
 * Runs the property-fee and shared water-and-electricity payment page. On creation it requests the
 * user's arrears and a reminder text, fills the labels from the arrears reply, and keeps a running
 * total of arrears plus an optional prepayment. Ticking the prepaid box or changing the period
 * radio sends a prepaid query whose reply adds to that total. The pay button records the payment
 * with the server, builds and RSA-signs an Alipay order string from the static fields, runs the
 * payment on a worker thread and hands the result to mHandler on the main thread for a toast. The
 * fees, periods, subject and order number are static, so they outlive a single instance of the
 * page.
 */
package com.dorlavo.cr_land.android.view.quick_payment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.alipay.android.msp.demo.Result;
import com.alipay.android.msp.demo.Rsa;
import com.alipay.sdk.app.PayTask;
import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.UrlConst;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.view.BaseActivity;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class CondoPaymentActivity extends BaseActivity{
	private static final String TAG = "CondoPaymentActivity";
	/**
	 * Message code the pay thread puts on every result it posts; RQF_LOGIN is only matched in
	 * mHandler.
	 */
	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;
	
	private TextView tv_house_numvalue;
	private TextView tv_areavalue;
	private TextView tv_we_unitpricevalue;
	private TextView tv_arrearage_datevalue;
	private TextView tv_we_feevalue;
	private TextView tv_condo_unitpricevalue;
	private TextView tv_arrearage_we_datevalue;
	private TextView tv_condo_feevalue;
	private CheckBox chk_prepaid;
	private TextView tv_prepaid_datevalue;
	private TextView tv_prepaid_we_datevalue;
	private TextView tv_prepaid_condo_feevalue;
	private TextView tv_prepaid_we_feevalue;
	private TextView tv_total_feevalue;
	private LinearLayout layout_prepaid;
	private RadioGroup radio_prepaid_dateselect;
	private RadioButton radio_onemonth;
	private RadioButton radio_threemonth;
	private RadioButton radio_halfyear;
	private RadioButton radio_oneyear;
	
	/**
	 * Arrears amounts come from the query_arrearage reply; the prepaid_* amounts come from
	 * query_prepaid and are held at zero while the prepaid box is unticked, so Sum can always add
	 * all four.
	 */
	private static Float  condo_fee = 0.00f;//物业费
	private static Float  we_fee = 0.00f;//水电费
	private static Float  prepaid_condo_fee = 0.00f;//预付物业费
	private static Float  prepaid_we_fee = 0.00f;//预付水电费
	/**
	 * "0" means no prepayment; the prepaid box and the radio group set it to "1" through "4", and
	 * it is sent with both the prepaid query and the pay record.
	 */
	private static String date_type = "0";
	private static String date_region_start;//日期
	private static String date_region_end;
	private static String date_region_we_start;
	private static String date_region_we_end;
	private static String prepaid_date_region;
	private static String house_number;
	private static Float  total_fee = 0.00f;//所有费用
	private static String  pay_subject = "";
	/**
	 * Taken from the arrears reply and used both as out_trade_no in the Alipay order and in the
	 * pay record request, which ties the two together.
	 */
	private static String order_no;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_condo_payment);
		
		initTitle();
		init();
	}
	
	private void init(){
		findViewById(R.id.btn_jiaofei).setOnClickListener(this);
		
		tv_house_numvalue = (TextView) findViewById(R.id.tv_house_numvalue);
		tv_we_feevalue = (TextView) findViewById(R.id.tv_we_feevalue);
		tv_areavalue = (TextView) findViewById(R.id.tv_areavalue);
		tv_condo_unitpricevalue = (TextView) findViewById(R.id.tv_condo_unitpricevalue);
		tv_we_unitpricevalue = (TextView) findViewById(R.id.tv_we_unitpricevalue);
		tv_arrearage_we_datevalue = (TextView) findViewById(R.id.tv_arrearage_we_datevalue);
		tv_arrearage_datevalue = (TextView) findViewById(R.id.tv_arrearage_datevalue);
		tv_condo_feevalue = (TextView) findViewById(R.id.tv_condo_feevalue);
		tv_we_feevalue = (TextView) findViewById(R.id.tv_we_feevalue);
		
		chk_prepaid = (CheckBox) findViewById(R.id.chk_prepaid);
		chk_prepaid.setOnClickListener(this);
		tv_prepaid_datevalue = (TextView) findViewById(R.id.tv_prepaid_datevalue);
		tv_prepaid_we_datevalue = (TextView) findViewById(R.id.tv_prepaid_we_datevalue);
		tv_prepaid_condo_feevalue = (TextView) findViewById(R.id.tv_prepaid_condo_feevalue);
		tv_prepaid_we_feevalue = (TextView) findViewById(R.id.tv_prepaid_we_feevalue);
		tv_total_feevalue = (TextView) findViewById(R.id.tv_total_feevalue);
		
		layout_prepaid = (LinearLayout) findViewById(R.id.layout_prepaid);
		layout_prepaid.setVisibility(View.GONE);
		// the fees are static: a new page starts without the prepayment or total of an earlier one
		date_type = "0";
		total_fee = 0.00f;
		prepaid_condo_fee = 0.00f;
		prepaid_we_fee = 0.00f;
		radio_prepaid_dateselect = (RadioGroup) findViewById(R.id.radio_prepaid_dateselect);
		radio_prepaid_dateselect.setOnCheckedChangeListener(mChangeRadio);
		radio_onemonth = (RadioButton) findViewById(R.id.radio_onemonth);
		radio_threemonth = (RadioButton) findViewById(R.id.radio_threemonth);
		radio_halfyear = (RadioButton) findViewById(R.id.radio_halfyear);
		radio_oneyear = (RadioButton) findViewById(R.id.radio_oneyear);
		
		// The two requests are independent; their replies arrive through onSucceed and are told
		// apart by business type.
		requestArrearage();
		requestData();
	}
	
	private void requestArrearage() {
		EBusinessType.query_arrearage.createModel(this)
				.putReqParam("user_id",
						LocalBusiness.getInstance().getUserId())
				.requestData();
	}
	
	private void requestPrepaid() {
		EBusinessType.query_prepaid.createModel(this)
				.putReqParam("user_id", LocalBusiness.getInstance().getUserId())
				.putReqParam("date_type", date_type)
				.requestData();
	}
	
	/**
	 * goPay calls this before the payment starts, so the record is sent whether or not the Alipay
	 * payment later succeeds.
	 */
	private void requestAddPayRecord() {
		EBusinessType.AddPayRecord
				.createModel(this)
				.putReqParam("user_id",
						LocalBusiness.getInstance().getUserId())
				.putReqParam("order_no", order_no)
				.putReqParam("date_type", date_type)
				.requestData();
	}
	
	private void requestData(){
		String[] infos = LocalBusiness.getInstance().getLoginInfo(this);
		String CityID = "";
		String JectID = "";
		// Indices 2 and 4 are read only when entries 0 and 1 are non-empty; otherwise the reminder
		// query goes out with empty CityID and JectID.
		if (infos[0].length() > 0 && infos[1].length() > 0) {
			CityID = infos[2];
			JectID = infos[4];
		}
		EBusinessType.get_kindlyremind.createModel(this)
		.putReqParam("CityID", CityID)
		.putReqParam("JectID", JectID)
		.requestData();
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String errorInfo, Object session) {
		super.onErrorResult(businessType, errorCode, errorInfo, session);
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject response, Object session) {
		super.onSucceed(businessType, isCache, response, session);
		
		if (response != null) {
			// The subject is built as city_name-per_name-house_number and later used as both
			// subject and body of the order.
			if(businessType == EBusinessType.query_arrearage){
				pay_subject = response.optString("city_name");
				pay_subject += "-"+response.optString("per_name");
				house_number = response.optString("house_number");
				pay_subject += "-"+house_number;
				tv_areavalue.setText(response.optString("area"));
				tv_condo_unitpricevalue.setText(response.optString("condo_unitprice"));
				tv_we_unitpricevalue.setText(response.optString("we_unitprice"));
				date_region_start = response.optString("date_region_start");
				date_region_end = response.optString("date_region_end");
				date_region_we_start = response.optString("we_date_region_start");
				date_region_we_end = response.optString("we_date_region_end");
				tv_house_numvalue.setText(house_number);
				tv_arrearage_datevalue.setText(date_region_start+"-"+date_region_end);
				tv_arrearage_we_datevalue.setText(date_region_we_start+"-"+date_region_we_end);
				// A missing field comes back from optString as an empty string, which
				// Float.parseFloat rejects with a NumberFormatException.
				condo_fee = Float.parseFloat(response.optString("dondo_total"));
				tv_condo_feevalue.setText(condo_fee.toString());
				we_fee = Float.parseFloat(response.optString("we_total"));
				tv_we_feevalue.setText(we_fee.toString());
				order_no = response.optString("order_no");
				// Recomputed here because a prepaid reply may already have arrived and set the
				// prepaid amounts.
				Sum();
			}else if(businessType == EBusinessType.query_prepaid && chk_prepaid.isChecked()){
				prepaid_condo_fee = Float.parseFloat(response.optString("dondo_total"));
				tv_prepaid_condo_feevalue.setText(prepaid_condo_fee.toString());
				// These overwrite the arrears period fields shared with the branch above; the
				// arrears labels keep the text they were already given.
				date_region_start = response.optString("date_region_start");
				date_region_end = response.optString("date_region_end");
				date_region_we_start = response.optString("we_date_region_start");
				date_region_we_end = response.optString("we_date_region_end");
				tv_prepaid_datevalue.setText(date_region_start+"-"+date_region_end);
				tv_prepaid_we_datevalue.setText(date_region_we_start+"-"+date_region_we_end);
				prepaid_we_fee = Float.parseFloat(response.optString("we_total"));
				tv_prepaid_we_feevalue.setText(prepaid_we_fee.toString());
				Sum();
			}else if(businessType == EBusinessType.get_kindlyremind){
				String remind = response.optString("Remind");
				AlertDialog.Builder builder = new AlertDialog.Builder(this) ;
				builder.setTitle("温馨提醒");
				builder.setMessage(remind);
				//添加按钮  
				builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
						
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss() ;
					}
				});
				builder.create().show() ;
			}
		}
	}
	
	private void Sum(){
		// Rounding is for display only; total_fee itself keeps the unrounded float sum. For
		// example, 100.5 + 20.25 + 0 + 0 gives 120.75, and a sum of 33.333 shows as 33.33.
		total_fee = condo_fee + we_fee + prepaid_condo_fee + prepaid_we_fee;
		Float total_feeprecise = new BigDecimal(total_fee).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		tv_total_feevalue.setText(total_feeprecise .toString());
	}

	private void initTitle(){
		this.findViewById(R.id.title_left_btn).setOnClickListener(this);
		
		TextView tv_title = (TextView) this.findViewById(R.id.title_content);
		tv_title.setText("物业费及水电公摊费缴纳");
		
		((ImageView) this.findViewById(R.id.title_right_btn)).setImageResource(R.drawable.icon_jilu);
		this.findViewById(R.id.title_right_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:			
			PageManage.goBack();
			break;
		case R.id.title_right_btn:
			PageManage.toPageKeepOldPageState(PageDataKey.CondoPaymentRecord) ;
			break;
		case R.id.btn_jiaofei:
			// Float.equals compares exact values, so any non-zero total, however small, goes on to
			// goPay.
			if(!total_fee.equals(0.00f)){
				goPay();
			}else{
				Toast.makeText(this, "支付金额不能为0", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.chk_prepaid:
			// Ticking starts at the one-month period and shows the prepaid panel before asking the
			// server for the prepaid amounts.
			if(chk_prepaid.isChecked()){
				date_type = "1";
				radio_onemonth.setChecked(true);
				radio_threemonth.setChecked(false);
				radio_halfyear.setChecked(false);
				radio_oneyear.setChecked(false);
				layout_prepaid.setVisibility(View.VISIBLE);
				requestPrepaid();
			}else{
				// Unticking zeroes the prepaid amounts and rebuilds the total from arrears alone,
				// which gives the same result Sum would.
				date_type = "0";
				prepaid_condo_fee = 0.00f;
				prepaid_we_fee = 0.00f;
				total_fee = condo_fee + we_fee;
				Float total_feeprecise = new BigDecimal(total_fee).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				tv_total_feevalue.setText(total_feeprecise.toString());
				layout_prepaid.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	/**
	 * Maps the checked button to date_type (radio_onemonth 1, radio_threemonth 2, radio_halfyear
	 * 3, radio_oneyear 4) and re-queries the prepaid amounts for that period.
	 */
	private RadioGroup.OnCheckedChangeListener mChangeRadio =  new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == radio_onemonth.getId()) {
				date_type = "1";
			} else if (checkedId == radio_threemonth.getId()) {
				date_type = "2";
			} else if (checkedId == radio_halfyear.getId()) {
				date_type = "3";
			} else if (checkedId == radio_oneyear.getId()) {
				date_type = "4";
			}
			requestPrepaid();
		}
	};
	
	/***********************************处理支付***********************************/
	/**
	 * 获取签名方式
	 */
	private String getSignType() {
		// Appended after the signature in goPay; it names the algorithm Rsa.sign uses.
		return "sign_type=\"RSA\"";
	}
	
	/**
	 * Ten digits of month, day and time plus a random number from 10000 to 99999 make exactly 15
	 * characters, so the substring keeps them all: 0315142530 and 48213 give 031514253048213.
	 */
	private String getOutTradeNo() {
		// 外部交易号,自行生成
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key = format.format(date);
		Random r = new Random();
		key = key + (10000 + r.nextInt(90000));
		key = key.substring(0, 15);

		Log.d(TAG, "outTradeNo: " + key);
		return key;
	}

	/**
	 * 生成新的交易订单信息,此信息用作向支付宝发送请求的订单详细信息
	 */
	private String getNewOrderInfo() {
		// Builds the Alipay order as key="value" pairs joined by &; the total goes in rounded to
		// two decimals, so a total_fee of 33.333 is sent as 33.33.
		Float total_feeprecise = new BigDecimal(total_fee).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append("YOUR_ALIPAY_PARTNER_ID");
		sb.append("\"&out_trade_no=\"");
		sb.append(order_no);
		sb.append("\"&subject=\"");
		sb.append(pay_subject);
		sb.append("\"&body=\"");
		sb.append(pay_subject);
		sb.append("\"&total_fee=\"");
		sb.append(total_feeprecise);
		sb.append("\"&notify_url=\"");

		// 网址需要做URL编码
		sb.append(URLEncoder.encode(UrlConst.getPayUrls()));
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com"));
		sb.append("\"&payment_type=\"1");
		sb.append("\"&seller_id=\"");
		sb.append("YOUR_ALIPAY_PARTNER_ID");

		sb.append("\"&it_b_pay=\"1m");
		sb.append("\"");

		return new String(sb.toString());
	}

	/**
	 * 做加密签名，发起支付
	 */
	private void goPay() {
		// Any exception while building or signing the order, or while starting the thread, ends in
		// the remote_call_failed toast, and no payment is started.
		try {
			//新增支付记录
			requestAddPayRecord();
			Log.i("ExternalPartner", "onItemClick");
			String orderInfo = getNewOrderInfo();
			// The signature covers the order string exactly as built, so nothing may be added to
			// orderInfo before this call.
			String sign = Rsa.sign(orderInfo, "YOUR_RSA_PRIVATE_KEY");
			sign = URLEncoder.encode(sign);
			// The signature is URL-encoded and then appended, together with sign_type, after the
			// signed part.
			orderInfo += "&sign=\"" + sign + "\"&" + getSignType();
			Log.i("ExternalPartner", "start pay");
			Log.i(TAG, "info = " + orderInfo);
			// start the pay.

			final String orderInfo2 = orderInfo;
			// PayTask.pay waits until the Alipay flow ends, so it runs off the main thread and its
			// result string is posted to mHandler.
			new Thread() {
				@Override
				public void run() {
					PayTask alipay = new PayTask(CondoPaymentActivity.this);

					String result = alipay.pay(orderInfo2);

					Log.i(TAG, "result = " + result);

					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			}.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(CondoPaymentActivity.this,
					R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 处理支付结果
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Result result = new Result((String) msg.obj);
			result.parseResult();
			result.getResult();
			String resultStatus = result.status;
			 
			switch (msg.what) {
			case RQF_PAY:
				// With no break, the RQF_PAY case goes straight on into the RQF_LOGIN code after
				// finishing the page.
				finish();
				// 关闭页面后继续提示支付结果
			case RQF_LOGIN:
				// 判断resultStatus 为9000则代表支付成功
				if (resultStatus.equals("9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知
					Toast.makeText(CondoPaymentActivity.this, "操作成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知
					Toast.makeText(CondoPaymentActivity.this, result.getResult(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected View getTopView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		return null;
	}
}
