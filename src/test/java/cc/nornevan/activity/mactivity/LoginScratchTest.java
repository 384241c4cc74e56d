package cc.nornevan.activity.mactivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.webkit.WebView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mutils.UserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginScratchTest extends AppTestBase {
    @Test
    public void scratch() {
        ShadowLog.stream = System.out;
        MainActivity main = login("13800001111");
        Intent i = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(i, Activity.RESULT_CANCELED, null);
        waitUntil("name", () -> screenText(main).contains("用户1111"));
        System.out.println("MAIN\n" + screenText(main));
        System.out.println("USERS " + server.records("user"));
        click(main, R.id.my_rv6);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("POP " + pop.isShowing());
        click(pop.getContentView().findViewById(R.id.queren));
        System.out.println("finishing " + main.isFinishing() + " login " + UserUtils.isLogin());
        MainActivity main2 = next(MainActivity.class);
        idle();
        System.out.println("MAIN2\n" + screenText(main2));
        click(main2, R.id.layout_mine);
        System.out.println("NEXT " + shadowOf(main2).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void scratch2() {
        ShadowLog.stream = System.out;
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.message_click_layout);
        Intent i = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity login = launch(LoginActivity.class, i);
        click(login, R.id.deal_rv);
        WebpageActivity web = next(WebpageActivity.class);
        System.out.println("WEB " + screenText(web) + shadowOf((WebView) web.findViewById(R.id.wv_webpage_activity_page)).getLastLoadedUrl());
        click(login, R.id.weichat_rv);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        Intent b = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class);
        b.putExtra("openid", "wx-1");
        b.putExtra("nickName", "微信名");
        BindPhoneActivity bind = launch(BindPhoneActivity.class, b);
        System.out.println("BIND\n" + screenText(bind));
        type(bind, R.id.et_userphone, "13800002222");
        click(bind, R.id.get_btn);
        waitUntil("code", () -> server.lastSmsCode("13800002222") != null);
        type(bind, R.id.et_yanzhengma, server.lastSmsCode("13800002222"));
        click(bind, R.id.login_btn);
        waitUntil("login", UserUtils::isLogin);
        waitUntil("finish", bind::isFinishing);
        System.out.println("USERS " + server.records("user"));
        shadowOf(main).receiveResult(i, Activity.RESULT_CANCELED, null);
        idle();
        System.out.println("NEXT " + nextIntent());
    }
}
