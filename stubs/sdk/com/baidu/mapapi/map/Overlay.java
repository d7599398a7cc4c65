// Stand-in for the Baidu map SDK's overlay base class (com.baidu.mapapi.map.Overlay).
package com.baidu.mapapi.map;

public class Overlay {
}
