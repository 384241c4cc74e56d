/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not rebuilt. The device is taken to
 * have no WeChat app: registerApp succeeds (it only records the id), sendReq sends nothing and
 * returns false, so no answer ever comes back, and handleIntent finds none to hand on.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NoWeChatApi(appId);
    }

    private static final class NoWeChatApi implements IWXAPI {
        private String mAppId;

        NoWeChatApi(String appId) {
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
