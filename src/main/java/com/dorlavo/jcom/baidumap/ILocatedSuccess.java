package com.dorlavo.jcom.baidumap;

import com.baidu.location.BDLocation;

/**
 * 定位成功监听接口
 */
public interface ILocatedSuccess {
	
	/**
	 * 成功获取到gps定位信息
	 */
	void locateSuccess(BDLocation bdLocation);
}
