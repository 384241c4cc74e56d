package cc.nornevan.activity.ui;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host glue: Robolectric's package manager cannot answer the SDK-sandbox question that
 * ActivityThread.startActivityNow asks, so LocalActivityManager (the old screens' embedded tabs)
 * could not start its child activities. No intent of this app is an SDK-sandbox intent.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
