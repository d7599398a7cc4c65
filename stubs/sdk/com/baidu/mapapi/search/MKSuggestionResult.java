// Stand-in for the Baidu map SDK's suggestion result (com.baidu.mapapi.search.MKSuggestionResult); the stand-in search never finds one.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
