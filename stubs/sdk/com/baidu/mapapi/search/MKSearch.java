// Stand-in for the Baidu map SDK's search service (com.baidu.mapapi.search.MKSearch): no service is asked; every
// search answers its listener on the main thread as the service does when it finds nothing (error 100,
// ERROR_RESULT_NOT_FOUND): a driving search with no result, a reverse geocode with the point and no address.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
	public static final int ERROR_RESULT_NOT_FOUND = 100;

	private MKSearchListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public boolean init(BMapManager manager, MKSearchListener listener) {
		mListener = listener;
		return true;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKSearchListener listener = mListener;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(null, ERROR_RESULT_NOT_FOUND);
				}
			}
		});
		return 0;
	}

	public int reverseGeocode(GeoPoint point) {
		final MKSearchListener listener = mListener;
		final MKAddrInfo info = new MKAddrInfo();
		info.geoPt = point;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetAddrResult(info, ERROR_RESULT_NOT_FOUND);
				}
			}
		});
		return 0;
	}
}
