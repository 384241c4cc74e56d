/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not rebuilt: a marker icon, given by its
 * drawable resource. There is no native bitmap, so recycle has nothing to free.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    public void recycle() {
    }
}
