/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not rebuilt: one place found by a POI
 * search.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public LatLng location;
}
