package com.dorlavo.jcom.baidumap;

import com.baidu.location.BDLocation;

/**
 * 定位展示层，点击事件处理
 */
public interface ILocationOverlayClick {
    /**
     * 点击定位点时回调
     */
    public void onTap(BDLocation bData);
}
