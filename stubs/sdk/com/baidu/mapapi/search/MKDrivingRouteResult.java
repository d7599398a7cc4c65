// Stand-in for the Baidu map SDK's driving route result (com.baidu.mapapi.search.MKDrivingRouteResult).
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKDrivingRouteResult {
	private final List<MKRoutePlan> mPlans = new ArrayList<MKRoutePlan>();

	public int getNumPlan() {
		return mPlans.size();
	}

	public MKRoutePlan getPlan(int index) {
		return mPlans.get(index);
	}
}
