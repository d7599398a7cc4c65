package com.dorlavo.cr_land.android.view.convenient_life;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.view.BaseActivity;
import com.dorlavo.jcom.baidumap.IMapOverlayDrawable;
import com.dorlavo.jcom.baidumap.LocationData;
import com.dorlavo.jcom.baidumap.OverlayMapView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 周边配套地图
 * 
 * Shows the places handed over under "datas" as markers, centred on the one at "position" with its
 * pop-up open, or on the first place when position is -1.
 */
public class PeitaoMapActivity extends BaseActivity implements IMapOverlayDrawable
{
	private static final String TAG = "PeitaoMapActivity";
	private OverlayMapView bmapView;
	private JSONArray datas;
	private int position;
	private Drawable marker;
	/**
	 * The pop-up of the chosen place, put on the map when the page opens; it is handed to the map
	 * on the first tap of that marker, so that later taps show and hide it.
	 */
	private View firstPop;

	@Override
	protected View getTopView()
	{
		return null;
	}

	@Override
	public void setTopBusiness()
	{
		super.setTopBusiness();
		title_content.setText("地图");
		title_left_btn.setOnClickListener(this);
	}

	@Override
	protected View getCenterView()
	{
		// The map manager must exist before the layout holding the map is inflated.
		OverlayMapView.initBMapManager(getApplicationContext());
		View centerView = inflater.inflate(R.layout.activity_peitao_map, null);
		bmapView = (OverlayMapView) centerView.findViewById(R.id.bmapView);
		setData();
		return centerView;
	}

	private void setData()
	{
		datas = selfData.getJSONArray("datas");
		// -1 and any other value outside the array both mean no pop-up at open.
		position = selfData.getInt("position");
		if (datas == null || datas.length() == 0)
		{
			return;
		}
		marker = getResources().getDrawable(R.drawable.dizhi);
		LocationData.PoiData[] poiDatas = new LocationData.PoiData[datas.length()];
		for (int i = 0; i < datas.length(); i++)
		{
			// A latitude of 22.5431 is passed as 22543100.0. A missing coordinate gives NaN,
			// optDouble's default.
			JSONObject item = datas.optJSONObject(i);
			// latitude and longitude come in degrees; the map takes micro-degrees.
			poiDatas[i] = new LocationData.PoiData(item.optString("title"), "",
					item.optString("address"), item.optString("tel"),
					item.optDouble("latitude") * 1E6, item.optDouble("longitude") * 1E6, 0);
		}
		// The markers and pop-ups are supplied by this activity through IMapOverlayDrawable.
		bmapView.showPoiOverlay(poiDatas, marker, this);
		bmapView.setZoom(15);
		int center = position;
		// The centre falls back to the first place for any position outside the array.
		if (center < 0 || center >= poiDatas.length)
		{
			center = 0;
		}
		bmapView.setCenter(poiDatas[center].getGeoPoint());
		// Only a valid position gets a pop-up at open. Otherwise firstPop stays null and every tap
		// builds a new one.
		if (position >= 0 && position < poiDatas.length)
		{
			firstPop = createPopView(position);
			// Placed as OverlayMapView places the pop-ups of tapped markers.
			bmapView.addView(firstPop, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, poiDatas[position].getGeoPoint(), 16));
			bmapView.refresh();
		}
	}

	private View createPopView(int index)
	{
		JSONObject item = datas.optJSONObject(index);
		View popView = inflater.inflate(R.layout.view_map_pop, null);
		((TextView) popView.findViewById(R.id.tv_name)).setText(item.optString("title"));
		((TextView) popView.findViewById(R.id.tv_address)).setText(item.optString("address"));
		return popView;
	}

	@Override
	public View getPopDrawable(int index, OverlayItem item)
	{
		if (index == position && firstPop != null)
		{
			View view = firstPop;
			firstPop = null;
			// The view must leave the map before it is returned, because an Android View can have
			// only one parent.
			bmapView.removeView(view);
			return view;
		}
		return createPopView(index);
	}

	@Override
	public Drawable getMarker(int index)
	{
		return marker;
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
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		bmapView.onResume();
	}

	@Override
	protected void onPause()
	{
		// The map is paused before the activity and disposed before it is destroyed, the reverse
		// of the order used on resume.
		bmapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Reached even when setData returned early, because bmapView is found before that check.
		bmapView.dispose();
		super.onDestroy();
	}

}
