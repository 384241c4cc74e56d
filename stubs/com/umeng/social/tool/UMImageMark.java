/*
 * Working replacement for UMImageMark of the Umeng share "social tool" (com.umeng.social.tool): the
 * description of a watermark (a bitmap and the corner, as Gravity flags, it goes in).
 */
package com.umeng.social.tool;

import android.graphics.Bitmap;

public class UMImageMark {

    private int mGravity;
    private Bitmap mMarkBitmap;

    public UMImageMark() {
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setMarkBitmap(Bitmap markBitmap) {
        mMarkBitmap = markBitmap;
    }
}
