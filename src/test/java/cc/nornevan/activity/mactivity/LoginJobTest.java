/*
 * Exercises phone-and-code login, started by MainActivity for a result, and logout from the Me
 * tab. loginFor pops the started-for-result record, checks its request code and returns the
 * launched LoginActivity. askCode enters the fixed phone number, asks for a code and reads the
 * issued code back from the server. After login each test hands MainActivity a result for the
 * recorded intent. The request code then decides what follows: the Me tab for REQUEST_MINE_LOGIN,
 * MessageActivity for REQUEST_MESSAGE_LOGIN.
 */
package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mfragment.HomeFrag;
import cc.nornevan.activity.mfragment.PersonCenterFrag;
import cc.nornevan.activity.mutils.UserUtils;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in with phone and SMS code from the Me tab or the Home message icon, and log out from Me: the
 * stand-in server issues the code and keeps the user; a wrong or empty code is refused.
 */
public class LoginJobTest extends AppTestBase {

    /**
     * Its last four digits, 5678, form the display name checked on the Me tab after login.
     */
    private static final String PHONE = "13812345678";

    /** The login screen MainActivity started for this request code. */
    private static LoginActivity loginFor(MainActivity main, int requestCode, ShadowActivity.IntentForResult[] started) {
        // Written into the caller's one-slot array so the test can later pass started[0].intent to
        // receiveResult.
        started[0] = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, started[0].requestCode);
        return next(LoginActivity.class);
    }

    /** Types the phone and asks the server for a code; returns the code it issued. */
    private String askCode(LoginActivity login) {
        type(login, R.id.et_userphone, PHONE);
        click(login, R.id.get_btn);
        // Two waits: the server records the code first, then the screen shows its sent toast.
        // Reading the code after both makes sure the request has finished.
        waitUntil("the SMS code", () -> server.lastSmsCode(PHONE) != null);
        waitUntil("the code's toast", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return server.lastSmsCode(PHONE);
    }

    @Test
    public void newPhoneLogsInFromMeShowsTheUserAndLogsOut() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.layout_mine);
        // A one-slot array lets loginFor hand back the started-for-result record alongside the
        // LoginActivity it returns.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        LoginActivity login = loginFor(main, MainActivity.REQUEST_MINE_LOGIN, started);

        type(login, R.id.et_yanzhengma, askCode(login));
        click(login, R.id.login_btn);
        // A successful login finishes the login screen, so waiting on that covers the server round
        // trip.
        waitUntil("login", () -> login.isFinishing());
        assertTrue(UserUtils.isLogin());
        assertEquals(PHONE, UserUtils.getUserPhone());
        // The chat client is expected to be logged in under the phone number as its user name.
        assertEquals(PHONE, EMClient.getInstance().getCurrentUser());
        // If several user rows share the phone the last one wins; with none, user stays null and
        // the get below throws.
        Map<String, Object> user = null;
        for (Map<String, Object> u : server.records("user")) {
            if (PHONE.equals(u.get("mobile"))) {
                user = u;
            }
        }
        // The push registration id of the device must be stored on the user row as regid.
        assertEquals(JPushInterface.getRegistrationID(login), user.get("regid"));

        // back on MainActivity: the Me tab with this user
        shadowOf(main).receiveResult(started[0].intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(main.currentFrag instanceof PersonCenterFrag);
        // The display name is the fixed prefix plus the phone's last four digits.
        waitUntil("Me shows the user", () -> screenText(main).contains("用户5678"));

        // log out: confirm in the popup, back to a fresh, logged-out Home
        click(main, R.id.my_rv6);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确定注销当前用户吗？", ((TextView) pop.getContentView().findViewById(R.id.tip)).getText().toString());
        click(pop.getContentView().findViewById(R.id.queren));
        // Logging out finishes this MainActivity and starts a fresh one, taken with next() below.
        assertTrue(main.isFinishing());
        assertFalse(UserUtils.isLogin());
        MainActivity home = next(MainActivity.class);
        assertNull(EMClient.getInstance().getCurrentUser());
        assertTrue(home.currentFrag instanceof HomeFrag);
        assertFalse(screenText(home).contains("用户5678"));
        click(home, R.id.layout_mine);
        // In the fresh Home, Me again starts LoginActivity with the same request code, showing the
        // login is gone.
        assertEquals(MainActivity.REQUEST_MINE_LOGIN, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void wrongOrEmptyEntriesAreRefusedThenTheMessageIconOpensMessages() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.message_click_layout);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        LoginActivity login = loginFor(main, MainActivity.REQUEST_MESSAGE_LOGIN, started);

        click(login, R.id.get_btn);
        // An empty phone is refused locally, with no server call.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_userphone, "12345");
        click(login, R.id.get_btn);
        // "12345" is too short for a phone number, so it gets the format toast.
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        String code = askCode(login);
        click(login, R.id.login_btn);
        // Login with an empty code field is refused before anything is sent.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Picks a code sure to differ from the issued one: "111111" if the server issued "000000",
        // else "000000".
        type(login, R.id.et_yanzhengma, "000000".equals(code) ? "111111" : "000000");
        click(login, R.id.login_btn);
        // The wrong code is refused by the server, so the toast is awaited. The user stays logged
        // out and the screen stays open.
        waitUntil("the server's refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserUtils.isLogin());
        assertFalse(login.isFinishing());

        type(login, R.id.et_yanzhengma, code);
        click(login, R.id.login_btn);
        waitUntil("login", () -> login.isFinishing());
        shadowOf(main).receiveResult(started[0].intent, Activity.RESULT_CANCELED, null);
        idle();
        // With REQUEST_MESSAGE_LOGIN the result leads on to MessageActivity.
        assertEquals(MessageActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void protocolOpensInWebpageAndWeChatAsksForTheApp() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.layout_mine);
        LoginActivity login = loginFor(main, MainActivity.REQUEST_MINE_LOGIN, new ShadowActivity.IntentForResult[1]);

        click(login, R.id.deal_rv);
        WebpageActivity page = next(WebpageActivity.class);
        assertTrue(screenText(page).contains("用户服务协议"));
        WebView web = (WebView) page.findViewById(R.id.wv_webpage_activity_page);
        // The shadow WebView reports the last URL loaded; only its path ending is fixed.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/file/xy.html"));

        // the WeChat stand-in: no WeChat app on the device
        click(login, R.id.weichat_rv);
        // With no such app installed on the test device, the button only toasts and starts
        // nothing.
        assertEquals("要先安装微信哦～", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
