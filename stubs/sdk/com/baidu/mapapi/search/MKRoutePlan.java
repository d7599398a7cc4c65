// Stand-in for the Baidu map SDK's route plan (com.baidu.mapapi.search.MKRoutePlan).
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKRoutePlan {
	private final List<MKRoute> mRoutes = new ArrayList<MKRoute>();

	public int getNumRoutes() {
		return mRoutes.size();
	}

	public MKRoute getRoute(int index) {
		return mRoutes.get(index);
	}
}
