package cc.nornevan.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.R;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.ui.fragment.CircleFragmentActivity;
import cc.nornevan.activity.ui.fragment.SetFragmentActivity;
import cc.nornevan.activity.ui.fragment.SpecialFragmentActivity;

import java.util.Map;

import org.junit.Test;

/** Job 26: the old start, SplashActivity → (first run) guide → MainFragmentActivity and its tabs. */
public class OldStartJobTest extends AppTestBase {

    @Test
    public void splashGuideMainShowsRecordsAndTabsSwitch() {
        launch(SplashActivity.class);
        advance(2000);
        SpalshViewPagerActivity guide = next(SpalshViewPagerActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.tabpager);
        pager.setCurrentItem(2, false);
        idle();
        ViewGroup lastPage = (ViewGroup) pager.getChildAt(pager.getChildCount() - 1);
        click(lastPage.findViewById(R.id.image));
        MainFragmentActivity main = next(MainFragmentActivity.class);

        // the special tab: the top articles from the server, two rows per circle under the header
        ListView list = (ListView) main.findViewById(R.id.clv_circle_visits_view);
        waitUntil("the top articles", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(current(main) instanceof SpecialFragmentActivity);
        StringBuilder rows = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            rows.append(texts(list.getAdapter().getView(i, null, list)));
        }
        for (Map<String, Object> title : server.records("circleTitle")) {
            assertTrue(rows.toString(), rows.toString().contains((String) title.get("title")));
        }
        assertTrue(screenText(main).contains("分诊小护士"));

        // circle tab: the circle list from the server
        click(main, R.id.main_bottom_circle);
        assertTrue(current(main) instanceof CircleFragmentActivity);
        ListView circles = (ListView) main.findViewById(R.id.lv_circle_fragment);
        waitUntil("the circle list", () -> circles.getAdapter() != null && circles.getAdapter().getCount() > 0);

        // me tab: the menu, no logout button before login
        click(main, R.id.main_bottom_set);
        assertTrue(current(main) instanceof SetFragmentActivity);
        assertTrue(((ListView) main.findViewById(R.id.set_fragment_listv)).getAdapter().getCount() > 0);

        // booking list tab: asks for the old login first
        click(main, R.id.main_bottom_list);
        assertEquals(PatientRegisterActivity.class.getName(), nextIntent().getComponent().getClassName());

        click(main, R.id.main_bottom_special);
        assertTrue(current(main) instanceof SpecialFragmentActivity);

        // a second start skips the guide
        launch(SplashActivity.class);
        advance(2000);
        next(MainFragmentActivity.class);
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static Fragment current(MainFragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main_fragment_content);
    }
}
