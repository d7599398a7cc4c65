// Stand-in for the Baidu map SDK's my-location layer (com.baidu.mapapi.map.MyLocationOverlay); the tree only
// tells it apart from other overlays.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

	public MyLocationOverlay(MapView mapView) {
	}
}
