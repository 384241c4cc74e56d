/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not rebuilt: no share ever goes
 * out to another app, so no result ever comes back through onActivityResult and nothing is held
 * that release() would free.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
