/*
 * Relays a WeChat payment result from the SDK callback to the rest of the app. onCreate passes the
 * launching intent to the SDK, which calls back onResp on this handler. onResp copies the response
 * into a WeChatPayResp, broadcasts it and closes the activity, while onReq ignores requests.
 */
package cc.nornevan.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cc.nornevan.activity.bean.WeChatPayResp;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调界面：把支付结果以广播WechatPayment（respKey）交给支付界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // handleIntent reports false when the intent is not one the SDK handles, so the activity
        // closes with no callback and no broadcast.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatPayResp payResp = WeChatPayResp.custom()
                .setErrCode(resp.errCode)
                .setErrStr(resp.errStr)
                .setOpenId(resp.openId)
                .setTransaction(resp.transaction)
                .setCheckArgs(resp.checkArgs())
                .setType(resp.getType())
                .build();
        Intent intent = new Intent("WechatPayment");
        // Setting the package keeps the broadcast inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("respKey", payResp);
        sendBroadcast(intent);
        finish();
    }
}
