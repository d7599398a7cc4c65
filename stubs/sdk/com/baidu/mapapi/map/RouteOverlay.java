// Stand-in for the Baidu map SDK's route layer (com.baidu.mapapi.map.RouteOverlay): keeps the route it is given.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends ItemizedOverlay {
	private MKRoute mRoute;

	public RouteOverlay(Activity activity, MapView mapView) {
		super(null, mapView);
	}

	public void setData(MKRoute route) {
		mRoute = route;
	}
}
