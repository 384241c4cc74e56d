package cc.nornevan.activity.mactivity;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class QaScratchTest extends AppTestBase {
    @Test
    public void scratch() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity main = login("13900000009");
        click(main, R.id.layout_home);
        click(main, R.id.kuaizhen_more_click);
        QuestionListActivity list = next(QuestionListActivity.class);
        waitUntil("tabs", () -> list.getSupportFragmentManager().getFragments().size() > 0);
        Fragment f = list.getSupportFragmentManager().getFragments().get(0);
        ListView lv = (ListView) f.getView().findViewById(R.id.lama_toutiao_list);
        waitUntil("rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 3);
        lv.performItemClick(null, 2, 0);
        QuestionDetialActivity d = next(QuestionDetialActivity.class);
        waitUntil("detail", () -> screenText(d).contains("很实用"));
        click(d, R.id.comments_lv);
        type(d, R.id.send_content_edit, "多喝水，少吃油腻");
        click(d, R.id.send_message_detial_btn);
        waitUntil("answer", () -> screenText(d).contains("多喝水，少吃油腻"));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println("DETAIL " + screenText(d));
        click(d, R.id.dianzan_rv);
        waitUntil("like", () -> server.records("like").size() == 5);
        idle();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        click(d, R.id.focus_btn);
        waitUntil("follow", () -> server.records("follow").size() == 4);
        idle();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println("DETAIL " + screenText(d));
    }
}
