/*
 * Takes WeChat's reply to a login request and turns its authorization code into user details
 * through two chained HTTP GETs: the code is exchanged for an access token and openid, and those
 * fetch the user info. The user info is parsed into WechatUserInfoBean and broadcast as
 * WECHAT_LOGIN_SUCCESS under the extra "userinfo". The shared SystemApplication.mIwapi must be set
 * up before this screen opens. The activity finishes after the broadcast and on every failure
 * path, so it never stays on screen.
 */
package cc.nornevan.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cc.nornevan.activity.SystemApplication;
import cc.nornevan.activity.mbean.WechatUserInfoBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 微信登录回调界面：微信授权后换取用户信息，以广播WECHAT_LOGIN_SUCCESS（userinfo）交给LoginActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent hands the reply back to onReq or onResp with this activity as handler; with
        // no API object or an intent it does not handle, no reply will arrive, so the screen
        // closes.
        if (SystemApplication.mIwapi == null || !SystemApplication.mIwapi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or refused login, or a reply that is not a SendAuth one, has no code to
        // exchange.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            finish();
            return;
        }
        // 用授权码换取access_token和openid
        RequestParams params = new RequestParams("https://api.weixin.qq.com/sns/oauth2/access_token");
        params.addQueryStringParameter("appid", APP_ID);
        params.addQueryStringParameter("secret", APP_SECRET);
        params.addQueryStringParameter("code", ((SendAuth.Resp) resp).code);
        params.addQueryStringParameter("grant_type", "authorization_code");
        x.http().get(params, new WeChatCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject token = JSON.parseObject(result);
                getUserInfo(token.getString("access_token"), token.getString("openid"));
            }
        });
    }

    private void getUserInfo(String accessToken, String openid) {
        RequestParams params = new RequestParams("https://api.weixin.qq.com/sns/userinfo");
        params.addQueryStringParameter("access_token", accessToken);
        params.addQueryStringParameter("openid", openid);
        x.http().get(params, new WeChatCallback() {
            @Override
            public void onSuccess(String result) {
                Intent intent = new Intent("WECHAT_LOGIN_SUCCESS");
                // Limiting the broadcast to this package means only this app's receivers get the
                // user info.
                intent.setPackage(getPackageName());
                intent.putExtra("userinfo", JSON.parseObject(result, WechatUserInfoBean.class));
                sendBroadcast(intent);
                finish();
            }
        });
    }

    /**
     * Shared base for both requests: an error or cancellation closes the activity, so each request
     * only writes onSuccess, and onFinished stays empty because the success path finishes on its
     * own.
     */
    private abstract class WeChatCallback implements Callback.CommonCallback<String> {
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            finish();
        }

        @Override
        public void onCancelled(CancelledException cex) {
            finish();
        }

        @Override
        public void onFinished() {
        }
    }
}
