/*
 * Confirms and takes a WeChat payment for either an order or a paid question, chosen by the isFrom
 * extra. findViews shows the service, doctor, order number and price. toPay builds the payment
 * package, and PayCallBack waits for onStop before calling paySucceed. An order then moves to the
 * success screen. A question is submitted by saveQuestion, and questionPaid records that the money
 * is already taken, so a failed submission can be retried without paying again.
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
import cc.nornevan.activity.mbean.BaseBean;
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
 * 确认支付方式：用微信支付订单或快诊提问的费用。
 * isFrom 10：已生成的订单(orderId、code)，支付成功后到OrderApplySuccessActivity；
 * isFrom 11：快诊提问，支付成功后提交问题，再到MyAskQuestionListActivity。
 * 未支付时提示并留在本页，可以再次支付。
 */
public class ConifrmPayWayActivity extends BaseActivity {

    /**
     * 订单
     */
    private static final int FROM_ORDER = 10;
    /**
     * 快诊提问
     */
    private static final int FROM_QUESTION = 11;

    @ViewInject(R.id.pay_server_project)
    private TextView pay_server_project;
    @ViewInject(R.id.pay_doctor_name)
    private TextView pay_doctor_name;
    @ViewInject(R.id.pay_order_code)
    private TextView pay_order_code;
    @ViewInject(R.id.pay_price)
    private TextView pay_price;
    @ViewInject(R.id.pay_status)
    private TextView pay_status;
    @ViewInject(R.id.pay_btn)
    private TextView pay_btn;

    /**
     * Holds FROM_ORDER or FROM_QUESTION. A missing extra defaults to FROM_ORDER, so only an
     * explicit 11 takes the question path.
     */
    private int isFrom;
    private String serverProject;
    private String price;
    private String orderId;
    /**
     * 提问已支付成功，只需再次提交问题
     */
    private boolean questionPaid;

    /**
     * One callback instance is reused across retries, and its paid flag is reset in onStart.
     */
    private PayCallBack payCallBack = new PayCallBack();

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_conifrm_pay_way;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        dealBack2(this, "确认支付方式");
        WeChatManager.getInstance().initManager(this);
        isFrom = getIntent().getIntExtra("isFrom", FROM_ORDER);
        serverProject = getIntent().getStringExtra("serverProject");
        price = getIntent().getStringExtra("price");
        orderId = getIntent().getStringExtra("orderId");
        // These two extras are used only for display. Each row is hidden when its extra is empty;
        // for example, a question payment with no code shows no order-number line.
        String doctorName = getIntent().getStringExtra("doctorName");
        String code = getIntent().getStringExtra("code");

        pay_server_project.setText("服务项目：" + serverProject);
        if (TextUtils.isEmpty(doctorName)) {
            pay_doctor_name.setVisibility(View.GONE);
        } else {
            pay_doctor_name.setText("医生：" + doctorName);
        }
        if (TextUtils.isEmpty(code)) {
            pay_order_code.setVisibility(View.GONE);
        } else {
            pay_order_code.setText("订单号：" + code);
        }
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
     * 微信支付：订单以orderId作商户订单号，提问没有订单，另生成一个
     */
    private void toPay() {
        // After a question has been paid but failed to submit, tapping pay again only retries
        // saveQuestion, so the user is not charged a second time.
        if (questionPaid) {
            saveQuestion();
            return;
        }
        // The client check comes after the questionPaid shortcut, so a resubmission still works on
        // an unsupported client.
        if (!WeChatManager.getInstance().checkSupportAPI()) {
            showToast("您的微信App版本过低,不支持微信支付");
            return;
        }
        // Orders reuse orderId as the trade number. When orderId is empty, as a question payment
        // without one, a generated number is used.
        PackageValue packageValue = PackageValue.custom()
                .setBank_type("WX")
                .setBody(serverProject)
                .setFee_type("1")
                .setInput_charset("UTF-8")
                .setNotify_url("http://weixin.qq.com")
                .setOut_trade_no(TextUtils.isEmpty(orderId) ? WeChatTools.genOutTradNo() : orderId)
                .setTotal_fee(toFen(price))
                .build();
        WeChatManager.getInstance().quickPay(this, packageValue.obtainPackage(), payCallBack);
    }

    /**
     * 元转成分，如"9.9"得"990"
     */
    private String toFen(String yuan) {
        // Rounding is half up to whole fen: 12.345 moves to 1234.5 and becomes 1235. The input
        // must be a plain decimal string.
        return new BigDecimal(yuan).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 支付成功
     */
    private void paySucceed() {
        // Clears the not-completed hint left by an earlier failed attempt.
        pay_status.setVisibility(View.GONE);
        if (isFrom == FROM_QUESTION) {
            // The flag is set before submitting, so a failed submission leaves the page in
            // resubmit mode.
            questionPaid = true;
            saveQuestion();
        } else {
            // 关闭预约、订单流程中的界面，到支付成功页
            mApplication.clearAct();
            Intent successIntent = new Intent(this, OrderApplySuccessActivity.class);
            successIntent.putExtra("orderId", orderId);
            startActivity(successIntent);
            // This page is closed after the success screen starts, so going back does not return
            // to it.
            finish();
        }
    }

    /**
     * 已付费的提问：提交问题，成功后进入提问详情
     */
    private void saveQuestion() {
        String requestUrl = "http://www.askdoctor.example/aglie-appsd/ask/myhQuestion/questionsave";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
            @Override
            protected void handleResult(BaseBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    // Both branches have a success status. Only the message 提交成功 opens the
                    // question list; any other success message is treated as a repeat submission,
                    // and the user stays here.
                    if (responseInfo.getMessage().equals("提交成功")) {
                        Intent toIntent = new Intent(ConifrmPayWayActivity.this, MyAskQuestionListActivity.class);
                        toIntent.putExtra("comFrom", "ConifrmPayWayActivity");
                        // questionId comes from the response, and toChatUsername comes from this
                        // page's own intent; both are passed on to the list screen.
                        toIntent.putExtra("questionId", responseInfo.getQuestionid());
                        toIntent.putExtra("toChatUsername", getIntent().getStringExtra("toChatUsername"));
                        startActivity(toIntent);
                        finish();
                    } else {
                        showToast("问题重复提交，请在消息中查看");
                    }
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // A non-empty message from the HTTP layer is shown; otherwise the timeout string
                // resource is shown.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(R.string.request_timeout);
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack, "UTF-8", 10000);
        params.addBodyParameter("userId", UserUtils.getUserId());
        // Every question field is read from this activity's intent each time, so a retry sends the
        // same content.
        params.addBodyParameter("doctorId", getIntent().getStringExtra("doctorId"));
        String personalfile = getIntent().getStringExtra("personalfile");
        // All spaces are removed from personalfile, so "a b" becomes "ab". It and img are sent as
        // empty strings when their extras are missing.
        params.addBodyParameter("personalfile", personalfile == null ? "" : personalfile.replace(" ", ""));
        params.addBodyParameter("question", getIntent().getStringExtra("question"));
        String img = getIntent().getStringExtra("img");
        params.addBodyParameter("img", img == null ? "" : img);
        params.addBodyParameter("questionStatus", getIntent().getStringExtra("questionStatus"));
        // 业务类型
        params.addBodyParameter("businessTypes", "1");
        getNetWorkData(params);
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
            // Reset for each attempt, so a success from an earlier try cannot trigger paySucceed
            // again.
            paid = false;
            showProgressDialog();
        }

        @Override
        public void onSucceed(Result result) {
            paid = true;
        }

        @Override
        public void onError(Result result) {
            // The page stays open with the hint, and pay_btn can start a new attempt.
            pay_status.setVisibility(View.VISIBLE);
            pay_status.setText("支付未完成，请重新支付");
            showToast("支付未完成");
        }

        @Override
        public void onStop() {
            // The dialog is closed for every outcome. Only a flagged success continues, and only
            // after the payment flow has ended.
            dismissProgressDialog();
            if (paid) {
                paySucceed();
            }
        }
    }
}
