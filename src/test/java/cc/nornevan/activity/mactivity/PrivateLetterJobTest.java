/*
 * Tests private letters end to end against the server's stored sessions and letters. The first
 * test goes from Messages to the conversation list and into one conversation, where it checks
 * letter order and sends a letter. It checks that the server stored the letter with the right
 * session, user and sendType before it shows last, and then withdraws it from its bubble's menu.
 * The second test starts from a user's home page, whose letter button makes a new session on the
 * server. It refuses blank text, sends text, and then sends an album picture that is uploaded and
 * stored as sendType 1. The helpers tap rows after the wait xUtils needs and find stored letters
 * by one field.
 */
package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Private letters: Messages → the conversations → one conversation, where a letter is sent (saved on
 * the server, then shown) and withdrawn; and a user's home page, whose letter button opens the session
 * with that user (made on the server when there is none) first. Blank text is not sent; a picture is
 * uploaded and sent as its URL.
 */
public class PrivateLetterJobTest extends AppTestBase {

    /** Clicks the shown row at this list position (after xUtils' 300 ms guard); returns the row. */
    private static View clickRow(ListView list, int position) {
        // advance moves the scheduler clock; the real 310 ms sleep is needed as well because the
        // guard reads wall-clock time.
        advance(400);
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than letting the tap come too early.
            throw new AssertionError(e);
        }
        // getChildAt takes an index among laid-out rows, so the list position is offset by the
        // first visible position. A row scrolled out of view gives null and fails the assert.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " is not shown", row);
        // The laid-out row and the adapter's id are passed, so a listener that reads the clicked
        // view gets the real one.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Running the main looper lets the click's work, such as starting an activity, finish
        // before the caller looks.
        idle();
        return row;
    }

    /** The input is cleared once the server has the letter; then the list shows it. */
    private static boolean sentAndShown(PrivateLetterChatActivity chat, String content) {
        return ((TextView) chat.findViewById(R.id.send_content_edit)).length() == 0 && screenText(chat).contains(content);
    }

    /** The stored letter whose field has this value, or null. */
    private Map<String, Object> letterWhere(String key, String value) {
        for (Map<String, Object> l : server.records("letter")) {
            // Both sides are compared as strings, so a field stored as a number still matches its
            // text.
            if (value.equals(String.valueOf(l.get(key)))) {
                return l;
            }
        }
        return null;
    }

    private Map<String, Object> letter(String content) {
        return letterWhere("content", content);
    }

    @Test
    public void letterIsSentStoredListedAndWithdrawn() {
        MainActivity main = login("13900000001");
        click(main, R.id.message_click_layout);
        MessageActivity messages = next(MessageActivity.class);
        // the doctor's reply is not read yet
        waitUntil("the unread point", () -> messages.findViewById(R.id.red_point).getVisibility() == View.VISIBLE);
        click(messages, R.id.private_letter);
        PrivateLetterListActivity sessions = next(PrivateLetterListActivity.class);
        waitUntil("the conversations", () -> screenText(sessions).contains("您好，请说。"));
        assertTrue(screenText(sessions).contains("张明"));

        ListView sessionList = (ListView) sessions.findViewById(R.id.my_foolowListView);
        clickRow(sessionList, 1);
        PrivateLetterChatActivity chat = next(PrivateLetterChatActivity.class);
        waitUntil("the letters", () -> screenText(chat).contains("您好，请说。"));
        String shown = screenText(chat);
        // The older letter comes first: its text appears earlier in the screen text than the
        // reply.
        assertTrue(shown.indexOf("张医生您好。") < shown.indexOf("您好，请说。"));
        // a tap on the footer row below the letters opens nothing
        ListView letters = (ListView) chat.findViewById(R.id.message_list);
        // The footer is the adapter's last item; a fresh view of it is made for the click since it
        // may not be laid out.
        int footer = letters.getAdapter().getCount() - 1;
        letters.performItemClick(letters.getAdapter().getView(footer, null, letters), footer, letters.getAdapter().getItemId(footer));
        idle();
        // The footer tap must leave the letters in place.
        assertTrue(screenText(chat).contains("您好，请说。"));

        type(chat, R.id.send_content_edit, "想问一下用药");
        click(chat, R.id.ask_question_send_btn);
        waitUntil("the letter stored", () -> letter("想问一下用药") != null);
        Map<String, Object> sent = letter("想问一下用药");
        // The stored letter belongs to session 4651, comes from user 1004 and has sendType 0. The
        // picture letter in the next test uses 1.
        assertEquals("4651", String.valueOf(sent.get("sessionId")));
        assertEquals("1004", String.valueOf(sent.get("userId")));
        assertEquals("0", String.valueOf(sent.get("sendType")));
        // The letter is expected to appear after the reply in the screen text.
        waitUntil("the letter shown last", () -> sentAndShown(chat, "想问一下用药")
                && screenText(chat).indexOf("想问一下用药") > screenText(chat).indexOf("您好，请说。"));

        // the conversations, opened again, show it as the last letter
        PrivateLetterListActivity again = launch(PrivateLetterListActivity.class);
        waitUntil("the last letter", () -> screenText(again).contains("想问一下用药"));

        // withdrawing: a tap on my letter's row, then on its bubble, opens the menu
        View mine = clickRow(letters, 2);
        click(mine.findViewById(R.id.chat_click_pop_lv));
        click(mine.findViewById(R.id.chat_click_pop_lv));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        // The menu's first child is the withdraw item. After it, the stored letter's hideShow
        // becomes 1 and the chat shows a withdrawn tip instead of the text.
        click(((ViewGroup) menu.getContentView()).getChildAt(0));
        waitUntil("the letter withdrawn", () -> "1".equals(String.valueOf(letter("想问一下用药").get("hideShow"))));
        waitUntil("the withdrawn tip", () -> screenText(chat).contains("小林的消息已被撤销"));
        assertFalse(screenText(chat).contains("想问一下用药"));
    }

    @Test
    public void homePageOpensANewSessionWhereBlankIsRefusedAndTextAndPictureAreSent() throws IOException {
        MainActivity main = login("13900000002");
        click(main, R.id.message_click_layout);
        MessageActivity messages = next(MessageActivity.class);
        waitUntil("my question", () -> screenText(messages).contains("怀孕三个月"));
        clickRow((ListView) messages.findViewById(R.id.message_xListView), 1);
        QuestionDetialActivity question = next(QuestionDetialActivity.class);
        waitUntil("the question", () -> screenText(question).contains("李华"));
        click(question, R.id.doctor_rv);
        PersonHomePageActivity home = next(PersonHomePageActivity.class);
        // The home page is opened with the question's doctor, user 1002.
        assertEquals("1002", home.getIntent().getStringExtra("userId"));
        // The letter button must add exactly one session, found at index sessionsBefore.
        int sessionsBefore = server.records("session").size();
        click(home, R.id.fasixin);
        // The chat starts only after the session request is answered, so it is awaited.
        PrivateLetterChatActivity chat = awaitNext(PrivateLetterChatActivity.class);
        assertEquals(sessionsBefore + 1, server.records("session").size());
        Map<String, Object> session = server.records("session").get(sessionsBefore);
        assertEquals("1005", String.valueOf(session.get("userId")));
        assertEquals("1002", String.valueOf(session.get("toUserId")));
        // The chat is opened with the new session's id and the other user's mobile.
        assertEquals(String.valueOf(session.get("id")), chat.getIntent().getStringExtra("sessionId"));
        assertEquals("13800000002", chat.getIntent().getStringExtra("mobile"));
        // A new session has no letters, so loading it ends with the no-more-messages toast.
        waitUntil("the empty session", () -> "暂无更多消息".equals(ShadowToast.getTextOfLatestToast()));

        // blank text is not sent; the next letter is
        type(chat, R.id.send_content_edit, "   ");
        click(chat, R.id.ask_question_send_btn);
        type(chat, R.id.send_content_edit, "李医生您好");
        click(chat, R.id.ask_question_send_btn);
        waitUntil("the first letter stored", () -> letter("李医生您好") != null);
        // Counts stored letters in this session: 1 means the blank send stored nothing and the
        // text letter was stored once.
        int inSession = 0;
        for (Map<String, Object> l : server.records("letter")) {
            inSession += String.valueOf(session.get("id")).equals(String.valueOf(l.get("sessionId"))) ? 1 : 0;
        }
        assertEquals(1, inSession);
        waitUntil("the first letter shown", () -> sentAndShown(chat, "李医生您好"));

        // a picture from the album: uploaded first, then sent as its URL
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The plus button shows a ViewPager of function pages. The loop keeps the last GridView
        // child it meets, and that grid's first cell opens the album.
        click(chat, R.id.btn_plus);
        ViewPager functions = (ViewPager) chat.findViewById(R.id.vp_contains);
        GridView grid = null;
        for (int i = 0; i < functions.getChildCount(); i++) {
            if (functions.getChildAt(i) instanceof GridView) {
                grid = (GridView) functions.getChildAt(i);
            }
        }
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick result carries the file's URI as its data.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // sendType 1 marks the picture letter; its content must be a URL for which the server
        // holds an upload.
        waitUntil("the picture letter stored", () -> letterWhere("sendType", "1") != null);
        Map<String, Object> sentPicture = letterWhere("sendType", "1");
        assertEquals(String.valueOf(session.get("id")), String.valueOf(sentPicture.get("sessionId")));
        assertNotNull(server.uploaded(String.valueOf(sentPicture.get("content"))));
    }
}
