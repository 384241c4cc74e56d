package cc.nornevan.activity.mactivity;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;

import org.junit.Test;

public class ArticleScratchTest extends AppTestBase {

    @Test
    public void walk() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity main = login("13900000001");
        click(main, R.id.layout_message);
        idle();
        waitUntil("articles", () -> {
            ListView l = (ListView) main.findViewById(R.id.toutiao_list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 2;
        });
        ListView list = (ListView) main.findViewById(R.id.toutiao_list);
        System.out.println("SCREEN:\n" + screenText(main));
        ListAdapter a = list.getAdapter();
        System.out.println("count " + a.getCount());
        shadowOf(list).performItemClick(1);
        HomeHealthyDetialActivity d = next(HomeHealthyDetialActivity.class);
        advance(2000);
        System.out.println("DETAIL:\n" + screenText(d));
        type(d, R.id.home_frag_eveluate, "很有帮助");
        click(d, R.id.eveluate_send_btn);
        waitUntil("comment", () -> ((ListView) d.findViewById(R.id.healthy_pinglun_lv)).getAdapter() != null
                && ((ListView) d.findViewById(R.id.healthy_pinglun_lv)).getAdapter().getCount() > 0);
        advance(500);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("DETAIL2:\n" + screenText(d));
        ListView cl = (ListView) d.findViewById(R.id.healthy_pinglun_lv);
        shadowOf(cl).performItemClick(0);
        HomeEveluateDetialActivity e = next(HomeEveluateDetialActivity.class);
        advance(1500);
        System.out.println("EVE:\n" + screenText(e));
        type(e, R.id.home_frag_reply, "谢谢");
        click(e, R.id.reply_send_btn);
        advance(1500);
        waitUntil("reply", () -> server.records("reply").size() > 1);
        advance(1500);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        click(e, R.id.home_frag_dianzan);
        waitUntil("like", () -> server.records("like").size() > 4);
        advance(1500);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("EVE2:\n" + screenText(e));
        System.out.println("DETAIL3:\n" + screenText(d));
    }
}
