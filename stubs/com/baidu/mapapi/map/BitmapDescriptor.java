/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not rebuilt: a marker icon, given by its
 * drawable resource.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
