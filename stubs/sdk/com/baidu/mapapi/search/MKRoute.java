// Stand-in for the Baidu map SDK's route (com.baidu.mapapi.search.MKRoute); the stand-in search never finds one.
package com.baidu.mapapi.search;

public class MKRoute {
}
