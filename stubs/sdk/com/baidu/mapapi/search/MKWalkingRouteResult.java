// Stand-in for the Baidu map SDK's walking route result (com.baidu.mapapi.search.MKWalkingRouteResult); the stand-in search never finds one.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
