/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not rebuilt: turns points of the map into
 * view pixels and back, for the map's current centre and zoom (256 px span 360 degrees at zoom 0).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final BaiduMap mMap;

    Projection(BaiduMap map) {
        mMap = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        double perDegree = mMap.pixelsPerDegree();
        LatLng center = mMap.mCenter;
        int x = (int) Math.round(mMap.mMapView.getWidth() / 2.0 + (latLng.longitude - center.longitude) * perDegree);
        int y = (int) Math.round(mMap.mMapView.getHeight() / 2.0 - (latLng.latitude - center.latitude) * perDegree);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        double perDegree = mMap.pixelsPerDegree();
        LatLng center = mMap.mCenter;
        return new LatLng(center.latitude - (point.y - mMap.mMapView.getHeight() / 2.0) / perDegree,
                center.longitude + (point.x - mMap.mMapView.getWidth() / 2.0) / perDegree);
    }
}
