/*
 * Payment screen for a booking: it shows the phone from the BookingPayParams passed in the intent
 * and offers WeChat, phone and bank payment, of which only WeChat does anything beyond a toast.
 * WeChatManager starts the WeChat payment, and the result comes back as a "WechatPayment"
 * broadcast handled by the inner receiver. An error code of -1 or -2 shows a toast; any other code
 * posts an order-status update to the server, and a 200 reply calls mApplication.clearAct(). The
 * back key is consumed and opens a non-cancelable hint dialog whose confirm button also calls
 * clearAct(). onCreate must run initView, then loadDataAndShowUi, then registerListener, because
 * each step uses views or the dialog made by the step before it.
 */
package cc.nornevan.activity.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.BookingPayParams;
import cc.nornevan.activity.bean.UserOrderInfo;
import cc.nornevan.activity.bean.WeChatPayResp;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.user.UserOrderInfoView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.susie.wechatopen.bean.Result;
import com.susie.wechatopen.callback.OnWeChatQuickPayCallBack;
import com.susie.wechatopen.manager.WeChatManager;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 支付界面.
 *
 */
public class BookingVisitsDetailsBookingPayActivity extends MingYiActivity
{
    /**
     * Extra key under which callers put the serialized BookingPayParams; it reuses the constant
     * inherited from the base activity.
     */
    public static final String OBJECT_KEY = BOOKING_VISITS_DETAILS_BOOKING_PAY_PARAMS_KEY;
    private BookingPayParams mParams;

    private TextView mTvPhone;
    private TextView mTvCost;

    private LinearLayout mLlWeChat;
    private LinearLayout mLlPhone;
    private LinearLayout mLlBank;

    /**
     * One instance serves every quick-pay attempt; it only toggles the progress dialog and logs,
     * while the real payment outcome arrives through mReceiver.
     */
    private BookingPayWeChatQuickPayCallBack mWeChatCallBack = new
            BookingPayWeChatQuickPayCallBack();

    /**
     * Built in loadDataAndShowUi from mHintDialogView, so it is null until that method has run;
     * onKeyDown and both dialog listeners depend on it.
     */
    private AlertDialog mHintDialog;
    private View mHintDialogView;
    private LinearLayout mLlConfirm;
    private LinearLayout mLlCancel;

    /**
     * Registered in loadDataAndShowUi and unregistered in onDestroy, so it only hears broadcasts
     * while this activity exists.
     */
    private OrderPayBroadcastReceiver mReceiver = new
            OrderPayBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.booking_visits_details_booking_pay_layout);

        // Paired with removeAct in onDestroy, so the application's activity list holds this screen
        // for its whole lifetime.
        mApplication.addAct(this);

        // Must come first: loadDataAndShowUi builds the dialog from mHintDialogView and reads
        // mTvPhone, both created here.
        initView();

        loadDataAndShowUi();

        registerListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // The show call is guarded so that repeated back presses do not try to show the
                // dialog again while it is already up.
                if (!mHintDialog.isShowing())
                {
                    mHintDialog.show();
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }

        // Returning true consumes the back key, so the activity is not finished by it; leaving
        // happens only through the dialog's confirm button.
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (mReceiver != null)
        {
            unregisterReceiver(mReceiver);
        }

        mApplication.removeAct(this);
    }

    @Override
    public void initView()
    {
        mTitleManager = new TitleBarManager(this,
                getString(R.string.booking_visits_details_booking_pay_title_info),
                R.drawable.mingyi_top_title_back_normal,
                R.drawable.mingyi_check_order_form_button_icon,
                TitleBarManager.DISPLAY_MODE.displayAll);
        mTvPhone = (TextView) findViewById(R.id.tv_booking_visits_details_booking_pay_phone);
        mTvCost = (TextView) findViewById(R.id.tv_booking_visits_details_booking_pay_cost);

        mLlWeChat = (LinearLayout) findViewById(R.id.ll_booking_visits_details_booking_pay_wechat);
        mLlPhone = (LinearLayout) findViewById(R.id.ll_booking_visits_details_booking_pay_phone);
        mLlBank = (LinearLayout) findViewById(R.id.ll_booking_visits_details_booking_pay_bank);

        // Inflated with no parent because the view becomes the dialog's content in
        // loadDataAndShowUi.
        mHintDialogView = getLayoutInflater().inflate(R.layout
                .booking_visits_details_booking_pay_hint_dialog_layout, null);
        mLlConfirm = (LinearLayout) mHintDialogView.findViewById(R.id.ll_booking_visits_details_booking_pay_hint_dialog_confirm);
        mLlCancel = (LinearLayout) mHintDialogView.findViewById(R.id.ll_booking_visits_details_booking_pay_hint_dialog_cancel);
    }

    @Override
    public void loadDataAndShowUi()
    {
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            // mParams is only assigned when the intent carries extras; the phone text and the
            // payment calls below all read it.
            mParams = (BookingPayParams) getIntent().getSerializableExtra
                    (OBJECT_KEY);
        }

        mTvPhone.setText(String.format(getString(R.string.booking_visits_details_booking_pay_text_succeed_more_one_info),
                mParams.getPhone()));

        // Only broadcasts with this exact action string reach mReceiver, so the sender of the
        // WeChat result must use the same action.
        IntentFilter filter = new IntentFilter("WechatPayment");

        registerReceiver(mReceiver, filter);

        // setCancelable(false) means neither back nor an outside tap closes the dialog; only the
        // confirm and cancel views dismiss it.
        mHintDialog = new AlertDialog.Builder(context).setView(mHintDialogView)
                .setCancelable(false).create();
    }

    @Override
    public void registerListener()
    {
        // The listener on the right title icon has an empty onClick, so tapping it does nothing.
        mTitleManager.getIvRight().setOnClickListener(new
                BookingPayCheckOrderFromClickListener());
        mLlWeChat.setOnClickListener(new BookingPayWeChatClickListener());
        mLlPhone.setOnClickListener(new BookingPayPhoneClickListener());
        mLlBank.setOnClickListener(new BookingPayBankClickListener());

        mLlConfirm.setOnClickListener(new
                BookingPayHintDialogConfirmClickListener());
        mLlCancel.setOnClickListener(new BookingPayHintDialogCancelClickListener());

    }

    /**
     * 查看我的订单
     */
    private final class BookingPayCheckOrderFromClickListener implements
            View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
        }
    }

    /**
     * 微信支付
     */
    private final class BookingPayWeChatClickListener implements View
            .OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Payment starts only when the installed WeChat supports the API; otherwise the user
            // just gets a toast and nothing is sent.
            if (WeChatManager.getInstance().checkSupportAPI())
            {
                // The payment package comes from the params' package value, so the order being
                // paid is fixed by the intent that opened this screen.
                WeChatManager.getInstance().quickPay(context, mParams
                                .getPackageValue().obtainPackage(),
                        mWeChatCallBack);
            } else
            {
                Toast.makeText(context, "您的微信App版本过低,不支持微信支付",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 电话支付
     */
    private final class BookingPayPhoneClickListener implements View
            .OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            Toast.makeText(context, getString(R.string
                            .susie_function_none_dispark),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 银行卡支付
     */
    private final class BookingPayBankClickListener implements View
            .OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            Toast.makeText(context, getString(R.string
                            .susie_function_none_dispark),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 确定
     */
    private final class BookingPayHintDialogConfirmClickListener implements
            View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            if (mHintDialog.isShowing())
            {
                mHintDialog.dismiss();
            }

            // This is the same call the order-update handler makes after a 200 reply, so
            // confirming leaves the screen exactly as a finished payment does.
            mApplication.clearAct();

        }
    }

    /**
     * 取消
     */
    private final class BookingPayHintDialogCancelClickListener implements
            View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            if (mHintDialog.isShowing())
            {
                mHintDialog.dismiss();
            }
        }
    }

    /**
     * 微信支付接口接口回调
     */
    private final class BookingPayWeChatQuickPayCallBack implements
            OnWeChatQuickPayCallBack
    {

        @Override
        public void onError(Result result)
        {
            Logger.e("Susie", result.toString());
        }

        @Override
        public void onStart()
        {
            // mDialog is the progress dialog inherited from the base activity; onStart and onStop
            // bracket the quick-pay request and are guarded so that a double show or dismiss is
            // skipped.
            if (!mDialog.isShowing())
            {
                mDialog.show();
            }
        }

        @Override
        public void onStop()
        {
            if (mDialog.isShowing())
            {
                mDialog.dismiss();
            }
        }

        @Override
        public void onSucceed(Result result)
        {
            // Success here is only logged; the order is updated only when the WeChat result
            // broadcast reaches mReceiver.
            Logger.e("Susie", result.toString());
        }
    }

    /**
     * 广播接收者 -- >响应响应
     */
    private final class OrderPayBroadcastReceiver extends BroadcastReceiver
    {

        /**
         * One handler is created per receiver and reused for every update request it sends.
         */
        private BookingWeChatPaySucceedResponseHandler mResponseHandler = new
                BookingWeChatPaySucceedResponseHandler();

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && intent.getExtras() != null)
            {
                WeChatPayResp mPayResp = (WeChatPayResp) intent.getSerializableExtra("respKey");
                // Only -1 (failed) and -2 (cancelled) are treated as non-success; for example,
                // code 0 or any other value falls to the else branch and triggers the order
                // update.
                if (mPayResp.getErrCode() == -1)
                {
                    Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                } else if (mPayResp.getErrCode() == -2)
                {
                    Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
                } else
                {
                    Logger.i("Susie", mPayResp.getErrCode() + mPayResp.getErrStr());

                    // The request carries only the order id from mParams and a start value of 1,
                    // serialized to JSON by updateRequestStr.
                    UserOrderInfo orderInfo = UserOrderInfo.custom()
                            .setOrderId(mParams.getOrderId())
                            .setStart(1)
                            .build();

                    String requestJson = orderInfo.updateRequestStr();

                    Logger.i("Susie", requestJson);

                    try
                    {
                        // The JSON is sent as a UTF-8 request body, and the reply goes to
                        // mResponseHandler rather than being handled here.
                        mClient.post(context,
                                "http://203.0.113.10:8066/myh/member/saveUserOrderInfo",
                                new StringEntity(requestJson, "UTF-8"),
                                "application/json;charset=UTF-8",
                                mResponseHandler);
                    } catch (UnsupportedEncodingException e)
                    {
                        // If the entity cannot be built, the request is never sent, so the order
                        // status stays unchanged and only a log entry remains.
                        e.printStackTrace();
                        Logger.i("Susie", e.toString());
                    }
                }
            } else
            {
                Logger.i("Susie", "为空哦");
            }
        }

        /**
         * 微信支付完成后，更新订单状态
         */
        private final class BookingWeChatPaySucceedResponseHandler extends
                TextHttpResponseHandler
        {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString)
            {
                // The anonymous TypeToken subclass keeps the generic type, so Gson can fill
                // ResponseModel with a UserOrderInfoView.
                ResponseModel<UserOrderInfoView> responseModel =
                        mGson.fromJson(responseString, new
                                TypeToken<ResponseModel<UserOrderInfoView>>
                                        ()
                                {
                                }.getType());

                // Only a status of exactly 200 in the response body counts as success; any other
                // value is logged and the screen stays open.
                if (responseModel.getStatus() == 200)
                {
                    mApplication.clearAct();
                } else
                {
                    Logger.i("Susie", "更新预约订单状态失败");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable)
            {
                // HTTP-level failures are only logged with their status code; the user sees no
                // message.
                Logger.i("Susie", "出错了" + statusCode);
            }
        }
    }

}
