/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate; its served AAR needs native libraries): where the
 * current user's chat images go, an "image" folder per user under the app's external files folder
 * (or its internal one when there is no external storage). EMClient sets it up at init and login.
 */
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

    private static final PathUtil sInstance = new PathUtil();

    private File mImagePath;

    private PathUtil() {
    }

    public static PathUtil getInstance() {
        return sInstance;
    }

    /**
     * Called by EMClient; userName may be null before the first login.
     */
    public void initDirs(Context context, String userName) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        if (userName != null) {
            base = new File(base, userName);
        }
        mImagePath = new File(base, "image");
    }

    public File getImagePath() {
        return mImagePath;
    }
}
