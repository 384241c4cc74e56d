/*
 * Signs a user in either by phone number plus SMS verification code or through WeChat
 * authorization, then stores the returned profile and logs in to the Hyphenate chat client. On the
 * phone path, getCodeClick calls getRegistData, which starts startCountdown. Its Timer thread
 * posts ticks to myHandler so the main thread can relabel the code button, and loginBtnClick later
 * posts the code through getLoginData. The WeChat path sends a SendAuth request and waits for a
 * "WECHAT_LOGIN_SUCCESS" broadcast; its receiver fills openid, userLogoUrl and nickName and calls
 * weiChatLogin. On success both paths store the same user fields, broadcast a login action chosen
 * by isFrom and end in loginEmClient, which closes the screen.
 */
package cc.nornevan.activity.mactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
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
import cc.nornevan.activity.common.MyAppVersionConstants;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.utils.tools.MD5Tools;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.UserBean;
import cc.nornevan.activity.mbean.UserInfo;
import cc.nornevan.activity.mbean.WechatUserInfoBean;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.SystemUtil;
import cc.nornevan.activity.mutils.UserUtils;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.susie.susielibrary.utility.PreferencesUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.ex.DbException;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * <p/>
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    /**
     * Broadcast after a successful login when no "isFrom" extra was given; action1 is sent instead
     * when the extra is present.
     */
    public static final String action = "cc.nornevan.activity.login";
    public static final String action1 = "personalHomePagerActivity";
    @ViewInject(R.id.et_userphone)
    private EditText et_userphone;
    @ViewInject(R.id.et_yanzhengma)
    private EditText et_yanzhengma;
    @ViewInject(R.id.get_btn)
    private TextView get_btn;
    @ViewInject(R.id.login_btn)
    private TextView login_btn;
    @ViewInject(R.id.deal_rv)
    private RelativeLayout deal_rv;
    @ViewInject(R.id.other_way_rv)
    private RelativeLayout other_way_rv;
    @ViewInject(R.id.weichat_rv)
    private RelativeLayout weichat_rv;

    /**
     * openid, userLogoUrl and nickName are set only by WeChatLogin; on the plain phone path they
     * stay null and requests send empty strings in their place.
     */
    private String openid;
    private String userLogoUrl;
    private String nickName;
    private String userPhone;
    private String getCode;
    // 是否从个人主页界面跳转过来的标记
    private String isFrom;
    /**
     * Replaced on each startCountdown and cancelled by stopCountdown and onDestroy; its task runs
     * on the Timer's own thread, not the main thread.
     */
    private Timer timer;
    /**
     * Starts at MAXTIME and is decremented once per timer tick; the handler displays the ticked
     * value minus 120.
     */
    private int timeCount;//倒计时的秒数
    private WeChatLoginSuccessReceiver weChatReceiver;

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
        dealBack2(this, "登录");
        // Any non-null value, even an empty string, makes successful logins broadcast action1
        // instead of action.
        isFrom = getIntent().getStringExtra("isFrom");
    }

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // The filter never alters the text because it returns source unchanged; it only recolors
        // the code button. dest is the text before the edit, so any edit made while it holds
        // exactly ten characters, such as typing an eleventh digit, turns the button blue, and
        // edits at any other length turn it grey.
        et_userphone.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (dest.length() == 10) {
                    get_btn.setTextColor(Color.parseColor("#58b5fb"));
                } else {
                    get_btn.setTextColor(Color.parseColor("#bbbbbb"));
                }
                return source;
            }
        }});
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Counts retries of weiChatLogin for the activity's lifetime; values 0 to 4 allow a retry, so
     * at most five retries follow the first failure.
     */
    int i = 0;

    /**
     * Posts the WeChat openid to the server. On success it replaces the stored user, mirrors the
     * profile into preferences, broadcasts the login action and calls loginEmClient. Any other
     * status sends the openid, avatar and nickname to BindPhoneActivity and closes this screen.
     */
    private void weiChatLogin() {
        String requestUrl = "http://www.app-server.example/aglie-appsd/user/myhuser/getWeixinLogin?";

        HttpRequestCallBack<UserBean> callBack = new HttpRequestCallBack<UserBean>() {
            @Override
            protected void handleResult(UserBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    UserInfo user = responseInfo.getUserInfo();
                    Intent intent;
                    try {
                        // Deleting all UserInfo rows first leaves only the newly logged-in user
                        // stored; a DbException from either call skips the preference writes and
                        // broadcast and leaves the screen open.
                        SystemApplication.mDbManager.delete(UserInfo.class);
                        SystemApplication.mDbManager.saveBindingId(user);
                        PreferencesUtils.putString("userId", user.getUserId());
                        PreferencesUtils.putString("userPhone", user.getPhone());
                        PreferencesUtils.putString("Usertype", user.getUsertype());
                        PreferencesUtils.putString("userName", user.getName());
                        PreferencesUtils.putString("userSign", user.getSign());
                        PreferencesUtils.putString("userage", user.getAge());
                        PreferencesUtils.putString("userlogo", user.getLogo());
                        PreferencesUtils.putString("openId", openid == null ? "" : openid);
                        PreferencesUtils.putString("dutyDoctorStatus", user.getDutyDoctorStatus());// 值班医生状态
                        PreferencesUtils.putString("expertsAnswerStatus", user.getExpertsAnswerStatus());// 专家解答状态
                        PreferencesUtils.putString("littleNurseStatus", user.getLittleNurseStatus());// 小护士解答状态

                        if (!TextUtils.isEmpty(responseInfo.getMessage())) {
                            showToast(responseInfo.getMessage());
                        }
                        // loginEmClient logs in asynchronously, so the finish() below runs right
                        // away without waiting for the chat login result.
                        loginEmClient();
                        if (isFrom != null) {
                            intent = new Intent(action1);
                        } else {
                            intent = new Intent(action);
                        }
                        sendBroadcast(intent);
                        finish();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 微信未绑定，跳转到绑定手机界面
                    Intent bindIntent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                    bindIntent.putExtra("openid", openid);
                    bindIntent.putExtra("userLogoUrl", userLogoUrl);
                    bindIntent.putExtra("nickName", nickName);
                    startActivity(bindIntent);
                    finish();
                }
            }

            @Override
            protected void handleError(HttpException e, String errorMsg) {
                dismissProgressDialog();
                if (errorMsg != null && !TextUtils.isEmpty(errorMsg)) {
                    showToast(errorMsg);
                }
                // The retry is issued before i is incremented; the timeout toast is shown on every
                // failure, including the ones that trigger a retry.
                if (i <= 4) {
                    weiChatLogin();
                    i++;
                }
                showToast(R.string.request_timeout);
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("openid", openid == null ? "" : openid);
        getNetWorkData(params);
    }

    @Override
    public void onClick(View v) {
    }

    @Event(R.id.get_btn)
    private void getCodeClick(View view) {
        userPhone = et_userphone.getText().toString();
        // The timestamp is taken once and used both as the time field and inside the signed key,
        // so the two always match.
        String time = getTime();
        if (TextUtils.isEmpty(userPhone)) {
            showToast(R.string.phone_empty_error);
        } else if (!MyUtils.isMobilePhoneVerify(userPhone)) {
            showToast(R.string.phone_format_error);
        } else {
            getRegistData(userPhone, time);
        }
    }

    /***
     * 获取当前时间的秒级时间戳
     */
    public String getTime() {
        // Integer division drops the milliseconds, e.g. 12345678 ms gives "12345".
        long time = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
        String str = String.valueOf(time);
        return str;
    }

    /**
     * Called from the handler once timeCount runs out; it does not restart the timer, so only
     * startCountdown can begin another countdown.
     */
    public void stopCountdown() {
        if(timer!=null){
            timer.cancel();
        }
        get_btn.setClickable(true);
        get_btn.setText("重新发送");
    }
    /***
     * 启动倒计时
     */
    public void startCountdown() {
        // Runs only after the server reports the code was sent. num counts starts so the first
        // countdown reads 获取 and later ones 重新发送; the first tick comes after one second, then one
        // per second.
        timeCount = MAXTIME;
        num++;
        get_btn.setClickable(false);
        get_btn.setTextColor(Color.parseColor("#bbbbbb"));

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The task cannot touch views from the timer thread, so it sends the pre-decrement count
        // to myHandler, which updates get_btn on the handler's thread.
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
    private final int HANDLER_COUNTDOWN=1;
    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to that thread's looper, normally the main thread.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_COUNTDOWN) {
                // msg.obj 是TimerTask 执行run 方法时传递过来的
                // 表示距离结束的秒数
                int curCount = ((Integer) msg.obj).intValue();
                // 按条件动态显示文字
                curCount = curCount - 120;
                // Worked example: the first tick carries 300 and shows 180 s. The tick carrying
                // 121 shows 1 s, and from the tick carrying 120, at about 181 seconds, the button
                // is blue and clickable again while the timer keeps ticking.
                if (curCount > 0) {
                    if (num == 1) {
                        get_btn.setText("获取(" + curCount + "s)");
                    } else {
                        get_btn.setText("重新发送(" + curCount + "s)");
                    }
                } else {
                    get_btn.setText("重新发送");
                    get_btn.setTextColor(Color.parseColor("#58b5fb"));
                    get_btn.setClickable(true);
                }
                // timeCount is read here after the timer thread's decrements; it reaches zero on
                // the tick carrying 1, at about 300 seconds, and only then is the timer cancelled.
                if (timeCount <= 0) {
                    isTimeOut = true;
                    stopCountdown();
                }
            }
        }
    };
    /**
     * Total ticks per countdown; only MAXTIME minus 120 seconds of it are shown on the button.
     */
    private final int MAXTIME = 300;
    int num = 0;
    private boolean isTimeOut = false;

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the timer thread from posting ticks to myHandler after the
        // activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Requests an SMS code. The key is the MD5 of the seconds timestamp joined with a fixed
     * suffix. The countdown starts only on a success status; any other status just closes the
     * dialog and leaves the button as it was.
     */
    private void getRegistData(String userPhone, String time) {
        String requestUrl = "http://www.app-server.example/aglie-appsd/user/myhuser/GetVerificationCode";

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
            protected void handleError(HttpException e, String errorMsg) {
                dismissProgressDialog();
                showToast(R.string.request_timeout);
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("mobile", userPhone);
        params.addBodyParameter("time", time);
        params.addBodyParameter("key", MD5Tools.MD5(time + "YOUR_SIGN_SALT"));
        getNetWorkData(params);
    }

    @Event(R.id.login_btn)
    private void loginBtnClick(View view) {
        // Only the code is trimmed before its empty check; the phone is validated exactly as
        // typed.
        getCode = et_yanzhengma.getText().toString().trim();
        userPhone = et_userphone.getText().toString();
        if (TextUtils.isEmpty(userPhone)) {
            showToast(R.string.phone_empty_error);
        } else if (!MyUtils.isMobilePhoneVerify(userPhone)) {
            showToast(R.string.phone_format_error);
        } else if (TextUtils.isEmpty(getCode)) {
            showToast(R.string.code_empty_error);
        } else {
            getLoginData(getCode);
        }
    }

    /**
     * Binds the phone to an account using the SMS code. It also sends the WeChat openid, avatar
     * and name, or empty strings when no WeChat authorization filled them, plus device details. On
     * success the progress dialog is left open and loginEmClient's callbacks dismiss it.
     */
    private void getLoginData(String getCode) {
        String requestUrl = "http://www.app-server.example/aglie-appsd/user/myhuser/bind";
        HttpRequestCallBack<UserBean> callBack = new HttpRequestCallBack<UserBean>() {

            @Override
            protected void handleResult(UserBean responseInfo) {
                if (responseInfo.getStatus().equals("success")) {
                    UserInfo user = responseInfo.getUserInfo();
                    Intent intent;
                    try {
                        // A DbException here skips the preferences, broadcast and chat login,
                        // dismisses the dialog and asks the user to retry while the screen stays
                        // open.
                        SystemApplication.mDbManager.delete(UserInfo.class);
                        SystemApplication.mDbManager.saveBindingId(user);
                        PreferencesUtils.putString("userId", user.getUserId());
                        PreferencesUtils.putString("userPhone", user.getPhone());
                        PreferencesUtils.putString("Usertype", user.getUsertype());
                        PreferencesUtils.putString("userName", user.getName());
                        PreferencesUtils.putString("userSign", user.getSign());
                        PreferencesUtils.putString("userage", user.getAge());
                        PreferencesUtils.putString("openId", openid == null ? "" : openid);
                        PreferencesUtils.putString("userlogo", user.getLogo());
                        PreferencesUtils.putString("dutyDoctorStatus", user.getDutyDoctorStatus());// 值班医生状态
                        PreferencesUtils.putString("expertsAnswerStatus", user.getExpertsAnswerStatus());// 专家解答状态
                        PreferencesUtils.putString("littleNurseStatus", user.getLittleNurseStatus());// 小护士解答状态
                        if (isFrom != null) {
                            intent = new Intent(action1);
                        } else {
                            intent = new Intent(action);
                        }
                        sendBroadcast(intent);
                        showToast(responseInfo.getMessage());
                        loginEmClient();
                    } catch (DbException e) {
                        e.printStackTrace();
                        dismissProgressDialog();
                        showToast("登录失败，请重试");
                    }
                } else {
                    dismissProgressDialog();
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String errorMsg) {
                dismissProgressDialog();
                showToast(R.string.request_timeout);
            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("mobile", userPhone);
        params.addBodyParameter("code", getCode);
        params.addBodyParameter("openid", openid == null ? "" : openid);
        params.addBodyParameter("vxavatar", userLogoUrl == null ? "" : userLogoUrl);
        params.addBodyParameter("vxname", nickName == null ? "" : nickName);
        // Reading the push registration ID or IMEI can throw SecurityException; the request still
        // goes out, lacking whatever field had not yet been added.
        try {
            params.addBodyParameter("regid", JPushInterface.getRegistrationID(getApplicationContext()));
            params.addBodyParameter("imei", SystemUtil.getIMEI(getApplicationContext()));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("brand", SystemUtil.getDeviceBrand());
        params.addBodyParameter("sysversion", "Android" + SystemUtil.getSystemVersion());
        params.addBodyParameter("softversion", "V" + MyAppVersionConstants.API_VERSION);
        params.addBodyParameter("platform", "1");
        getNetWorkData(params);
    }

    /****
     * 登录环信服务器
     */
    private void loginEmClient() {
        // Uses the phone number UserUtils returns as the chat user name. Success and error both
        // dismiss the dialog and close the screen, so a chat failure does not undo the app login.
        // If a session already exists, the screen closes at once without dismissing the dialog.
        if (!EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().login(UserUtils.getUserPhone(), "YOUR_IM_PASSWORD", new EMCallBack() {

                @Override
                public void onSuccess() {
                    Log.d("main", "登录聊天服务器成功！");
                    dismissProgressDialog();
                    finish();
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    dismissProgressDialog();
                    finish();
                    Log.d("main", "登录聊天服务器失败！");
                }
            });
        } else {
            finish();
        }
    }

    @Event(R.id.deal_rv)
    private void tiaoKuanClick(View view) {
        // Opens the user service agreement in WebpageActivity, which takes the page URL and title
        // as extras.
        Intent intent = new Intent(this, WebpageActivity.class);
        intent.putExtra("webpage_url", "http://www.app-server.example/file/xy.html");
        intent.putExtra("title", "用户服务协议");
        startActivity(intent);
    }
    @Event(R.id.weichat_rv)
    private void weChatLoginClik(View view){
        // The receiver is registered before the authorization request is sent so the result
        // broadcast can be received. On API 33 and later it is registered as not exported, so only
        // broadcasts from this app reach it.
        if (!isWeixinAvilible(this)) {
            showToast("要先安装微信哦～");
        } else {
            IntentFilter counterActionFilter = new IntentFilter(
                    "WECHAT_LOGIN_SUCCESS");
            weChatReceiver = new WeChatLoginSuccessReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.registerReceiver(weChatReceiver, counterActionFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.registerReceiver(weChatReceiver, counterActionFilter);
            }

            // Kept in the static SystemApplication.mIwapi field, readable from other code; the app
            // ID is registered before sendReq. The "snsapi_userinfo" scope asks WeChat for profile
            // access, and state is echoed back with the result.
            SystemApplication.mIwapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            // 将该app注册到微信
            SystemApplication.mIwapi.registerApp("YOUR_WECHAT_APP_ID");
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            SystemApplication.mIwapi.sendReq(req);
        }
    }


    /**
     * 判断微信是否安装
     *
     * @param context 上下文
     * @return true安装 false未安装
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for WeChat's package name; a null list counts as not
        // installed.
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Receives the WeChat result broadcast and forwards the intent to WeChatLogin.
     */
    private final class WeChatLoginSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            WechatUserInfoBean wechatUserInfoBean = (WechatUserInfoBean) intent.getSerializableExtra("userinfo");
            WeChatLogin(context, intent);
        }


        /**
         * Shows the progress dialog and copies the WeChat openid, avatar URL and nickname into the
         * fields that weiChatLogin and getLoginData read, then starts the server login. A missing
         * userinfo extra returns from inside the try, so no request is sent; any other exception
         * is printed and the request still goes out with whatever was set.
         */
        private void WeChatLogin(Context context, Intent intent) {
            try {
                showProgressDialog();
                WechatUserInfoBean userinfo = (WechatUserInfoBean) intent.getSerializableExtra("userinfo");
                if (userinfo == null) {
                    return;
                }
                userinfo.getNickname();
                openid = userinfo.getOpenid();
                userLogoUrl = userinfo.getHeadimgurl();
                nickName = userinfo.getNickname();
            } catch (Exception e) {
                e.printStackTrace();
            }
            weiChatLogin();
        }
    }

}
