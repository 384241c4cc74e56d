/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not rebuilt: a view shown over the map
 * at a point (BaiduMap.showInfoWindow).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    final View mView;
    final LatLng mPosition;
    final OnInfoWindowClickListener mListener;

    public InfoWindow(View view, LatLng position, OnInfoWindowClickListener listener) {
        mView = view;
        mPosition = position;
        mListener = listener;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
