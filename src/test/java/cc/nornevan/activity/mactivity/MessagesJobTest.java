/*
 * Drives MessageActivity from the Home message icon. With a login it lists the user's questions,
 * and its second tab lists the server's notices. Each notice opens a screen chosen by its type and
 * is marked read on the server. Without a login the icon first goes through LoginActivity, then on
 * to MessageActivity. Row clicks go through clickRow, which waits out a click guard and clicks a
 * shown child. notice() looks up a notice's server row by id so its status can be checked.
 */
package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mutils.UserUtils;

import java.util.Map;

import org.junit.Test;

/**
 * Messages and notices: the Home message icon opens MessageActivity, whose first tab lists the
 * questions I asked and whose second lists the server's notices; a notice opens by its type (0 the
 * notice's text, 1 the phone consultation order it is about, 2 the question it is about).
 */
public class MessagesJobTest extends AppTestBase {

    /** Clicks the shown row at this position of the list (the header is position 0), after xUtils' 300 ms guard. */
    private static void clickRow(ListView list, int position) {
        // Both clocks are moved past the 300 ms guard: the scheduler by 400 ms and wall time by
        // 310 ms, so the guard passes whichever one it reads.
        advance(400);
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The child index is the position minus the first visible position, for example position 2
        // with position 0 first is child 2; a row off screen gives null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " is not shown", row);
        // The adapter's item id for the position is passed, as a real click would pass it.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Ids are compared as strings via String.valueOf, so numeric and string ids both match; with
     * no match it returns null.
     */
    private Map<String, Object> notice(String id) {
        for (Map<String, Object> n : server.records("notice")) {
            if (id.equals(String.valueOf(n.get("id")))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void noticesAreListedAndEachTypeOpensItsRecord() {
        MainActivity main = login("13900000001");
        click(main, R.id.message_click_layout);
        MessageActivity messages = next(MessageActivity.class);
        waitUntil("my questions", () -> screenText(messages).contains("孩子发烧38.5度，精神还好，需要去医院吗？"));
        // The question list shows each question's answer state; this one is answered.
        assertTrue(screenText(messages).contains("已回复"));
        ListView list = (ListView) messages.findViewById(R.id.message_xListView);
        clickRow(list, 1);
        // Position 1 is the first question after the header, and its intent carries questionId
        // 3001.
        assertEquals("3001", nextIntent().getStringExtra("questionId"));

        click(messages, R.id.rb2);
        waitUntil("the notices", () -> screenText(messages).contains("欢迎使用，祝您健康。"));
        String shown = screenText(messages);
        assertTrue(shown.contains("您预约的电话咨询已确认，请按时接听。"));
        assertTrue(shown.contains("张明医生回答了您的问题。"));
        assertTrue(shown.contains("未读"));

        // newest first: 3703 (type 1), 3702 (type 0), 3701 (type 2)
        clickRow(list, 2);
        // Position 2 is type-0 notice 3702, which opens InformDetialActivity; opening it sets its
        // server status to "1".
        InformDetialActivity inform = next(InformDetialActivity.class);
        waitUntil("the notice text", () -> screenText(inform).contains("欢迎使用，祝您健康。"));
        assertEquals("1", String.valueOf(notice("3702").get("status")));

        clickRow(list, 1);
        // Position 1 is type-1 notice 3703, which opens the phone consultation order it is about.
        InformPhoneDetialActivity phone = next(InformPhoneDetialActivity.class);
        waitUntil("the order", () -> screenText(phone).contains("2025-06-02 09:00-10:00"));
        String order = screenText(phone);
        assertTrue(order.contains("赵医生"));
        assertTrue(order.contains("小林"));
        assertTrue(order.contains("接听电话:\n13900000001"));
        assertTrue(order.contains("反复咳嗽"));
        // Marking the notice read reaches the server asynchronously, so the test waits on the
        // status.
        waitUntil("the notice read", () -> "1".equals(String.valueOf(notice("3703").get("status"))));

        clickRow(list, 3);
        // Position 3 is type-2 notice 3701, which opens the question it is about.
        QuestionDetialActivity question = next(QuestionDetialActivity.class);
        waitUntil("the question", () -> screenText(question).contains("孩子发烧38.5度"));

        // the tab, opened again, shows what was read
        click(messages, R.id.rb2);
        // Clicking the tab again reloads the notices, now showing the read label.
        waitUntil("the notices again", () -> screenText(messages).contains("已读"));
    }

    @Test
    public void messageIconAsksForLoginFirstAndAnEmptyListSaysSo() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.message_click_layout);
        // Logged out, the icon starts LoginActivity for a result instead of the messages.
        Intent loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        // The login screen is launched with the exact intent MainActivity started.
        LoginActivity login = launch(LoginActivity.class, loginIntent);
        type(login, R.id.et_userphone, "13800000003");
        click(login, R.id.get_btn);
        waitUntil("the SMS code", () -> server.lastSmsCode("13800000003") != null);
        type(login, R.id.et_yanzhengma, server.lastSmsCode("13800000003"));
        click(login, R.id.login_btn);
        // Waits on the saved login rather than on the screen finishing.
        waitUntil("login", UserUtils::isLogin);
        // RESULT_OK for the recorded intent makes MainActivity go on to MessageActivity.
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, null);

        // a doctor who was asked nothing
        MessageActivity messages = next(MessageActivity.class);
        // A new phone's user has asked nothing, so the list shows its empty tip.
        waitUntil("the empty tip", () -> screenText(messages).contains("当前暂无消息"));
    }
}
