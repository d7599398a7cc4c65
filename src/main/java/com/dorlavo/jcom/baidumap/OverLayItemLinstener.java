/*
 * Callback that receives a tapped overlay item with its index.
 */
package com.dorlavo.jcom.baidumap;

import com.baidu.mapapi.map.OverlayItem;

public interface OverLayItemLinstener{
    public boolean onTap(OverlayItem item, int index);
}
