package cc.nornevan.activity.mactivity;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class QaScratchTest extends AppTestBase {
    @Test
    public void scratch() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity main = login("13900000009");
        click(main, R.id.layout_home);
        click(main, R.id.kuaizhen_more_click);
        QuestionListActivity list = next(QuestionListActivity.class);
        waitUntil("tabs", () -> list.getSupportFragmentManager().getFragments().size() > 0);
        idle();
        Fragment f = list.getSupportFragmentManager().getFragments().get(0);
        ListView lv = (ListView) f.getView().findViewById(R.id.lama_toutiao_list);
        waitUntil("rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
        System.out.println("SCREEN " + screenText(list));
        System.out.println("COUNT " + lv.getAdapter().getCount() + " headers " + lv.getHeaderViewsCount());
        lv.performItemClick(null, 2, 0);
        QuestionDetialActivity d = next(QuestionDetialActivity.class);
        waitUntil("detail", () -> screenText(d).contains("很实用"));
        System.out.println("DETAIL " + screenText(d));
    }
}
