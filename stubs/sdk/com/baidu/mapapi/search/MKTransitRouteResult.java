// Stand-in for the Baidu map SDK's transit route result (com.baidu.mapapi.search.MKTransitRouteResult); the stand-in search never finds one.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
