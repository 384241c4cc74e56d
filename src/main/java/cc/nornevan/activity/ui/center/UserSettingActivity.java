/*
 * Settings screen that links each row of its layout to an action: changing the password, sharing,
 * feedback, the protocol and about pages, checking for updates, and logging out. onCreate finds
 * the views first and only then attaches listeners, so every listener depends on fields that
 * initView has already set. Logout goes through a confirmation dialog into unLogin, which ends the
 * chat connection and wipes stored user data before closing the screen. Changing the password
 * while logged out detours through registration and resumes in onActivityResult when result code
 * 111 comes back.
 */
package cc.nornevan.activity.ui.center;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.manager.XMPPServiceManager;
import cc.nornevan.activity.tools.ACache;
import cc.nornevan.activity.ui.WebpageActivity;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.susie.susiejar.tools.ApplicationTools;
import com.susie.susiejar.tools.PreferencesTools;
import com.susie.wechatopen.manager.WeChatManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.jivesoftware.smack.packet.Presence;

/**
 * 设置界面
 */
public class UserSettingActivity extends MingYiActivity {
    private LinearLayout mLlChangePwd;// 修改密码
    private RelativeLayout mRlHealthShare;// 健康分享
    private RelativeLayout mRlVersionsCheck;
    private RelativeLayout mRlProtocol;
    private RelativeLayout mRlSuggest;
    private RelativeLayout mRlAboutUs;
    /**
     * Holds the share dialog so WechtClickListener and MessageClickListener can dismiss it; each
     * showAlertDialog call replaces it with a new dialog.
     */
    private AlertDialog dlg;
    private Button mBtnQuit;// 退出登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window settings are applied before super.onCreate and setContentView, ahead of any
        // content being attached.
        ApplicationTools.hideTitle(this);
        ApplicationTools.screenPortrait(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting_layout);
        // Order matters: registerListener calls methods on the views found in initView, so running
        // it first would throw a NullPointerException.
        initView();
        loadDataAndShowUi();
        registerListener();
    }

    @Override
    public void initView() {
        mTitleManager = new TitleBarManager(this, getString(R.string.user_setting_setting_info),
                TitleBarManager.DISPLAY_MODE.left);
        mLlChangePwd = (LinearLayout) findViewById(R.id.ll_user_setting_change_pwd_layout);
        mRlHealthShare = (RelativeLayout) findViewById(R.id.rl_user_setting_health_share_layout);
        mRlVersionsCheck = (RelativeLayout) findViewById(R.id.rl_user_setting_versions_check_layout);
        mRlProtocol = (RelativeLayout) findViewById(R.id.rl_user_setting_flow_protocol_layout);
        mRlSuggest = (RelativeLayout) findViewById(R.id.rl_user_setting_suggest_layout);
        mRlAboutUs = (RelativeLayout) findViewById(R.id.rl_user_setting_about_us_layout);
        mBtnQuit = (Button) findViewById(R.id.btn_user_setting_quit_accounts);

        // Logged-out users never see the logout button; its listener is still attached later, but
        // a GONE view cannot be clicked.
        if (!isLogin()) {
            mBtnQuit.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing to load here; the method is overridden only because the base class declares it.
     */
    @Override
    public void loadDataAndShowUi() {
    }

    @Override
    public void registerListener() {
        mLlChangePwd.setOnClickListener(new UserSettingChangePwdClickListener());
        mRlHealthShare.setOnClickListener(new UserSettingHealthShareClickListener());
        mBtnQuit.setOnClickListener(new SettingQuitClickListener());

        mRlSuggest.setOnClickListener(new UserSettingFeedbackClickListener());
        mRlProtocol.setOnClickListener(new UserSettingProtocolClickListener());
        mRlVersionsCheck.setOnClickListener(new UserSettingVersionsCheckClickListener());
        mRlAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The about page reuses WebpageActivity with a bundled asset, passing the title
                // and URL under the extras webpage_title and webpage_url.
                Intent intent = new Intent(context, WebpageActivity.class);
                intent.putExtra("webpage_title", "关于我们");
                intent.putExtra("webpage_url", "file:///android_asset/html/about.html");
                startActivity(intent);
            }
        });
    }

    /**
     * 显示当前为最新版本
     */
    private void showCheckVersionDialogForNoUpdate() {
        // This local dlg shadows the field, so this dialog never replaces the share dialog that
        // the sharing listeners cancel.
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        // The custom layout is set on the window after show(), replacing the default dialog
        // content.
        window.setContentView(R.layout.user_setting_check_version_for_no_update_dialog);
        Button ok = (Button)window.findViewById(R.id.btnCancle);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    private void showAlertDialog() {
        // Stored in the field before showing so the share listeners below can cancel this exact
        // dialog.
        this.dlg = new android.app.AlertDialog.Builder(UserSettingActivity.this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.user_setting_invite_friend_dialog);
        Button cancle = (Button)window.findViewById(R.id.btnCancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        // Each share option closes the dialog itself before handing off the text.
        LinearLayout ll_wechat = (LinearLayout)window.findViewById(R.id.invite_firend_ll_wechat);
        ll_wechat.setOnClickListener(new WechtClickListener());
        LinearLayout ll_msg = (LinearLayout)window.findViewById(R.id.invite_firend_ll_message);
        ll_msg.setOnClickListener(new MessageClickListener());
    }

    private class WechtClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dlg.cancel();
            // The manager is initialised with this context on every click, right before the
            // share_text string is sent.
            WeChatManager.getInstance().initManager(context);
            WeChatManager.getInstance().shareText(getString(R.string.share_text), 0);
        }
    }

    private class MessageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dlg.cancel();
            ApplicationTools.sendSms(context, getString(R.string.share_text));
        }
    }

    /**
     * 退出
     */
    private void unLogin() {
        // Each stage has its own try, so a failed server-side logout still lets the local cleanup
        // below run.
        try {
            unLoginByUserName();// 服务器端下线
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                // Failures here are swallowed silently; the presence update needs the connection,
                // which is why it runs before the connection is set to null.
                XMPPServiceManager.getInstance().updateStateToUnAvailable(
                        mApplication.getConnection());
            } catch (Exception e) {
            }

            mApplication.setmConnection(null);
            // Removes the stored user info group and only the isLogin key from the config group,
            // then clears the in-memory user.
            PreferencesTools.clear("UserInfoEntity");
            PreferencesTools.remove("ConfigEntity", "isLogin");
            mApplication.setUserInfo(null);

            // Clears the whole ACache, not just login data, for example the login_result_code
            // entry written by the password listener.
            ACache.get(context).clear();
            mApplication.sendAccountChangeBroadcast();

            // Sends the fixed value -10 under the extra "number" to receivers of this action.
            Intent intent = new Intent("mainfragment_notify_tv_number");
            intent.putExtra("number", -10);
            sendBroadcast(intent);

            // Reached only if no step above threw; if one did, the exception is printed and the
            // screen stays open.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录并断开连接
     */
    public boolean unLoginByUserName() {
        // Returns true only when the disconnect with an unavailable presence finishes; any
        // exception, including from a null connection, gives false. unLogin ignores the result.
        boolean flag = false;
        try {
            Presence presence = new Presence(Presence.Type.unavailable);
            mApplication.getConnection().disconnect(presence);
            System.out.println(mApplication.getConnection() + "退出即时通讯服务器成功！");
            flag = true;
        } catch (Exception e) {
            flag = false;
            System.out.println("退出即时通讯服务器失败！");
        }
        return flag;
    }

    /**
     * 退出登录
     */
    private final class SettingQuitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The positive button runs the full unLogin sequence; the negative button only
            // dismisses the dialog.
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(getString(R.string.user_setting_string_001));
            dialog.setMessage(getString(R.string.user_setting_string_002));

            dialog.setPositiveButton(getString(R.string.user_setting_string_003),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unLogin();
                        }
                    });
            dialog.setNegativeButton(getString(R.string.user_setting_string_004),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            dialog.create().show();
        }

    }

    /**
     * 修改密码
     */
    private final class UserSettingChangePwdClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Logged-in users go straight to the password screen; everyone else has to register
            // first.
            if (isLogin()) {
                startActivity(new Intent(context, ChangePwdActivity.class));
            } else {
                // Stores "111" under login_result_code, then starts registration with request code
                // 111.
                ACache.get(context).put("login_result_code", "111");
                Intent intent = new Intent(context, PatientRegisterActivity.class);
                startActivityForResult(intent, 111);
            }
        }
    }

    /**
     * 反馈意见
     */
    private final class UserSettingFeedbackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(context, FeedbackActivity.class));
        }
    }

    /**
     * 健康分享
     */
    private final class UserSettingHealthShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showAlertDialog();
        }
    }

    /**
     * 流程和协议
     */
    private final class UserSettingProtocolClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, WebpageActivity.class);
            intent.putExtra("webpage_title", "流程和协议");
            intent.putExtra("webpage_url", "file:///android_asset/html/userprotocol.html");
            startActivity(intent);
        }
    }

    /**
     * 版本更新
     */
    private final class UserSettingVersionsCheckClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Allows the check on any network, not only Wi-Fi, and sets the listener before
            // update() so the result reaches it.
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.setUpdateListener(UmengUpdate());
            UmengUpdateAgent.update(context);
        }

        private UmengUpdateListener UmengUpdate() {

            UmengUpdateListener UmengUpdate = new UmengUpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                    // Any status other than 0, 1 or 3 matches no case, so the user gets no
                    // feedback.
                    switch (updateStatus) {
                        case 0: // has update
                            UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                            break;
                        case 1: // has no update
                            showCheckVersionDialogForNoUpdate();
                            break;
                        case 3: // time out
                            Toast.makeText(context, "超时", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            };
            return UmengUpdate;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode: any activity started for a result that
        // returns 111 opens the password screen, such as registration launched above.
        if (resultCode == 111) {
            startActivity(new Intent(context, ChangePwdActivity.class));
        }
    }

    @Override
    protected void onResume() {
        // The analytics resume report here is paired with the pause report in onPause, so tracked
        // sessions cover only the time the screen is visible.
        super.onResume();
        // 统计用
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计用
        MobclickAgent.onPause(this);
    }
}
