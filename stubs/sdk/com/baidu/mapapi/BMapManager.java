// Stand-in for the Baidu map SDK's engine manager (com.baidu.mapapi.BMapManager): nothing to start; the key is
// not checked, so the listener hears nothing.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String strKey, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}
}
