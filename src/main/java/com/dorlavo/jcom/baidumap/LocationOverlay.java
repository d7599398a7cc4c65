/*
 * A Baidu item overlay for the device's own position. When an item is tapped and both a click
 * listener and a location were supplied, it hands that stored BDLocation to the listener and
 * centers the map on the tapped item through the given MapController. The tap's result then comes
 * from ItemizedOverlay's own handling.
 */
package com.dorlavo.jcom.baidumap;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class LocationOverlay extends ItemizedOverlay {

	public LocationOverlay(Drawable marker, MapView mapView,
			ILocationOverlayClick iLocationOverlayClick,BDLocation location,MapController controll) {
		super(marker, mapView);
		this.location = location;
		
		this.iLocationOverlayClick = iLocationOverlayClick;
		this.controll = controll;
	}
	
	ILocationOverlayClick iLocationOverlayClick;
	private BDLocation location;
	private Context context;;
	private static final String TAG = "LocationOverlay";
    
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
	    return super.onTap(point, mapView);
	}
	@Override
	protected boolean onTap(int index) {
	    if(iLocationOverlayClick!=null && location!=null){
            iLocationOverlayClick.onTap(location);
            controll.setCenter(getItem(index).getPoint());
	    }
		return super.onTap(index);
	}
	MapController controll;
}
