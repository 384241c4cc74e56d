/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not rebuilt: an image to share,
 * given by its URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }
}
