package com.dorlavo.cr_land.android.view.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;

import org.json.JSONArray;

/**
 * 交付指引
 */
public class ViewPaymentGuide {

	private static final String TAG = "ViewPaymentGuide";
	private View retView;
	private LayoutInflater inflater;
	private WebView wv_content;

	public ViewPaymentGuide(Context context, String url) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		retView = inflater.inflate(R.layout.view_payment_guide, null);
		wv_content = (WebView) retView.findViewById(R.id.wv_content);
		wv_content.loadUrl(url);
		WebSettings set = wv_content.getSettings();
		set.setSupportZoom(true);
		set.setBuiltInZoomControls(true);
		// Zoom is on with built-in controls, the wide viewport is off and the layout is
		// single-column.
		set.setUseWideViewPort(false);
		set.setJavaScriptEnabled(true);
		set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_content.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wv_content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String[] urls = url.split(";");
				JSONArray imageUrls = new JSONArray();
				if (url.startsWith("webimage://")) {
					// Reads the digits between the 11-character prefix and the first ';'; a
					// non-digit throws NumberFormatException.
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
					return true;
				}

			}
		});
	}

	public View getView() {
		return retView;
	}

}
