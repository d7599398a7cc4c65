// Stand-in for the Baidu map SDK's base-map point of interest (com.baidu.mapapi.map.MapPoi).
package com.baidu.mapapi.map;

public class MapPoi {
}
