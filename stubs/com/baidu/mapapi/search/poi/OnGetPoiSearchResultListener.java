/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not rebuilt: the POI search callback, as
 * the app implements it.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
