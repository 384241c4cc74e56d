/*
 * Pays for a video order through WeChat quick pay, then marks the order paid on the server.
 * findViews reads the order details from the intent, and toPay builds the payment package with the
 * price in fen. PayCallBack records a success but waits until onStop before calling savePaid.
 * savePaid posts the paid status, and only when the server confirms it does paySucceed reopen the
 * video detail screen. A failed payment or a server error leaves the page open for another try.
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mbean.VideoToApplyBean;
import cc.nornevan.activity.mutils.UserUtils;

import com.susie.wechatopen.bean.PackageValue;
import com.susie.wechatopen.bean.Result;
import com.susie.wechatopen.callback.OnWeChatQuickPayCallBack;
import com.susie.wechatopen.manager.WeChatManager;
import com.susie.wechatopen.tools.WeChatTools;

import java.math.BigDecimal;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * 购买直播/视频：用微信支付视频订单(orderId)。支付成功后告诉服务器订单已支付，再回到视频详情
 * (isFrom=AdmireActivity)，详情页随即进入播放；未支付时提示并留在本页，可以再次支付。
 */
public class AdmirePayActivity extends BaseActivity {

    @ViewInject(R.id.pay_server_project)
    private TextView pay_server_project;
    @ViewInject(R.id.pay_price)
    private TextView pay_price;
    @ViewInject(R.id.pay_status)
    private TextView pay_status;
    @ViewInject(R.id.pay_btn)
    private TextView pay_btn;

    /**
     * Filled from intent extras in findViews. price must be a plain decimal string, because toPay
     * parses it with BigDecimal.
     */
    private String serverProject;
    private String price;
    private String videoId;
    private String orderId;

    private PayCallBack payCallBack = new PayCallBack();

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_admire_pay;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        dealBack2(this, "支付");
        // The singleton is set up here, before any tap can reach the checkSupportAPI and quickPay
        // calls in toPay.
        WeChatManager.getInstance().initManager(this);
        serverProject = getIntent().getStringExtra("serverProject");
        price = getIntent().getStringExtra("price");
        videoId = getIntent().getStringExtra("videoId");
        orderId = getIntent().getStringExtra("orderId");
        pay_server_project.setText("服务项目：" + serverProject);
        pay_price.setText("应付金额：¥" + price);
    }

    @Override
    protected void setListener() {
        pay_btn.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn:
                toPay();
                break;
        }
    }

    /**
     * 微信支付：以视频订单的orderId作商户订单号
     */
    private void toPay() {
        // The version check runs on every tap. An unsupported client stops here before any payment
        // callback starts.
        if (!WeChatManager.getInstance().checkSupportAPI()) {
            showToast("您的微信App版本过低,不支持微信支付");
            return;
        }
        // The amount goes from yuan to fen and is rounded half up to whole fen: 19.9 becomes 1990,
        // and 0.125 becomes 12.5 and then 13. An empty orderId falls back to a generated trade
        // number.
        PackageValue packageValue = PackageValue.custom()
                .setBank_type("WX")
                .setBody(serverProject)
                .setFee_type("1")
                .setInput_charset("UTF-8")
                .setNotify_url("http://weixin.qq.com")
                .setOut_trade_no(TextUtils.isEmpty(orderId) ? WeChatTools.genOutTradNo() : orderId)
                .setTotal_fee(new BigDecimal(price).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString())
                .build();
        // The same payCallBack instance serves every retry, and onStart resets its flag each time.
        WeChatManager.getInstance().quickPay(this, packageValue.obtainPackage(), payCallBack);
    }

    /**
     * 支付成功：视频订单改为已支付(ispay 1，payType 1 微信)，详情页从服务器读到已购买(applystatus)
     */
    private void savePaid() {
        String requestUrl = "http://www.videoapp.example/aglie-appsd/cms/myhVideoOrder/postSave";
        HttpRequestCallBack<VideoToApplyBean> callBack = new HttpRequestCallBack<VideoToApplyBean>() {
            @Override
            protected void handleResult(VideoToApplyBean responseInfo) {
                dismissProgressDialog();
                // Only a confirmed server update moves on to the detail screen. Otherwise the
                // message is shown and the user stays here.
                if (responseInfo.getStatus().equals("success")) {
                    paySucceed();
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // A non-empty message from the HTTP layer is shown; otherwise the generic timeout
                // text is shown.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("id", orderId);
        params.addBodyParameter("videoId", videoId);
        // The update also carries the logged-in user's id, so it is tied to both the order and the
        // user.
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("ispay", "1");
        params.addBodyParameter("payType", "1");
        getNetWorkData(params);
    }

    /**
     * 订单已支付：关掉原来的视频详情，重新打开它并进入播放
     */
    private void paySucceed() {
        mApplication.clearAct();
        Intent detialIntent = new Intent(this, EveryDayPlayDetialActivity.class);
        detialIntent.putExtra("videoId", videoId);
        detialIntent.putExtra("isFrom", "AdmireActivity");
        startActivity(detialIntent);
        // This page is closed, so going back from the detail screen does not return to the payment
        // form.
        finish();
    }

    /**
     * 微信支付的结果
     */
    private final class PayCallBack implements OnWeChatQuickPayCallBack {

        /**
         * 本次支付是否成功，支付结束(onStop)后再进行下一步
         */
        private boolean paid;

        @Override
        public void onStart() {
            // Reset for each attempt, so a success from an earlier try cannot carry into a later
            // one.
            paid = false;
            showProgressDialog();
        }

        @Override
        public void onSucceed(Result result) {
            paid = true;
        }

        @Override
        public void onError(Result result) {
            // A failed attempt keeps the page open. The hint stays visible, and the button can
            // start a new quickPay.
            pay_status.setVisibility(View.VISIBLE);
            pay_status.setText("支付未完成，请重新支付");
            showToast("支付未完成");
        }

        @Override
        public void onStop() {
            // The dialog is closed for every outcome. Only a flagged success goes on to savePaid,
            // and only after the payment flow has ended.
            dismissProgressDialog();
            if (paid) {
                savePaid();
            }
        }
    }
}
