/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not rebuilt: a change of the map's centre
 * and/or zoom level (made by MapStatusUpdateFactory).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    // null / NaN = keep the current value
    final LatLng mTarget;
    final float mZoom;

    MapStatusUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }
}
