package cc.nornevan.activity.mactivity;

import android.widget.AdapterView;
import android.widget.ListView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.PerSoncenterFragBean;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class QaScratch2Test extends AppTestBase {
    @Test
    public void scratch() throws Exception {
        ShadowLog.stream = System.out;
        Map<String, Object> c = new HashMap<>();
        c.put("questionId", "3001"); c.put("userId", "1002"); c.put("content", "注意补水"); c.put("topicType", "1"); c.put("contentType", "0");
        server.add("comment", c);
        MainActivity main = login("13800000002");
        click(main, R.id.layout_mine);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.person_grid);
        waitUntil("grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        int pos = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((PerSoncenterFragBean) grid.getAdapter().getItem(i)).getId() == 5) pos = i;
        }
        grid.performItemClick(null, pos, 0);
        MyEvaluateActivity ev = next(MyEvaluateActivity.class);
        ListView lv = (ListView) ev.findViewById(R.id.my_eveluate_lv);
        waitUntil("my comments", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
        idle();
        System.out.println("EV " + screenText(ev));
        lv.performItemClick(null, 1, 0);
        HomeQuestionDetialActivity hq = next(HomeQuestionDetialActivity.class);
        waitUntil("thread", () -> screenText(hq).contains("先物理降温"));
        System.out.println("HQ " + screenText(hq));
        ListView thread = (ListView) hq.findViewById(R.id.question_detial_listview);
        android.view.View row = null;
        for (int i = 0; i < thread.getChildCount(); i++) {
            android.view.View ch = thread.getChildAt(i);
            if (thread.getPositionForView(ch) == thread.getHeaderViewsCount()) row = ch;
        }
        click(row.findViewById(R.id.chat_doctor_img));
        MyAskQuestionListActivity chat = awaitNext(MyAskQuestionListActivity.class);
        idle();
        System.out.println("CHAT " + screenText(chat));
        type(chat, R.id.send_content_edit, "您好，孩子现在体温多少？");
        click(chat, R.id.ask_question_send_btn);
        waitUntil("saved", () -> server.records("answer").size() == 4);
        type(chat, R.id.send_content_edit, "记得多喝水");
        click(chat, R.id.ask_question_send_btn);
        waitUntil("saved2", () -> server.records("answer").size() == 5);
        ListView ml = (ListView) chat.findViewById(R.id.message_list);
        waitUntil("listed", () -> ml.getAdapter().getCount() >= 2 + 2 + 1);
        for (int i = 0; i < ml.getAdapter().getCount(); i++) System.out.println("ITEM " + ml.getAdapter().getItem(i));
        System.out.println("CHAT " + screenText(chat));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        advance(1000); idle();
        shot(chat, "chat");
        shot(hq, "hq");
    }

    static void shot(android.app.Activity a, String name) throws Exception {
        android.view.View root = a.getWindow().getDecorView();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(root.getWidth(),1), Math.max(root.getHeight(),1), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/qa-" + name + ".png")) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
    }
}
