/*
 * Binds a phone number to an account that arrives with openid, nickName and userLogoUrl extras,
 * reusing the login layout with its agreement, WeChat and other-login rows hidden. Requesting a
 * code posts the phone number, and only a "success" reply starts a 300-second Timer whose ticks
 * are passed through myHandler to update get_btn. Confirming posts the phone, code, those extras
 * and device identifiers to the bind endpoint. A successful reply replaces the stored UserInfo,
 * copies user fields into preferences, broadcasts a login action and logs into the EMClient chat
 * server, and the activity finishes when that chat login reports success or error.
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.SystemApplication;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.UserBean;
import cc.nornevan.activity.mbean.UserInfo;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.SystemUtil;
import cc.nornevan.activity.mutils.UserUtils;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.susie.susielibrary.utility.PreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.ex.DbException;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class BindPhoneActivity extends BaseActivity {
    @ViewInject(R.id.et_userphone)
    private EditText et_userphone;
    @ViewInject(R.id.get_btn)
    private TextView get_btn;
    @ViewInject(R.id.et_yanzhengma)
    private EditText et_yanzhengma;
    @ViewInject(R.id.login_btn)
    private TextView login_btn;
    @ViewInject(R.id.deal_rv)
    private RelativeLayout deal_rv;
    @ViewInject(R.id.weichat_rv)
    private RelativeLayout weichat_rv;
    @ViewInject(R.id.other_way_rv)
    private RelativeLayout other_way_rv;
    private final int HANDLER_COUNTDOWN = 1;
    /**
     * The countdown lasts 300 ticks, but the handler subtracts 240, so the button shows only the
     * last 60 to 1 seconds of the first minute.
     */
    private final int MAXTIME = 300;// 最长时间（五分钟）
    /**
     * Decremented on the Timer thread inside run() and checked in handleMessage on the handler's
     * thread.
     */
    private int timeCount;

    /**
     * At most one live Timer: startCountdown cancels the previous one before creating another, and
     * stopCountdown and onDestroy cancel it.
     */
    private Timer timer;
    private String userPhone, getCode;
    private String openid;
    private String nickName;
    private String userLogoUrl;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        dealBack2(this, "绑定手机号");
        // Any of these extras may be null; getLoginData and the preference write send or store ""
        // instead.
        openid = getIntent().getStringExtra("openid");
        nickName = getIntent().getStringExtra("nickName");
        userLogoUrl = getIntent().getStringExtra("userLogoUrl");
        login_btn.setText("确定");
        deal_rv.setVisibility(View.GONE);
        other_way_rv.setVisibility(View.GONE);
        weichat_rv.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        // The filter only recolours get_btn and returns source, so input is never altered. filter
        // runs before the edit is applied, so dest is the old text: typing an 11th digit into a
        // 10-digit field sees length 10 and turns the button blue, and any other old length turns
        // it grey.
        et_userphone.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                if (dest.length() == 10) {
                    get_btn.setTextColor(Color.parseColor("#58b5fb"));
                } else {
                    get_btn.setTextColor(Color.parseColor("#bbbbbb"));
                }

                return source;
            }
        } });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and dropping queued messages keeps handleMessage from touching
        // views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Event(R.id.get_btn)
    private void getCodeClick(View view) {
        // The request is sent only when the number is non-empty and passes
        // MyUtils.isMobilePhoneVerify; otherwise a toast explains which check failed.
        userPhone = et_userphone.getText().toString();
        if (TextUtils.isEmpty(userPhone)) {
            showToast(R.string.phone_empty_error);
        } else if (!MyUtils.isMobilePhoneVerify(userPhone)) {
            showToast(R.string.phone_format_error);
        } else {
            getRegistData(userPhone);
        }
    }

    // 倒计时结束
    public void stopCountdown() {
        // Re-enables get_btn for another request once the full 300-second count has run out.
        if (timer != null) {
            timer.cancel();
        }
        get_btn.setClickable(true);
        get_btn.setText("重新发送");
    }
    /**
     * Counts countdowns started in this activity: the first shows "获取(Ns)", later ones show
     * "重新发送(Ns)".
     */
    int num = 0;

    // 开始倒计时
    public void startCountdown() {
        // Each start resets to 300 and greys the button, so a repeat request restarts the full
        // count.
        timeCount = MAXTIME;
        num = num + 1;
        get_btn.setClickable(false);
        get_btn.setTextColor(Color.parseColor("#bbbbbb"));
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick fires after 1 s, then one every second. msg.obj carries the value before
        // the decrement, so the first message holds 300 and leaves timeCount at 299.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = HANDLER_COUNTDOWN;
                msg.obj = timeCount--;
                myHandler.sendMessage(msg);
            }
        }, 1000, 1000);
    }
    //用于页面的更新显示
    Handler myHandler = new Handler() {
        // The handler is created with the activity, so its messages run on the thread that built
        // the activity and may change views.
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_COUNTDOWN) {
                // 按钮只显示前60秒的倒计时
                int curCount = (int) msg.obj-240;
                // obj 300 gives 60 s and obj 241 gives 1 s. obj 240, the 61st tick, reaches the
                // else branch and makes the button clickable again while the Timer keeps counting.
                if (curCount > 0) {
                    if (num==1){
                        //第一次进来的
                        get_btn.setText("获取("
                                + curCount + "s)");
                    }else {
                        //第二次进来的
                        get_btn.setText("重新发送("
                                + curCount + "s)");
                    }

                } else {
                    get_btn.setText("重新发送");
                    get_btn.setTextColor(Color.parseColor("#58b5fb"));
                    get_btn.setClickable(true);
                }
                // timeCount reaches 0 after the 300th tick; the flag is set and the timer is
                // cancelled.
                if (timeCount <= 0) {
                    isTimeOut = true;
                    stopCountdown();
                }
            }
        }
    };
    private boolean isTimeOut = false;

    /**
     * Posts only "mobile". Any non-"success" status ends silently with no toast and no countdown,
     * and a network error shows the timeout toast.
     */
    private void getRegistData(String userPhone) {
        String requestUrl = "https://www.app-host.example/aglie-appsd/user/myhuser/GetVerificationCode";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
            @Override
            protected void handleResult(BaseBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    showToast(responseInfo.getMessage());
                    startCountdown();
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                showToast(R.string.request_timeout);
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
                requestUrl, callBack);
        params.addBodyParameter("mobile", userPhone);
        getNetWorkData(params);
    }

    @Event(R.id.login_btn)
    private void loginBtnClick(View view) {
        // The code is trimmed but the phone is not, so surrounding spaces in the phone reach the
        // format check.
        getCode = et_yanzhengma.getText().toString().trim();
        userPhone = et_userphone.getText().toString();
        if (TextUtils.isEmpty(userPhone)) {
            showToast(R.string.phone_empty_error);
        } else if (!MyUtils.isMobilePhoneVerify(userPhone)) {
            showToast(R.string.phone_format_error);
        } else if (TextUtils.isEmpty(getCode)) {
            showToast(R.string.code_empty_error);
        } else {
            // getLoginData reads the userPhone field set just above, not a parameter.
            getLoginData(getCode);
        }
    }

    /**
     * Sends the phone, code, openid and WeChat avatar and name (null becomes ""), plus the JPush
     * registration id and the IMEI from SystemUtil.
     */
    private void getLoginData(String getCode) {
        String requestUrl = "https://www.app-host.example/aglie-appsd/user/myhuser/bind";
        HttpRequestCallBack<UserBean> callBack = new HttpRequestCallBack<UserBean>() {

            @Override
            protected void handleResult(UserBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    UserInfo user = responseInfo.getUserInfo();
                    try {
                        // Every stored UserInfo row is deleted before the bound user is saved, so
                        // only one user record remains.
                        SystemApplication.mDbManager
                                .delete(UserInfo.class);
                        SystemApplication.mDbManager
                                .saveBindingId(user);

                        PreferencesUtils.putString("userId",
                                user.getUserId());
                        PreferencesUtils.putString("userPhone",
                                user.getPhone());
                        PreferencesUtils.putString("Usertype",
                                user.getUsertype());
                        PreferencesUtils.putString("userName",
                                user.getName());
                        // Stores the openid passed in by the caller rather than a value from the
                        // reply, with null written as "".
                        PreferencesUtils
                                .putString(
                                        "openId",
                                        openid == null ? ""
                                                : openid);
                        PreferencesUtils.putString("userlogo",
                                user.getLogo());
                        PreferencesUtils.putString(
                                "dutyDoctorStatus",
                                user.getDutyDoctorStatus());
                        PreferencesUtils.putString(
                                "expertsAnswerStatus",
                                user.getExpertsAnswerStatus());
                        PreferencesUtils.putString(
                                "littleNurseStatus",
                                user.getLittleNurseStatus());
                        showToast(responseInfo.getMessage());

                        // Lets any receiver registered for this action react to the new login.
                        Intent intent = new Intent(
                                "cc.nornevan.activity.login");
                        sendBroadcast(intent);

                        // The activity finishes only from the chat-login callbacks. A DbException
                        // above skips the preferences, broadcast and chat login, so the screen
                        // stays open.
                        loginEmClient();

                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                showToast(R.string.request_timeout);
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
                requestUrl, callBack);
        params.addBodyParameter("mobile", userPhone);
        params.addBodyParameter("code", getCode);
        params.addBodyParameter("openid", openid == null ? "" : openid);
        params.addBodyParameter("vxavatar", userLogoUrl == null ? "" : userLogoUrl);
        params.addBodyParameter("vxname", nickName == null ? "" : nickName);
        params.addBodyParameter("regid", JPushInterface.getRegistrationID(getApplicationContext()));
        params.addBodyParameter("imei",
                SystemUtil.getIMEI(getApplicationContext()));
        getNetWorkData(params);
    }

    /**
     * Logs in with the phone returned by UserUtils. onSuccess and onError both call finish, so the
     * bind flow closes whether or not chat login works.
     */
    private void loginEmClient() {
        EMClient.getInstance().login(UserUtils.getUserPhone(), "CHAT_PASSWORD_PLACEHOLDER",
                new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        Log.d("main", "登录聊天服务器成功！");
                        finish();
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(final int code, final String message) {
                        finish();
                        Log.d("main", "登录聊天服务器失败！");
                    }
                });
    }
}
