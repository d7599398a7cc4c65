/*
 * A Baidu item overlay for points of interest that passes each item tap to its
 * OverLayItemLinstener, with the item and its index. The other overrides only defer to
 * ItemizedOverlay.
 */
package com.dorlavo.jcom.baidumap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyOverly extends ItemizedOverlay {
    private MapView mapview;
    private OverLayItemLinstener listener;
    private LayoutInflater inflater;

    public MyOverly(Drawable defaultMarker, MapView mapview,
            Context context, OverLayItemLinstener linstener) {
        super(defaultMarker, mapview);
        this.listener  = linstener;
        this.mapview = mapview;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected boolean onTap(int index) {
        // The tapped item is left as the map view's tag. The method returns true whatever the
        // listener returns and does not call the superclass.
        mapview.setTag(getItem(index));
        listener.onTap(getItem(index),index);
        return true;
    }

    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        return super.onTap(p, mapView);
    }

    @Override
    public void addItem(OverlayItem item) {
        super.addItem(item);
    }

    @Override
    protected OverlayItem createItem(int i) {
        return super.createItem(i);
    }

    @Override
    public boolean updateItem(OverlayItem item) {
        return super.updateItem(item);
    }
}
