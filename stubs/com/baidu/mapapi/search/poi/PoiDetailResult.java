/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not rebuilt: the details of one place.
 * No detail search is ever made, so none is ever given.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    private PoiDetailResult() {
    }
}
