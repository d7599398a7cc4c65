// Stand-in for the Baidu map SDK's marker layer (com.baidu.mapapi.map.ItemizedOverlay): keeps its items;
// a tap at a point (onTap(GeoPoint, MapView), as the map view reports it) goes to onTap(index) of the item there.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {
	private final List<OverlayItem> mItems = new ArrayList<OverlayItem>();
	private Drawable mDefaultMarker;
	private MapView mMapView;

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		mDefaultMarker = defaultMarker;
		mMapView = mapView;
	}

	public void addItem(OverlayItem item) {
		mItems.add(item);
	}

	public boolean updateItem(OverlayItem item) {
		return mItems.contains(item);
	}

	protected OverlayItem createItem(int i) {
		return mItems.get(i);
	}

	public final OverlayItem getItem(int index) {
		return createItem(index);
	}

	public int size() {
		return mItems.size();
	}

	/** Called when the item at index is tapped; true when the tap is handled. */
	protected boolean onTap(int index) {
		return false;
	}

	/** A tap on the map at point: goes to onTap(index) of the first item standing there. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		for (int i = 0; i < mItems.size(); i++) {
			if (mItems.get(i).getPoint() != null && mItems.get(i).getPoint().equals(point)) {
				return onTap(i);
			}
		}
		return false;
	}
}
