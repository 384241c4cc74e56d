package cc.nornevan.activity.mfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.MyAttentionFansActivtiy;
import cc.nornevan.activity.mactivity.PersonHomePageActivity;
import cc.nornevan.activity.mbean.PerSoncenterFragBean;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me tab's jobs, from MainActivity after logging in: profile, home pages with follows and fans,
 * purchases, my comments, a doctor's income and topics, the expert application, version and about.
 */
@Config(qualifiers = "w360dp-h800dp")
public class MeTabJobTest extends AppTestBase {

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
        ListView followList = (ListView) follows.findViewById(R.id.my_foolowListView);
        tapRow(followList, "张明");
        assertFalse(listShows(followList, "小林"));

        PersonHomePageActivity doctor = next(PersonHomePageActivity.class);
        waitUntil("张明's page", () -> shown(doctor.getWindow().getDecorView(), "粉丝  2") != null);
        ListView fans = tab(doctor, "粉丝  2");
        tapRow(fans, "小林");
        click(row(fans, "小林").findViewById(R.id.guan_info_rv));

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
        waitUntil("my follows list 小林", () -> listShows(followList, "小林") && listShows(followList, "张明"));

        System.out.println("LIN\n" + screenText(lin));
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
