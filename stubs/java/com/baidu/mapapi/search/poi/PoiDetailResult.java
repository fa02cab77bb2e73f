// Stand-in for the Baidu search SDK's PoiDetailResult (the Baidu SDK cannot run here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
