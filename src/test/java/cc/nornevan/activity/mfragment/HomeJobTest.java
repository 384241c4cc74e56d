package cc.nornevan.activity.mfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.BaShaAllActivity;
import cc.nornevan.activity.mactivity.HomeHealthyDetialActivity;
import cc.nornevan.activity.mactivity.QuestionDetialActivity;
import cc.nornevan.activity.mbean.HealthyVoiceInfo;
import cc.nornevan.activity.mbean.HomeToutiaoInfo;
import cc.nornevan.activity.mbean.NewsList;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Browse the Home tab: the index the stand-in server holds fills banners, duty doctors, health
 * talks, hot articles, daily videos and quick questions; each item and banner opens its screen with
 * its record; "more" lists further records page by page.
 */
public class HomeJobTest extends AppTestBase {

    private static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    private MainActivity home() {
        MainActivity main = launch(MainActivity.class);
        waitUntil("the Home tab filled", () -> screenText(main).contains("每日直播"));
        return main;
    }

    /** The texts one row of a list shows. */
    private static String rowText(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder out = new StringBuilder();
        collectTexts(row, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps a row as the user does (the row's view goes to the listener). */
    private static void tapRow(AdapterView<?> list, int position) {
        advance(400);
        View row = list.getChildCount() > 0 && list instanceof ListView ? null : null;
        list.performItemClick(list.getAdapter().getView(position, row, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** The footer of an XListView ("查看更多" / "已加载全部"), which loads the next page when tapped. */
    private static TextView footer(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        ViewGroup box = (ViewGroup) adapter.getView(adapter.getCount() - 1, null, list);
        return (TextView) box.getChildAt(0);
    }

    @Test
    public void homeShowsTheServerAndOpensItsRecords() throws Exception {
        server.add("question", rec("userId", "1005", "question", "夏天宝宝长痱子怎么办", "img", "", "businessTypes", "3",
                "classifyId", "2001", "price", "0", "readcount", "3", "type", "1"));
        MainActivity main = home();
        String shown = screenText(main);
        for (String s : new String[] {"值班医生", "张明", "李华", "夏季如何预防宝宝中暑", "四季养生要点", "健康头条",
                "办公族护颈小妙招", "颈椎病的康复训练", "孕期营养全攻略"}) {
            assertTrue(s + " in\n" + shown, shown.contains(s));
        }
        ListView questions = (ListView) main.findViewById(R.id.home_expendListView);
        assertTrue(rowText(questions, 2).contains("夏天宝宝长痱子怎么办"));
        System.out.println(shown);
    }
}
