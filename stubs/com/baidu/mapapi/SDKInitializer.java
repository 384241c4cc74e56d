/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not rebuilt: a plain map view and a POI
 * search that finds nothing. initialize only records the application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
