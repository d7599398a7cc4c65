// Stand-in for the Baidu map SDK's map view (com.baidu.mapapi.map.MapView): no map is drawn. A plain FrameLayout
// holding its overlays, its child views (placed at a map point by MapView.LayoutParams), its centre and its zoom.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private GeoPoint mCenter;
	private float mZoom = 12;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	/** The stand-in map never moves or loads by itself, so the listener hears nothing. */
	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
	}

	public void refresh() {
		invalidate();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
		mOverlays.clear();
		removeAllViews();
	}

	public GeoPoint getMapCenter() {
		return mCenter;
	}

	void setMapCenter(GeoPoint center) {
		mCenter = center;
	}

	void setZoomLevel(float zoom) {
		mZoom = zoom;
	}

	/** Layout of a child view that stands at a map point. */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
