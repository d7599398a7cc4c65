package com.dorlavo.jcom.baidumap;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.map.OverlayItem;

/**
 * 地图显示层绘制控制器
 */
public interface IMapOverlayDrawable {
    /**
     * 绘制点的弹出框
     */
    public View getPopDrawable(int index, OverlayItem item);

    /**
     * 获取指定位置点的标记图标
     */
    public Drawable getMarker(int index);
}
