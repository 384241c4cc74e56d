/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not rebuilt: the screen that takes
 * the Weibo app's answer to a share. No share reaches Weibo here, so there is never an answer to take:
 * it closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
