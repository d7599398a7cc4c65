package com.dorlavo.cr_land.android.view.payment;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.utils.Util;

import org.json.JSONArray;

public class ViewRepair implements View.OnClickListener {

	private static final String TAG = "ViewRepair";
	private View retView;
	private LayoutInflater inflater;
	private WebView wv_content;
	private AlertDialog dialog;
	private String tel = "";
	private Context context;
	private TextView btn_myrepair;
	/**
	 * 0、报修
	 */
	private int type = -1;

	public ViewRepair(Context context, String url, String tel, int type) {
		this.context = context;
		this.tel = tel;
		this.type = type;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		retView = inflater.inflate(R.layout.view_repair, null);
		wv_content = (WebView) retView.findViewById(R.id.wv_content);
		wv_content.loadUrl(url);
		wv_content.getSettings().setJavaScriptEnabled(true);
		retView.findViewById(R.id.btn_phone_order).setOnClickListener(this);
		retView.findViewById(R.id.btn_online_order).setOnClickListener(this);
		btn_myrepair = (TextView) retView.findViewById(R.id.btn_myrepair);
		btn_myrepair.setOnClickListener(this);
		dialog = Util.createLoginDialog(context);
		// A type of 0 labels the button 我的报修 and 1 labels it 我的申请; any other value leaves the
		// layout's text.
		if (type == 0) {
			btn_myrepair.setText("我的报修");
		} else if (type == 1) {
			btn_myrepair.setText("我的申请");
		}
		wv_content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String[] urls = url.split(";");
				JSONArray imageUrls = new JSONArray();
				if (url.startsWith("webimage://")) {
					// The index is the digits after the prefix up to the first ';'; anything else throws.
					int index = Integer.parseInt(urls[0].substring(11));
					for (int i = 1; i < urls.length; i++) {
						imageUrls.put(urls[i]);
					}
					MyBean data = DataManage
							.LookupPageData(PageDataKey.bigImage);
					data.putJSONArray("imageUrl", imageUrls);
					data.putInt("index", index);
					PageManage.toPageKeepOldPageState(PageDataKey.bigImage);
					return true;
				} else {
					// Other URLs are consumed, so the WebView stays on its page.
					return true;
				}

			}
		});
	}

	public View getView() {
		return retView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_online_order:
			// 在线保修
			if (LocalBusiness.getInstance().getIsLogin()) {
				// Stores type under the key "type" in the page data before opening the online
				// order page.
				MyBean data = DataManage.LookupPageData(PageDataKey.onlineOrder);
				data.putInt("type", type);
				PageManage.toPageKeepOldPageState(PageDataKey.onlineOrder);
			} else {
				dialog.show();
			}
			break;
		case R.id.btn_phone_order:
			// 电话报修
			if (LocalBusiness.getInstance().getIsLogin()) {
				// tel is the tel field of the response, as passed in by PaymentHomeActivity.
				Util.createCallDialog(context, tel).show();
			} else {
				dialog.show();
			}
			break;

		case R.id.btn_myrepair:
			// 我的报修
			if (LocalBusiness.getInstance().getIsLogin()) {
				// Passes the same type to the mypayment page under the key "type".
				MyBean data = DataManage.LookupPageData(PageDataKey.mypayment);
				data.putInt("type", type);
				PageManage.toPageKeepOldPageState(PageDataKey.mypayment);
			} else {
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

}
