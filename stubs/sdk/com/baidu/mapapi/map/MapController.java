// Stand-in for the Baidu map SDK's map controller (com.baidu.mapapi.map.MapController): moves its map view's
// centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mMapView.setMapCenter(point);
	}

	/**
	 * Jumps at once, while the SDK animates the move.
	 */
	public void animateTo(GeoPoint point) {
		mMapView.setMapCenter(point);
	}

	public boolean setZoom(float zoom) {
		mMapView.setZoomLevel(zoom);
		return true;
	}
}
