/*
 * Shows a property-fee screen for one month and lets the user pay it through the Alipay SDK.
 * Picking a month sends a payment_estatefee request for that 1-based month. The month is either
 * the current one at start or one chosen from a list dialog. onSucceed fills the fee views and
 * stores the order number, subject, amount and paid flag, while a 304 error clears them. The pay
 * button reads that shared state, builds and signs an order string, and runs PayTask on a worker
 * thread whose result comes back to mHandler on the main thread as a toast.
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

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * <ul>
 * <li>名称：火速付类</li>
 * </ul>
 */
public class WuyePaymentActivity extends BaseActivity {
	private TextView tv_month, tv_room_num, tv_mianji, tv_danjia, tv_zongjia;
	private LayoutInflater inflater;
	private View dialogView;
	private Dialog dialog;
	private ListView lv_month;
	/**
	 * Indexed from 0, so Calendar.MONTH or a list position picks the name directly, and adding 1
	 * gives the month number sent in the request.
	 */
	private String[] months = { "一月份", "二月份", "三月份", "四月份", "五月份", "六月份",
			"七月份", "八月份", "九月份", "十月份", "十一月份", "十二月份" };
	
	
		private static final String TAG = "fan";
		private static final int RQF_PAY = 1;
		private static final int RQF_LOGIN = 2;	
		private ProgressDialog mProgress = null;
		private String subject="111";
		private String body="222";
		/**
		 * Stays empty until a successful response; an empty value or "0" makes the pay button
		 * refuse to pay.
		 */
		private String totle_fee="";
		/**
		 * Order number sent as out_trade_no; taken from the response, or generated locally when
		 * the response has none.
		 */
		private String dingdanNum="";
		/**
		 * optInt gives 0 when is_pay is missing, which the pay button treats like a paid month.
		 */
		private int ispaytag=0;//0是已交纳，1是可交纳
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wuye_payment);
		initTitle();
		init();
		initDialog();
	}

	private void init() {
		findViewById(R.id.iv_xiala).setOnClickListener(this);
		findViewById(R.id.btn_jiaofei).setOnClickListener(this);
		tv_room_num = (TextView) findViewById(R.id.tv_room_num);
		tv_month = (TextView) findViewById(R.id.tv_month);
		tv_mianji = (TextView) findViewById(R.id.tv_mianji);
		tv_danjia = (TextView) findViewById(R.id.tv_danjia);
		tv_zongjia = (TextView) findViewById(R.id.tv_zongjia);
		// Shows and loads the current month, e.g. in March Calendar.MONTH is 2, selecting
		// months[2] and requesting month 3.
		tv_month.setText(months[Calendar.getInstance().get(Calendar.MONTH)]);
		request(Calendar.getInstance().get(Calendar.MONTH)+1);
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
				request(position+1);				
			}
	
		});

		// Built once and reused: iv_xiala shows it, and btn_cancel or any item click dismisses it.
		dialog = JUtil.createDialog(this, dialogView);
	}
	
	private void request(int month){
		EBusinessType.payment_estatefee.createModel(this)
		.putReqParam("month", month)
		.putReqParam("user_id", LocalBusiness.getInstance().getUserId())
		.requestData();
	}
	
	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String errorInfo, Object session) {
		super.onErrorResult(businessType, errorCode, errorInfo, session);
		// Clearing totle_fee on 304 keeps the pay button from charging an earlier month's fee
		// under the newly selected month.
		if(errorCode.equals("304")){
			Toast.makeText(this, "没有此月份的数据！", 200).show();
			tv_mianji.setText("");
			tv_danjia.setText("");
			tv_zongjia.setText("");
			totle_fee="";
		}
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject response, Object session) {
		super.onSucceed(businessType, isCache, response, session);
		if(response!=null){
			tv_room_num.setText("房号："+response.optString("house_number"));
			tv_mianji.setText(response.optString("area")+"平方米");
			tv_danjia.setText(response.optString("price")+"元/M");
			tv_zongjia.setText(response.optString("cost")+"元");
			
			subject="房号："+response.optString("house_number");
			dingdanNum=response.optString("orderno");
			ispaytag=response.optInt("is_pay");
			// A missing or empty orderno falls back to a local number from getOutTradeNo.
			if(TextUtils.isEmpty(dingdanNum)){
				dingdanNum=getOutTradeNo();
			}
			totle_fee=response.optString("cost");
		}
	}

	private void initTitle() {
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		
		((TextView)findViewById(R.id.title_content)).setText("物业费");
		
		
		((ImageView) findViewById(R.id.title_right_btn)).setImageResource(R.drawable.icon_jilu);
		findViewById(R.id.title_right_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:			
			dialog.dismiss();
			break;
		case R.id.iv_xiala:
			dialog.show();
			break;
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		case R.id.btn_jiaofei:
			// Pays only when the month is flagged payable and a non-zero cost is stored; any other
			// is_pay value reports the month as already paid.
			if(ispaytag==1){
				if(TextUtils.isEmpty(totle_fee)||totle_fee.equals("0")){
					Toast.makeText(this, "该月暂无数据!", Toast.LENGTH_SHORT).show();
				}else{
					goPay();
				}
				
			}else{
				Toast.makeText(this, "此月份费用已缴纳!", Toast.LENGTH_SHORT).show();
			}	
			break;
		case R.id.title_right_btn:
			// Passes the room text, prefix included, and type 0 to the record page through shared
			// page data before navigating there.
			MyBean bean = DataManage.LookupPageData(PageDataKey.JiaofeiJiluActivity);
			bean.putString("roomNum", tv_room_num.getText().toString().trim());
			bean.putInt("type", 0);
			PageManage.toPageKeepOldPageState(PageDataKey.JiaofeiJiluActivity);
			break;
		}
	}	

	/**
	 * get the sign type we use.
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * create the out trade no. 创建订单号
	 * 
	 */
	private String getOutTradeNo() {
		// Ten digits of month-to-second time plus a random number in 10000..99999 give 15
		// characters, e.g. 0314093005 + 42817 = 031409300542817, so the cut to 15 keeps every
		// character.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key = format.format(date);
		Random r = new Random();
		key += (10000 + r.nextInt(90000));
		key = key.substring(0, 15);
		Log.d(TAG, "outTradeNo: " + key);
		return key;
	}
	
	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getNewOrderInfo() {
		// Produces quoted key="value" pairs joined by &; this exact text is what goPay signs, so
		// any change here changes the signature.
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append("PARTNER_ID_PLACEHOLDER");
		sb.append("\"&out_trade_no=\"");
		sb.append(dingdanNum);
		sb.append("\"&subject=\"");
		sb.append(subject);
		sb.append("\"&body=\"");
		sb.append(body);
		sb.append("\"&total_fee=\"");
		sb.append(totle_fee);
		sb.append("\"&notify_url=\"");
		// 网址需要做URL编码
		sb.append(URLEncoder.encode(UrlConst.getPayUrls()));
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com"));
		sb.append("\"&payment_type=\"1");
		sb.append("\"&seller_id=\"");
		sb.append("PARTNER_ID_PLACEHOLDER");
		sb.append("\"&it_b_pay=\"1m");
		sb.append("\"");

		return new String(sb);
	}

	private void goPay() {
		try {
			Log.i("ExternalPartner", "onItemClick");
			
			String info = getNewOrderInfo();
			// The signature covers the order string alone, so it is computed before the sign and
			// sign_type pairs are appended.
			String sign = Rsa.sign(info, "RSA_PRIVATE_KEY_PLACEHOLDER");
			
			// Encoded so that characters in the signature cannot break the quoted, &-separated
			// string.
			sign = URLEncoder.encode(sign);
			info += "&sign=" + "\"" + sign + "\"" + "&" + getSignType();
			Log.i("ExternalPartner", "start pay");
			Log.i(TAG, "info = " + info);
			final String orderInfo = info;
			// PayTask.pay blocks until the payment flow returns, so it runs off the main thread
			// and hands its result string to mHandler as RQF_PAY.
			new Thread() {
				public void run() {
					String result = new PayTask(WuyePaymentActivity.this).pay(orderInfo);
					mHandler.sendMessage(mHandler.obtainMessage(RQF_PAY, result));
				}

			}.start();
		} catch (Exception ex) {
			// Only failures while building, signing or starting the thread arrive here; exceptions
			// inside the worker thread are outside this block.
			ex.printStackTrace();
			Toast.makeText(WuyePaymentActivity.this, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {			
			Result result = new Result((String) msg.obj);
			result.parseResult();
			String res = result.getResult();
			String status = result.status;
			Map<String, String> resultInfo = Result.sResultStatus;
			switch (msg.what) {
			case RQF_PAY:
			case RQF_LOGIN: {
				// Status 9000 is the success code; any other status shows the parsed result text.
				if (status.equals("9000")) {
					Toast.makeText(WuyePaymentActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WuyePaymentActivity.this, result.getResult(), Toast.LENGTH_SHORT).show();
				}
			}
				break;
			}
		}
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
