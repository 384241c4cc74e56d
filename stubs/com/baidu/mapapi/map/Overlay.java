/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not rebuilt: something added to the map,
 * with the extra data the app hangs on it.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    private Bundle mExtraInfo;

    Overlay() {
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }
}
