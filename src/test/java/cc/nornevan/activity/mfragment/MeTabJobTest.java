package cc.nornevan.activity.mfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.SystemApplication;
import cc.nornevan.activity.mactivity.MyAttentionFansActivtiy;
import cc.nornevan.activity.mactivity.PersonHomePageActivity;
import cc.nornevan.activity.mactivity.UserInfoEditActivity;
import cc.nornevan.activity.mbean.PerSoncenterFragBean;
import cc.nornevan.activity.mbean.UserInfo;
import cc.nornevan.activity.mutils.UserUtils;

import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.xutils.ex.DbException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me tab's jobs, from MainActivity after logging in: profile, home pages with follows and fans,
 * purchases, my comments, a doctor's income and topics, the expert application, version and about.
 */
@Config(qualifiers = "w360dp-h800dp")
public class MeTabJobTest extends AppTestBase {

    private static final String PHONE = "13812345678";

    /** Logs in from the Me tab, then taps 我的 again, which now shows the Me tab. */
    private MainActivity me(String phone) {
        MainActivity main = login(phone);
        click(main, R.id.layout_mine);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.person_grid);
        waitUntil("the Me grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        idle();
        return main;
    }

    /** Taps the Me grid item with this label. */
    private static void tapItem(MainActivity main, String label) {
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.person_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(((PerSoncenterFragBean) grid.getAdapter().getItem(i)).getTypeName())) {
                advance(400);
                grid.performItemClick(grid.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** The first shown view under root whose text starts with this. */
    private static View shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the list row showing this text and returns the row. */
    private static View row(ListView list, String text) {
        View[] found = new View[1];
        waitUntil("a row with " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shown(list.getChildAt(i), text) != null) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void tapRow(ListView list, String text) {
        View row = row(list, text);
        advance(400);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    private static boolean listShows(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** The latest toast's text, also of the app's own toast view (showToast2). */
    private static String toast() {
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            View notice = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_notice);
            if (notice != null) {
                return ((TextView) notice).getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private boolean follows(String userId, String toUserId) {
        for (Map<String, Object> f : server.records("follow")) {
            if (userId.equals(String.valueOf(f.get("userId"))) && toUserId.equals(String.valueOf(f.get("toUserId")))) {
                return true;
            }
        }
        return false;
    }

    /** Another screen covers this one. */
    private static void away(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        idle();
    }

    /** The screen on top finished: this one shows again. */
    private static void back(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    /** The stored user with this phone. */
    private Map<String, Object> user(String phone) {
        for (Map<String, Object> u : server.records("user")) {
            if (phone.equals(u.get("mobile"))) {
                return u;
            }
        }
        throw new AssertionError("no user " + phone);
    }

    /** The logged-in user's row in fitness.db. */
    private static UserInfo dbUser() throws DbException {
        return SystemApplication.mDbManager.selector(UserInfo.class).where("userId", "=", UserUtils.getUserId()).findFirst();
    }

    /**
     * A new user edits the profile from Me: an empty nickname is refused, a saved one is kept on the
     * server, in the preferences, in fitness.db and on Me; leaving with changes asks first, where
     * 取消 saves through the popup and 确认 drops the change.
     */
    @Test
    public void editedNicknameIsKeptAndUnsavedChangesAreAskedFor() throws DbException {
        MainActivity main = me(PHONE);
        assertNull(shown(main.getWindow().getDecorView(), "我的收入"));
        assertNull(shown(main.getWindow().getDecorView(), "发布话题"));
        click(main, R.id.doctor_set_rv);
        away(main);
        UserInfoEditActivity edit = next(UserInfoEditActivity.class);
        waitUntil("the profile", () -> "用户5678".equals(((EditText) edit.findViewById(R.id.user_nick_edit)).getText().toString()));

        type(edit, R.id.user_nick_edit, "  ");
        click(edit, R.id.bar_right);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        type(edit, R.id.user_nick_edit, "晨跑的阿杰");
        type(edit, R.id.user_age_edit, "32");
        type(edit, R.id.user_sign_edit, "每天一万步");
        click(edit, R.id.bar_right);
        waitUntil("the save", edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("晨跑的阿杰", user(PHONE).get("Name"));
        assertEquals("32", user(PHONE).get("age"));
        assertEquals("每天一万步", user(PHONE).get("sign"));
        assertEquals("晨跑的阿杰", UserUtils.getUserNickName());
        assertEquals("晨跑的阿杰", dbUser().getName());
        assertEquals("32", dbUser().getAge());
        back(main);
        waitUntil("Me shows the new nickname", () -> screenText(main).contains("晨跑的阿杰"));

        // back with a changed sign: 取消 keeps editing by saving it
        click(main, R.id.doctor_set_rv);
        UserInfoEditActivity edit2 = next(UserInfoEditActivity.class);
        waitUntil("the profile", () -> "每天一万步".equals(((EditText) edit2.findViewById(R.id.user_sign_edit)).getText().toString()));
        type(edit2, R.id.user_sign_edit, "周末爬山");
        click(edit2, R.id.bar_back);
        PopupWindow ask = popup();
        assertEquals("是否放弃保存", ((TextView) ask.getContentView().findViewById(R.id.tip)).getText().toString());
        click(ask.getContentView().findViewById(R.id.cancle));
        waitUntil("the save from the popup", edit2::isFinishing);
        assertEquals("周末爬山", user(PHONE).get("sign"));
        assertEquals("周末爬山", dbUser().getSign());
        assertEquals("晨跑的阿杰", user(PHONE).get("Name"));

        // back with a changed nickname: 确认 drops it
        click(main, R.id.doctor_set_rv);
        UserInfoEditActivity edit3 = next(UserInfoEditActivity.class);
        waitUntil("the profile", () -> "周末爬山".equals(((EditText) edit3.findViewById(R.id.user_sign_edit)).getText().toString()));
        type(edit3, R.id.user_nick_edit, "阿杰");
        click(edit3, R.id.bar_back);
        click(popup().getContentView().findViewById(R.id.queren));
        assertTrue(edit3.isFinishing());
        assertEquals("晨跑的阿杰", user(PHONE).get("Name"));
        assertEquals("晨跑的阿杰", UserUtils.getUserNickName());
    }

    /**
     * 小周 (1005) follows 张明; from my follows to 张明's page, from his fans to 小林's page, 小周
     * follows 小林: my follow list and 小林's fans change, then unfollowing takes it back.
     */
    @Test
    public void followingAUserChangesTheFollowAndFanLists() {
        MainActivity main = me("13900000002");
        assertEquals("1", ((TextView) main.findViewById(R.id.guanzhu_num)).getText().toString());
        click(main, R.id.my_guanzhu_rv);
        MyAttentionFansActivtiy follows = next(MyAttentionFansActivtiy.class);
        assertEquals("我的关注", ((TextView) follows.findViewById(R.id.bar_title)).getText().toString());
        ListView followList = (ListView) follows.findViewById(R.id.my_foolowListView);
        tapRow(followList, "张明");
        assertFalse(listShows(followList, "小林"));

        ActivityController<PersonHomePageActivity> doctorPage = nextController(PersonHomePageActivity.class);
        PersonHomePageActivity doctor = doctorPage.get();
        waitUntil("张明's page", () -> shown(doctor.getWindow().getDecorView(), "粉丝  2") != null);
        ListView fans = tab(doctor, "粉丝  2");
        tapRow(fans, "小林");
        click(row(fans, "小林").findViewById(R.id.guan_info_rv));
        doctorPage.pause();

        PersonHomePageActivity lin = next(PersonHomePageActivity.class);
        waitUntil("小林's page", () -> screenText(lin).contains("爱运动"));
        assertTrue(lin.findViewById(R.id.guanzhu_before_rv).isShown());
        click(lin, R.id.add_guanzhu_text);
        PopupWindow ask = popup();
        assertEquals("是否添加关注", ((TextView) ask.getContentView().findViewById(R.id.tip)).getText().toString());
        click(ask.getContentView().findViewById(R.id.queren));
        waitUntil("the follow", () -> "关注成功".equals(toast()));
        assertTrue(follows("1005", "1004"));
        assertEquals("已关注", ((TextView) lin.findViewById(R.id.add_guanzhu_text)).getText().toString());
        assertTrue(lin.findViewById(R.id.rl_bottom).isShown());
        // the follow list behind reloads on the popup's broadcast
        waitUntil("小林 among my follows", () -> listShows(followList, "小林") && listShows(followList, "张明"));

        // back on 张明's page, which reloads for a followed user
        click(lin, R.id.bar_back);
        assertTrue(lin.isFinishing());
        doctorPage.resume();
        waitUntil("张明's page again", () -> shown(doctor.getWindow().getDecorView(), "粉丝  2") != null);
        assertEquals(4, ((ViewPager) doctor.findViewById(R.id.home_pager_viewpager)).getAdapter().getCount());
        click(doctor, R.id.bar_back);

        // 小林's fans now include 小周; unfollowing from his page takes both lists back
        tapRow(followList, "小林");
        PersonHomePageActivity lin2 = next(PersonHomePageActivity.class);
        waitUntil("小林's page again", () -> shown(lin2.getWindow().getDecorView(), "粉丝  2") != null);
        assertTrue(lin2.findViewById(R.id.rl_bottom).isShown());
        ListView linFans = tab(lin2, "粉丝  2");
        row(linFans, "小周");
        row(linFans, "张明");
        click(lin2, R.id.add_guanzhu_text2);
        PopupWindow cancel = popup();
        assertEquals("是否取消关注", ((TextView) cancel.getContentView().findViewById(R.id.tip)).getText().toString());
        click(cancel.getContentView().findViewById(R.id.queren));
        waitUntil("the unfollow", () -> "已取消关注".equals(toast()));
        assertFalse(follows("1005", "1004"));
        assertTrue(lin2.findViewById(R.id.guanzhu_before_rv).isShown());
        waitUntil("小林 gone from my follows", () -> !listShows(followList, "小林") && listShows(followList, "张明"));
    }

    /** The next activity the app started, created and shown, with its controller. */
    private static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps the home page's tab with this title; returns the list of the page it shows. */
    private static ListView tab(PersonHomePageActivity page, String title) {
        View tab = shown(page.getWindow().getDecorView(), title);
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        click(tab);
        ViewPager pager = (ViewPager) page.findViewById(R.id.home_pager_viewpager);
        Fragment shown = page.getSupportFragmentManager().getFragments().get(pager.getCurrentItem());
        assertTrue(shown.getUserVisibleHint());
        return (ListView) shown.getView().findViewById(R.id.home_pager_listview);
    }
}
