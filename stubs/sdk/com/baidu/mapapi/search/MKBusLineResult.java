// Stand-in for the Baidu map SDK's bus line result (com.baidu.mapapi.search.MKBusLineResult); the stand-in search never finds one.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
