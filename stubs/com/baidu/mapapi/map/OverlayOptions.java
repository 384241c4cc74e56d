/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not rebuilt: what an overlay is built
 * from (BaiduMap.addOverlay).
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    abstract Overlay createOverlay();
}
