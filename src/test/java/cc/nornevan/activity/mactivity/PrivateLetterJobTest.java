package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Private letters: the conversation list under Messages, the conversation itself (send, delete), and
 * the letter button on a user's home page, which opens (or creates) the session first.
 */
public class PrivateLetterJobTest extends AppTestBase {

    /** The shown row at this list position. */
    private static View row(ListView list, int position) {
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " is not shown", row);
        return row;
    }

    private static Map<String, Object> letter(Iterable<Map<String, Object>> letters, String content) {
        for (Map<String, Object> l : letters) {
            if (content.equals(String.valueOf(l.get("content")))) {
                return l;
            }
        }
        return null;
    }

    @Test
    public void letterIsSentStoredListedAndDeleted() {
        MainActivity main = login("13900000001");
        click(main, R.id.message_click_layout);
        MessageActivity messages = next(MessageActivity.class);
        // the doctor's reply is not read yet
        waitUntil("the unread point", () -> messages.findViewById(R.id.red_point).getVisibility() == View.VISIBLE);
        click(messages, R.id.private_letter);
        PrivateLetterListActivity sessions = next(PrivateLetterListActivity.class);
        try { waitUntil("the conversations", () -> screenText(sessions).contains("您好，请说。")); } catch (AssertionError e) { System.out.println("LIST\n" + screenText(sessions) + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); throw e; }
        assertTrue(screenText(sessions).contains("张明"));

        ListView sessionList = (ListView) sessions.findViewById(R.id.my_foolowListView);
        sessionList.performItemClick(row(sessionList, 1), 1, 0);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        android.content.Intent ci = nextIntent();
        System.out.println("EXTRAS " + ci.getExtras());
        PrivateLetterChatActivity chat = launch(PrivateLetterChatActivity.class, ci);
        try { waitUntil("the letters", () -> screenText(chat).contains("您好，请说。")); } catch (AssertionError e) { advance(200); android.view.ViewGroup ar = (android.view.ViewGroup) chat.findViewById(R.id.activityRoot); for (int k = 0; k < ar.getChildCount(); k++) System.out.println("  child " + ar.getChildAt(k) + " h=" + ar.getChildAt(k).getHeight()); ListView dl = (ListView) chat.findViewById(R.id.message_list); System.out.println("LV " + dl.getAdapter() + " " + (dl.getAdapter()==null?-1:dl.getAdapter().getCount()) + " h=" + dl.getHeight() + " children=" + dl.getChildCount() + " root=" + chat.findViewById(R.id.activityRoot).getHeight() + " vis=" + dl.getVisibility()); System.out.println("CHAT0\n" + screenText(chat) + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); throw e; }
        String shown = screenText(chat);
        assertTrue(shown.indexOf("张医生您好。") < shown.indexOf("您好，请说。"));

        type(chat, R.id.send_content_edit, "想问一下用药");
        click(chat, R.id.ask_question_send_btn);
        waitUntil("the letter stored", () -> letter(server.records("letter"), "想问一下用药") != null);
        Map<String, Object> sent = letter(server.records("letter"), "想问一下用药");
        assertEquals("4651", String.valueOf(sent.get("sessionId")));
        assertEquals("1004", String.valueOf(sent.get("userId")));
        assertEquals("0", String.valueOf(sent.get("sendType")));
        waitUntil("the letter shown", () -> screenText(chat).endsWith("想问一下用药\n") || screenText(chat).contains("想问一下用药\n"));
        System.out.println("CHAT\n" + screenText(chat));

        // the list of conversations, opened again, shows it as the last letter
        PrivateLetterListActivity again = launch(PrivateLetterListActivity.class);
        waitUntil("the last letter", () -> screenText(again).contains("想问一下用药"));

        // deleting: a tap on my letter's row, then its bubble opens the menu
        ListView letters = (ListView) chat.findViewById(R.id.message_list);
        int position = 2;
        View mine = row(letters, position);
        letters.performItemClick(mine, position, 0);
        click(mine.findViewById(R.id.chat_click_pop_lv));
        click(mine.findViewById(R.id.chat_click_pop_lv));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        click(((ViewGroup) menu.getContentView()).getChildAt(0));
        waitUntil("the letter withdrawn", () -> "1".equals(String.valueOf(letter(server.records("letter"), "想问一下用药").get("hideShow"))));
        waitUntil("the withdrawn tip", () -> screenText(chat).contains("小林的消息已被撤销"));
        System.out.println("CHAT2\n" + screenText(chat));
    }
}
