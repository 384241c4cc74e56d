/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not rebuilt: a place of the base map
 * that was tapped. The plain map has no such places, so none is ever made.
 */
package com.baidu.mapapi.map;

public class MapPoi {

    private MapPoi() {
    }
}
