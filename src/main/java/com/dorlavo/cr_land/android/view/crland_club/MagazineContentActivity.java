/*
 * Shows one magazine issue as a grid of section names above a web view that displays the selected
 * section. getCenterView sets the layout, configures the grid and the web view, then requests the
 * issue's sections using the ID of the "magazine" object that MagazineActivity stores. onSucceed
 * fills listData, binds it to MagazineNavAdapter and loads the first section. Tapping a grid cell
 * loads that section's page and moves the highlight. Grid clicks can only arrive after onSucceed
 * has given the grid its items, so listData is already built when the click handler reads it.
 */
package com.dorlavo.cr_land.android.view.crland_club;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.UrlConst;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.model.BaseModel;
import com.dorlavo.cr_land.android.utils.ALLSTATE;
import com.dorlavo.cr_land.android.view.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MagazineContentActivity extends BaseActivity {

	private static final String TAG = "MagazineContentActivity";
	private GridView iGridView;
	private MagazineNavAdapter magazineNavAdapter;
	private WebView wv_content;
	private LinearLayout lay_content;
	private GestureDetector gestureDetector;
	private final int RIGHT = 0, LEFT = 1;
	private Button btnLoad;
	private int currentPosition = 0;
	/**
	 * A section's page address is this prefix plus its ID; for example, ID "12" gives the prefix
	 * followed by club/MagazineContentItem?id=12.
	 */
	private final String url = UrlConst.getPortUrl()
			+ "club/MagazineContentItem?id=";

	private void initTitle() {
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		lay_content = (LinearLayout) findViewById(R.id.lay_content);
		WindowManager winManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The content area is sized to the display height minus 300 pixels; for example, a
		// 1280-pixel-tall display gives 1000.
		lay_content.getLayoutParams().height = winManager.getDefaultDisplay()
				.getHeight() - 300;// 获取屏幕高度
		// The title is the issue's DicaTitle, taken from the same "magazine" object that
		// requestData reads the ID from.
		JSONObject data = selfData.getJSONObject("magazine");
		((TextView) findViewById(R.id.title_content)).setText(data
				.optString("DicaTitle"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			PageManage.goBack();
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
		// This method sets the layout itself and returns null instead of returning a view.
		setContentView(R.layout.activity_magazine_content);
		initTitle();
		iGridView = (GridView) findViewById(R.id.iGridView);
		iGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position indexes listData directly, because the adapter's items are
				// listData in the same order.
				JSONObject item = listData.get(position);
				String sid = item.optString("ID");
				wv_content.loadUrl(MagazineContentActivity.this.url + sid);
				// Invalidating the data set makes the grid redraw, which clears the old highlight
				// and draws the new one.
				magazineNavAdapter.setSelectedPosition(position);
				magazineNavAdapter.notifyDataSetInvalidated();
				currentPosition = position;
			}
		});
		wv_content = (WebView) findViewById(R.id.wv_content);
		wv_content.getSettings().setSupportZoom(true);
		wv_content.getSettings().setBuiltInZoomControls(true);
		wv_content.getSettings().setUseWideViewPort(true);
		wv_content.getSettings().setJavaScriptEnabled(true);
		wv_content.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wv_content.getSettings().setLoadWithOverviewMode(true);
		// The request is sent only after iGridView and wv_content are bound, because onSucceed
		// uses both.
		requestData();
		return null;
	}

	private void requestData() {
		JSONObject data = selfData.getJSONObject("magazine");
		BaseModel requestModel = EBusinessType.magazine_content
				.createModel(this);
		requestModel.putReqParam("id", data.optString("ID"));
		requestModel.requestData();
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String errorInfo, Object session) {
		super.onErrorResult(businessType, errorCode, errorInfo, session);
		Toast.makeText(this, ALLSTATE.NET_ERROR, 1000).show();
	}

	/**
	 * Rebuilt on each successful reply, read by the grid click handler, and shared with
	 * MagazineNavAdapter.
	 */
	ArrayList<JSONObject> listData;

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject response, Object session) {
		super.onSucceed(businessType, isCache, response, session);
		// A null reply or a missing magazine_content_list leaves array null, which lists no
		// sections.
		JSONArray array = response == null ? null : response.optJSONArray("magazine_content_list");
		listData = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			listData.add(array.optJSONObject(i));
		}
		// A new adapter is created for each reply, so the highlight returns to position 0, which
		// matches the first section loaded below.
		magazineNavAdapter = new MagazineNavAdapter(this, listData);
		iGridView.setAdapter(magazineNavAdapter);

		// 默认加载第一项
		JSONObject item = listData.isEmpty() ? null : listData.get(0);
		if (item != null) {
			String sid = item.optString("ID");
			wv_content.loadUrl(this.url + sid);
		}
	}

}
