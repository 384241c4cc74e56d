/*
 * Follows chats on a question across screens. Each test adds comment or answer records to the
 * shared fake server, logs in, then checks both what the list adapters hold and what the server
 * stored. contents and comments filter adapter items by bean type, so headers and footers drop
 * out. listText renders every position, headers and footers included, so assertOnceInOrder can
 * check the visible order and that nothing shows twice. openCommentedQuestion walks the Me tab,
 * its grid and my comments in that order, while openThread starts the thread screen directly with
 * a given duty status.
 */
package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.HomeDetialQuestionInfo;
import cc.nornevan.activity.mbean.HomeEveluateInfo;
import cc.nornevan.activity.mbean.PerSoncenterFragBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Follow-up chat on a question: Me → my comments → the question's thread → a tap on an author's
 * avatar opens (for the nurse on duty) a conversation of her own → its messages are stored and
 * listed in order. Also the asker's follow-ups, counted down, and comments and votes on the thread.
 */
public class FollowUpChatJobTest extends AppTestBase {

    @Test
    public void theNurseFollowsUpFromHerCommentsAndTheMessagesAreListedInOrder() {
        // 李华 (1002, the nurse on duty) once commented on 小林's question to 张明 (3001)
        server.add("comment", record("questionId", "3001", "userId", "1002", "content", "注意补水", "topicType", "1",
                "contentType", "0"));
        MainActivity main = login("13800000002");
        HomeQuestionDetialActivity thread = openCommentedQuestion(main);
        ListView posts = (ListView) thread.findViewById(R.id.question_detial_listview);
        // 张明's single answer is a row of its own
        waitUntil("the thread", () -> contents(posts).size() == 1);

        // The first row after the headers is the doctor's answer; tapping its avatar as the nurse
        // on duty starts a conversation instead of asking.
        click(rowAt(posts, posts.getHeaderViewsCount()).findViewById(R.id.chat_doctor_img));
        MyAskQuestionListActivity chat = awaitNext(MyAskQuestionListActivity.class);
        // The conversation is stored as a question record marked mxh 1, and its id must match the
        // chat's questionId extra so that messages attach to it.
        Map<String, Object> conversation = last(server.records("question"));
        assertEquals("1", conversation.get("mxh"));
        assertEquals("1002", conversation.get("userId"));
        assertEquals("1001", conversation.get("doctorId"));
        assertEquals(conversation.get("id"), chat.getIntent().getStringExtra("questionId"));
        assertEquals("13800000001", chat.getIntent().getStringExtra("toChatUsername"));

        ListView messages = (ListView) chat.findViewById(R.id.message_list);
        // The title shows the chat is set up, and a non-null adapter means contents reads real
        // rows.
        waitUntil("the conversation", () -> "我的回答".equals(text(chat, R.id.bar_title)) && messages.getAdapter() != null);
        send(chat, "张医生，这个孩子还需要复诊吗？");
        waitUntil("the first message listed", () -> contents(messages).size() == 1);
        send(chat, "家长说今天已经退烧了");
        // Waiting after each send keeps the stored order the same as the sending order.
        waitUntil("the second message listed", () -> contents(messages).size() == 2);

        assertEquals(Arrays.asList("张医生，这个孩子还需要复诊吗？", "家长说今天已经退烧了"), contents(messages));
        // her first message shows once, below his opening line
        String shown = screenText(chat);
        assertTrue(shown, shown.contains("张医生，这个孩子还需要复诊吗？"));
        // Equal first and last index means the message is rendered exactly once.
        assertEquals(shown, shown.indexOf("张医生，这个孩子还需要复诊吗？"), shown.lastIndexOf("张医生，这个孩子还需要复诊吗？"));
        List<Map<String, Object>> stored = server.records("answer");
        // The newest answer record is last; its thread value mxh ties it to the nurse's
        // conversation, not to the asker's thread.
        Map<String, Object> second = stored.get(stored.size() - 1);
        assertEquals("家长说今天已经退烧了", second.get("content"));
        assertEquals(conversation.get("id"), second.get("questionId"));
        assertEquals("mxh", second.get("thread"));
        assertEquals("1002", second.get("userId"));
        assertEquals("张医生，这个孩子还需要复诊吗？", stored.get(stored.size() - 2).get("content"));
    }

    @Test
    public void theAskerFollowsUpWithTextAndAPictureIsWarnedAndThenSentToAskAgain() throws Exception {
        // The picture is placed in the album before the chat opens, so the pick result below can
        // resolve to it.
        putPictureInAlbum("rash.png");
        // 小林 (1004) has used three of the five follow-ups on his question 3001, and 张明 answered again
        for (int i = 1; i <= 3; i++) {
            server.add("answer", record("questionId", "3001", "userId", "1004", "doctorId", "1001", "content", "追问" + i,
                    "contentType", "0", "userDoctorType", "0", "length", "0", "thread", "ask"));
        }
        server.add("answer", record("questionId", "3001", "userId", "1001", "doctorId", "1001", "content", "再观察两天。",
                "contentType", "0", "userDoctorType", "1", "length", "0", "thread", "ask"));
        login("13900000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAskQuestionListActivity.class);
        intent.putExtra("comFrom", "ConifrmPayWayActivity");
        intent.putExtra("questionId", "3001");
        intent.putExtra("toChatUsername", "13800000001");
        MyAskQuestionListActivity chat = launch(MyAskQuestionListActivity.class, intent);
        ListView messages = (ListView) chat.findViewById(R.id.message_list);
        // Five rows: the doctor's first answer plus the four seeded answers.
        waitUntil("the thread", () -> contents(messages).size() == 5);
        // both of 张明's answers are in the list, each once, under his opening line
        String answer = "先物理降温，多喝水；持续高烧超过三天或精神差要及时就医。";
        assertEquals(Arrays.asList(answer, "追问1", "追问2", "追问3", "再观察两天。"), contents(messages));
        assertOnceInOrder(listText(messages), OPENING, answer, "再观察两天。");

        // two left: sent at once
        send(chat, "吃了退烧药还要观察多久？");
        waitUntil("the follow-up listed", () -> contents(messages).contains("吃了退烧药还要观察多久？"));
        // userDoctorType 0 marks the stored record as the asker's, not the doctor's.
        assertEquals("0", last(server.records("answer")).get("userDoctorType"));

        // one left: a warning first, then the picture from the album, uploaded and saved
        click(chat, R.id.ask_question_camera);
        assertEquals("每个问题最多可追问5次", dialogText(R.id.tip));
        // Confirming the warning opens the bottom picker dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.queren));
        // The second option picks from the album, so the next start for a result is ACTION_PICK.
        click(shownDialogView(R.id.radioButton2));
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult hands the image URI back as the picker's result.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // contentType 1 marks a picture; its content is the key of the upload checked next.
        waitUntil("the picture saved", () -> "1".equals(last(server.records("answer")).get("contentType")));
        assertTrue(server.uploaded(String.valueOf(last(server.records("answer")).get("content"))) != null);
        // The count is kept to prove the last attempt stores nothing.
        int stored = server.records("answer").size();

        // none left: the last warning leads to a new question to the doctor
        waitUntil("the picture listed", () -> contents(messages).size() == 7);
        send(chat, "还能再问一次吗？");
        // With none left, sending shows the final dialog instead of storing the message.
        assertEquals("这是您最后一次追问机会", dialogText(R.id.tip));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.queren));
        Intent ask = nextIntent();
        assertEquals(MyAskQuestionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("1001", ask.getStringExtra("doctorId"));
        // Confirming starts a new question to the same doctor and finishes the chat.
        assertTrue(chat.isFinishing());
        assertEquals(stored, server.records("answer").size());
    }

    @Test
    public void forOthersTheDoctorsAvatarOpensAskingUnlessHeIsOffline() {
        // 小周 (1005) commented on 小林's question; 张明 is on duty
        server.add("comment", record("questionId", "3001", "userId", "1005", "content", "同样的情况", "topicType", "1",
                "contentType", "0"));
        followUpAndTwoReplies();
        MainActivity main = login("13900000002");
        HomeQuestionDetialActivity online = openCommentedQuestion(main);
        ListView shown = (ListView) online.findViewById(R.id.question_detial_listview);
        // Four posts: the first answer, the asker's follow-up and the doctor's two replies.
        waitUntil("the thread", () -> contents(shown).size() == 4);
        // every post in order, between his opening line and his closing line in the foot
        assertEquals(Arrays.asList("先物理降温，多喝水；持续高烧超过三天或精神差要及时就医。", "退烧后还要吃药吗？", "不用，多休息。",
                "如再发烧请复诊。"), contents(shown));
        assertOnceInOrder(listText(shown), OPENING, "先物理降温", "不用，多休息。", "如再发烧请复诊。", CLOSING);
        // With the doctor on duty, the avatar leads to asking him.
        click(rowAt(shown, shown.getHeaderViewsCount()).findViewById(R.id.chat_doctor_img));
        Intent ask = nextIntent();
        assertEquals(MyAskQuestionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("1001", ask.getStringExtra("doctorId"));

        // Duty status 0 marks the doctor as offline, so the same tap only shows a toast.
        HomeQuestionDetialActivity offline = openThread("0");
        ListView posts = (ListView) offline.findViewById(R.id.question_detial_listview);
        waitUntil("the thread", () -> contents(posts).size() == 4);
        click(rowAt(posts, posts.getHeaderViewsCount()).findViewById(R.id.chat_doctor_img));
        assertEquals("医生已下线", ShadowToast.getTextOfLatestToast());
        // Neither tap created a conversation record marked mxh 1.
        assertEquals(0, count("question", "mxh", "1"));
    }

    @Test
    public void aCommentAndAVoteOnTheQuestionThread() {
        login("13900000002");
        HomeQuestionDetialActivity thread = openThread("1");
        ListView comments = (ListView) thread.findViewById(R.id.home_pinglun_lv);
        waitUntil("the comments", () -> comments(comments).contains("我家孩子也是这样。"));

        View send = thread.findViewById(R.id.eveluate_send_btn);
        assertEquals(View.GONE, send.getVisibility());
        // typed as the keyboard does, into the field's own text (the screen's watcher keeps that object)
        ((EditText) thread.findViewById(R.id.home_frag_eveluate)).getText().append("退烧贴有用吗？");
        assertEquals(View.VISIBLE, send.getVisibility());
        click(send);
        waitUntil("the comment listed", () -> comments(comments).contains("退烧贴有用吗？"));
        Map<String, Object> comment = last(server.records("comment"));
        assertEquals("3001", comment.get("questionId"));
        assertEquals("1", comment.get("topicType"));

        click(thread, R.id.like_lv);
        // The first like stores a vote of 1 and raises the count shown.
        waitUntil("the vote", () -> "1".equals(text(thread, R.id.like_tv)));
        assertEquals("1", last(server.records("vote")).get("value"));
        click(thread, R.id.dislike_lv);
        // Any second vote, either way, is refused with a toast.
        assertEquals("已赞过", ShadowToast.getTextOfLatestToast());
    }

    /** 张明's own opening and closing lines (seed.json). */
    static final String OPENING = "您好，我是张明医生，请说说孩子的年龄、体温和精神状况。";
    static final String CLOSING = "以上建议仅供参考，病情变化请及时就医。";

    /** Each text shows on the screen once, in this order. */
    static void assertOnceInOrder(String screen, String... texts) {
        // Starting at -1 lets the first text sit at index 0; each next text must start after the
        // previous one's start.
        int at = -1;
        for (String t : texts) {
            assertTrue(screen, screen.indexOf(t) > at && screen.indexOf(t) == screen.lastIndexOf(t));
            at = screen.indexOf(t);
        }
    }

    /** The text of the list's headers, rows and footers, in order, as scrolling through it shows them. */
    static String listText(ListView list) {
        StringBuilder out = new StringBuilder();
        // A null convertView makes getView build every position fresh, so rows scrolled off screen
        // are included too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), out);
        }
        return out.toString();
    }

    /** 小林 follows up on 3001 and 张明 replies twice after his first answer. */
    private void followUpAndTwoReplies() {
        // Each triple is userId, userDoctorType and content; type 0 is the asker and type 1 the
        // doctor.
        String[][] posts = {{"1004", "0", "退烧后还要吃药吗？"}, {"1001", "1", "不用，多休息。"}, {"1001", "1", "如再发烧请复诊。"}};
        for (String[] p : posts) {
            server.add("answer", record("questionId", "3001", "userId", p[0], "doctorId", "1001", "content", p[2],
                    "contentType", "0", "userDoctorType", p[1], "length", "0", "thread", "ask"));
        }
    }

    /** Me → 我的评价 (the grid item of id 5) → my comment on a question → its thread. */
    private HomeQuestionDetialActivity openCommentedQuestion(MainActivity main) {
        click(main, R.id.layout_mine);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.person_grid);
        waitUntil("the Me grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The grid item with id 5 opens my comments; the loop clicks it wherever it sits.
            if (((PerSoncenterFragBean) grid.getAdapter().getItem(i)).getId() == 5) {
                QuestionAnswerJobTest.itemClick(grid, null, i, i);
            }
        }
        MyEvaluateActivity mine = next(MyEvaluateActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.my_eveluate_lv);
        int first = list.getHeaderViewsCount();
        // More items than headers plus footers means at least one comment row has loaded.
        waitUntil("my comments", () -> list.getAdapter().getCount() > first + list.getFooterViewsCount());
        QuestionAnswerJobTest.itemClick(list, null, first, first);
        HomeQuestionDetialActivity thread = next(HomeQuestionDetialActivity.class);
        assertEquals("3001", thread.getIntent().getStringExtra("questionId"));
        return thread;
    }

    /** 小林's question 3001 to 张明 as my comments open it; the doctor on duty or not. */
    private static HomeQuestionDetialActivity openThread(String dutyDoctorStatus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeQuestionDetialActivity.class);
        intent.putExtra("questionId", "3001");
        intent.putExtra("askUserId", "1004");
        intent.putExtra("doctorId", "1001");
        // The two callers differ only in this duty status.
        intent.putExtra("dutyDoctorStarus", dutyDoctorStatus);
        return launch(HomeQuestionDetialActivity.class, intent);
    }

    private int count(String kind, String key, String value) {
        int n = 0;
        for (Map<String, Object> r : server.records(kind)) {
            // A missing key never counts, since value.equals(null) is false.
            n += value.equals(r.get(key)) ? 1 : 0;
        }
        return n;
    }

    private static void send(MyAskQuestionListActivity chat, String text) {
        type(chat, R.id.send_content_edit, text);
        click(chat, R.id.ask_question_send_btn);
    }

    /** The row view the list shows at this position (scrolled to it). */
    private static View rowAt(ListView list, int position) {
        // The row only becomes a child after the selection is laid out by idle; its child index is
        // the position minus the first visible one.
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static List<String> contents(ListView list) {
        List<String> out = new ArrayList<String>();
        // A null adapter gives an empty list, so waits keep polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof HomeDetialQuestionInfo) {
                out.add(((HomeDetialQuestionInfo) row).getContent());
            }
        }
        return out;
    }

    private static List<String> comments(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof HomeEveluateInfo) {
                out.add(((HomeEveluateInfo) row).getContent());
            }
        }
        return out;
    }

    /** A view of the dialog on screen that holds it (the bottom views are dialogs). */
    private static View shownDialogView(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Shown dialogs stay in the list after closing, so only one still showing that holds
            // the view is used.
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        throw new AssertionError("no dialog on screen holds " + id);
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is still up.
        assertTrue(dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Map<String, Object> record(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        // A trailing key without a value is dropped; keys become strings, and the map keeps
        // insertion order.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> last(List<Map<String, Object>> records) {
        // An empty list throws IndexOutOfBoundsException.
        return records.get(records.size() - 1);
    }
}
