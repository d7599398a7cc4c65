// Stand-in for the Baidu map SDK's point-of-interest search result (com.baidu.mapapi.search.MKPoiResult); the stand-in search never finds one.
package com.baidu.mapapi.search;

public class MKPoiResult {
}
