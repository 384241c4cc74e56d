/*
 * Tests the community's question detail screen: answering, liking, following, replies to answers,
 * pictures and voice answers, each checked both on screen and against the server's records. Most
 * tests open the detail screen straight from a question id; one reaches it from Home's more link
 * and the first category page. Tests that act as a user log in first. The guest test does not log
 * in and expects each action to start LoginActivity instead. The counts in the asserts rest on the
 * data the server starts with: question 3003 has one like and one answer, and question 3004 has
 * none.
 */
package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.common.Constants;
import cc.nornevan.activity.mactivity.mvideo.VideoEvents;
import cc.nornevan.activity.mbean.DetialDzList;
import cc.nornevan.activity.mbean.HomeEveluateInfo;
import cc.nornevan.activity.mbean.VideoEvaluate;
import cc.nornevan.activity.mutils.UserUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Questions and answers: Home's "更多" of the quick questions → the community's category pages →
 * a question with its answers; answering it, liking it and following its asker; its pictures,
 * likers and an answer's replies.
 */
public class QuestionAnswerJobTest extends AppTestBase {

    @Test
    public void answerLikeAndFollowAQuestionFromTheCommunity() {
        MainActivity main = login("13900000009");
        QuestionDetialActivity detail = openFirstQuestion(main);
        ListView answers = (ListView) detail.findViewById(R.id.question_detial_listview);
        // The answer already on 3003 shows once the first page has loaded.
        waitUntil("the answers", () -> answers(answers).contains("很实用，谢谢医生。"));
        assertTrue(screenText(detail).contains("秋季腹泻高发，家长要注意这几点"));

        // answer: the send button shows only once there is text
        click(detail, R.id.comments_lv);
        TextView send = (TextView) detail.findViewById(R.id.ask_question_send_btn);
        assertEquals(View.GONE, send.getVisibility());
        type(detail, R.id.send_content_edit, "多喝淡盐水，少吃油腻");
        assertEquals(View.VISIBLE, send.getVisibility());
        click(detail, R.id.send_message_detial_btn);
        waitUntil("the answer listed", () -> answers(answers).contains("多喝淡盐水，少吃油腻"));
        // The newest answer record is the one just sent; contentType 0 is text here, and the voice
        // test expects 2.
        Map<String, Object> saved = last(server.records("answer"));
        assertEquals("3003", saved.get("questionId"));
        assertEquals("0", saved.get("contentType"));
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());

        // like: counted on the server and shown
        click(detail, R.id.dianzan_rv);
        // The like count goes from 1 to 2, and the server then holds two likes on 3003.
        waitUntil("the like counted", () -> "2".equals(text(detail, R.id.evaluate_dz)));
        assertEquals(2, likesOf("3003"));

        // follow the asker (张明, 1001)
        int fans = follows("1001");
        click(detail, R.id.focus_btn);
        waitUntil("the follow", () -> "已关注".equals(text(detail, R.id.focus_btn)));
        // Exactly one follow record is added for the asker.
        assertEquals(fans + 1, follows("1001"));
    }

    @Test
    public void aGuestIsSentToLoginToAnswerLikeOrFollow() {
        // No login here, so the screen runs as a guest.
        QuestionDetialActivity detail = openQuestion("3003");
        waitUntil("the question", () -> screenText(detail).contains("秋季腹泻高发"));
        int answers = server.records("answer").size();

        click(detail, R.id.comments_lv);
        type(detail, R.id.send_content_edit, "我也想回答");
        click(detail, R.id.send_message_detial_btn);
        // Each guarded action starts LoginActivity instead of acting; nextIntent takes the started
        // intents one by one.
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        click(detail, R.id.dianzan_rv);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        click(detail, R.id.focus_btn);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());

        // Nothing was stored: the answer count is as before and 3003 keeps its single like.
        assertEquals(answers, server.records("answer").size());
        assertEquals(1, likesOf("3003"));
    }

    @Test
    public void theAskerCannotFollowHimselfAndASecondLikeTakesItBack() {
        // 小林 (1004) asked 3004, which nobody has liked yet: the likers row is hidden
        login("13900000001");
        QuestionDetialActivity detail = openQuestion("3004");
        // A like count of 0 marks the question as loaded.
        waitUntil("the question", () -> "0".equals(text(detail, R.id.evaluate_dz)));
        View likers = detail.findViewById(R.id.home_duty_doctor_horListView);
        // isShown is false when the likers row or any parent is hidden.
        assertFalse(likers.isShown());
        int fans = follows("1004");

        click(detail, R.id.focus_btn);
        // Following oneself is refused with a toast and stores nothing.
        assertEquals("不能关注自己哦...", ShadowToast.getTextOfLatestToast());
        assertEquals(fans, follows("1004"));

        click(detail, R.id.dianzan_rv);
        waitUntil("the like", () -> "1".equals(text(detail, R.id.evaluate_dz)));
        assertTrue(detail.findViewById(R.id.dz_num_img).isSelected());
        assertTrue(likers.isShown());
        assertEquals(1, likesOf("3004"));
        // A second tap takes the like back: the count returns to 0, the icon is deselected and the
        // likers row hides again.
        click(detail, R.id.dianzan_rv);
        waitUntil("the like taken back", () -> "0".equals(text(detail, R.id.evaluate_dz)));
        assertFalse(detail.findViewById(R.id.dz_num_img).isSelected());
        assertFalse(likers.isShown());
        assertEquals(0, likesOf("3004"));
    }

    @Test
    public void aReplyToAnAnswerIsStoredAndTheLikersAreListed() {
        login("13900000009");
        // the user liked the question after 小林, and 小周 (1005) after the user
        server.add("like", Map.of("targetId", "3003", "userId", UserUtils.getUserId()));
        server.add("like", Map.of("targetId", "3003", "userId", "1005"));
        QuestionDetialActivity detail = openQuestion("3003");
        ListView answers = (ListView) detail.findViewById(R.id.question_detial_listview);
        waitUntil("the answers", () -> answers(answers).contains("很实用，谢谢医生。"));

        // the footer rows below the answers open nothing
        int footer = answers.getAdapter().getCount() - 1;
        // A fresh view of the last adapter item, the footer, is tapped; no activity may start.
        itemClick(answers, answers.getAdapter().getView(footer, null, answers), footer, footer);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The first answer sits right after the header rows. It is scrolled into view so its
        // laid-out row can be passed to the click.
        int first = answers.getHeaderViewsCount();
        answers.setSelection(first);
        idle();
        itemClick(answers, answers.getChildAt(first - answers.getFirstVisiblePosition()), first, first);
        VideoEveluateDetialActivity replies = next(VideoEveluateDetialActivity.class);
        // The replies screen gets answer 3102 as a VideoEvaluate extra, plus a flag saying it was
        // opened from a question.
        assertEquals("3102", ((VideoEvaluate) replies.getIntent().getSerializableExtra("VideoEvaluate")).getId());
        assertTrue(replies.getIntent().getBooleanExtra("isQuestionDetial", false));
        waitUntil("the reply to the answer", () -> screenText(replies).contains("不客气。"));
        type(replies, R.id.home_frag_reply, "同问，孩子也拉肚子");
        click(replies, R.id.reply_send_btn);
        // The newest answerReply record holds the text and points at the answer through commentId.
        waitUntil("the reply stored", () -> "同问，孩子也拉肚子".equals(last(server.records("answerReply")).get("content")));
        assertEquals("3102", last(server.records("answerReply")).get("commentId"));
        // The reply is listed and the input is cleared.
        waitUntil("the reply listed", () -> screenText(replies).contains("同问，孩子也拉肚子")
                && text(replies, R.id.home_frag_reply).isEmpty());

        AdapterView<?> likers = (AdapterView<?>) detail.findViewById(R.id.home_duty_doctor_horListView);
        // Tapping the likers row opens the list of users who liked 3003.
        itemClick(likers, null, 0, 0);
        PrisedUserActivity prised = next(PrisedUserActivity.class);
        assertEquals("3003", prised.getIntent().getStringExtra("commentId"));
        waitUntil("the liker", () -> screenText(prised).contains("小林"));

        // taking the like back takes the user's own avatar out of the likers
        click(detail, R.id.dianzan_rv);
        // Taking the like back leaves two likers, 1005 then 1004: newest first, with this user
        // taken out from between them.
        waitUntil("the like taken back", () -> "2".equals(text(detail, R.id.evaluate_dz)));
        assertEquals(2, likers.getAdapter().getCount());
        assertEquals("1005", ((DetialDzList) likers.getAdapter().getItem(0)).getUserId());
        assertEquals("1004", ((DetialDzList) likers.getAdapter().getItem(1)).getUserId());
    }

    @Test
    public void aPictureReplyToAnAnswerShowsThePicture() {
        // The picture is served by the test server, so the image loader can fetch it.
        String image = server.baseUrl() + "/media/reply3102.png";
        // contentType 1 marks a picture reply whose content is the image URL.
        server.add("answerReply", Map.of("commentId", "3102", "userId", "1005", "content", image,
                "contentType", "1", "imgStatus", "1"));
        QuestionDetialActivity detail = openQuestion("3003");
        ListView answers = (ListView) detail.findViewById(R.id.question_detial_listview);
        waitUntil("the answers", () -> answers(answers).contains("很实用，谢谢医生。"));
        int first = answers.getHeaderViewsCount();
        answers.setSelection(first);
        idle();
        itemClick(answers, answers.getChildAt(first - answers.getFirstVisiblePosition()), first, first);
        VideoEveluateDetialActivity replies = next(VideoEveluateDetialActivity.class);
        waitUntil("the replies", () -> screenText(replies).contains("不客气。"));

        // the row shows the picture fetched from its URL
        waitUntil("the reply's picture", () -> {
            ImageView picture = (ImageView) replyRow(replies, image).findViewById(R.id.show_image);
            return picture.isShown() && picture.getDrawable() instanceof BitmapDrawable
                    && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.adv_view_normal_bg;
        });
    }

    @Test
    public void aVoiceAnswerIsUploadedAndSaved() throws Exception {
        login("13900000009");
        // Granting the recording permission lets the hold-to-talk button record without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        QuestionDetialActivity detail = openQuestion("3003");
        // A like count of 1 marks the question as loaded.
        waitUntil("the question", () -> "1".equals(text(detail, R.id.evaluate_dz)));
        click(detail, R.id.comments_lv);
        click(detail, R.id.ask_question__voice);
        View record = detail.findViewById(R.id.send_voice_button_btn);
        assertEquals(View.VISIBLE, record.getVisibility());

        // hold to talk for over a second; the recorder under Robolectric writes no file, so the
        // test puts the recording where the recorder was told to write it (named by the time)
        long from = System.currentTimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        long to = System.currentTimeMillis();
        // These bytes are an AMR header; the server must receive exactly these bytes.
        byte[] voice = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
        new File(Constants.fileFolder).mkdirs();
        for (long t = from; t <= to; t++) {
            Files.write(new File(Constants.fileFolder, t + ".amr").toPath(), voice);
        }
        // A real 1.3 s pause makes the hold last over a second before release.
        Thread.sleep(1300);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));

        waitUntil("the voice answer", () -> "2".equals(last(server.records("answer")).get("contentType")));
        Map<String, Object> saved = last(server.records("answer"));
        assertEquals("3003", saved.get("questionId"));
        // The stored length must be at least 1 for this hold.
        assertTrue(Double.parseDouble(String.valueOf(saved.get("length"))) >= 1);
        assertArrayEquals(voice, server.uploaded(String.valueOf(saved.get("content"))));
    }

    @Test
    public void aVoiceAnswerThatCannotBeFetchedDoesNotReplayTheLastOne() {
        // The first clip is served by the test server. The second points at port 1 on localhost,
        // so fetching it is expected to fail.
        String clip = server.baseUrl() + "/media/answer1.amr";
        String lost = "http://localhost:1/answer2.amr";
        for (String content : new String[] {clip, lost}) {
            server.add("answer", Map.of("questionId", "3003", "userId", "1005", "content", content,
                    "contentType", "2", "length", "4", "thread", "topic"));
        }
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Each MediaPlayer created is collected so the test can ask whether any of them is
        // playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every source reports a 4000 ms clip, so advancing 5000 ms lets the first clip play to
        // its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        QuestionDetialActivity detail = openQuestion("3003");
        ListView answers = (ListView) detail.findViewById(R.id.question_detial_listview);
        waitUntil("the voice answers", () -> answers(answers).contains(lost));

        // the first answer's clip is fetched and plays to its end
        click(voiceOf(answers, clip));
        waitUntil("the clip playing", () -> players.stream().anyMatch(MediaPlayer::isPlaying));
        advance(5000);
        assertFalse(players.stream().anyMatch(MediaPlayer::isPlaying));

        // the second answer's file cannot be fetched: the tip pops up and nothing plays
        click(voiceOf(answers, lost));
        // Waits for either outcome, so a wrong replay reaches the next assert rather than timing
        // out.
        waitUntil("the tap answered", () -> players.stream().anyMatch(MediaPlayer::isPlaying)
                || shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertFalse(players.stream().anyMatch(MediaPlayer::isPlaying));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void picturesOpenTheGalleryAtTheTappedOneOrAlonePopUp() {
        String a = server.baseUrl() + "/media/a.png";
        String b = server.baseUrl() + "/media/b.png";
        // A new question carries two picture URLs joined by a comma, so the grid must show two
        // cells.
        QuestionDetialActivity two = openQuestion(topic("两张图", a + "," + b));
        AdapterView<?> grid = (AdapterView<?>) two.findViewById(R.id.layout_nine_grid);
        waitUntil("the pictures", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Tapping the second picture opens the gallery at index 1, which shows as 2/2.
        itemClick(grid, null, 1, 1);
        ShowBigImageActivity gallery = next(ShowBigImageActivity.class);
        assertEquals("2/2", text(gallery, R.id.image_num_text));
        ViewPager pages = (ViewPager) gallery.findViewById(R.id.gallery);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        QuestionDetialActivity one = openQuestion(topic("一张图", a));
        AdapterView<?> single = (AdapterView<?>) one.findViewById(R.id.layout_nine_grid);
        waitUntil("the picture", () -> single.getAdapter() != null && single.getAdapter().getCount() == 1);
        // With a single picture no activity starts; a popup shows the picture instead.
        itemClick(single, null, 0, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop != null && pop.isShowing());
        // the popup listens for the close event while shown, and no longer once dismissed
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(VideoEvents.class));
        pop.dismiss();
        idle();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(VideoEvents.class));
    }

    @Test
    public void aCommentPageThatFailedIsAskedForAgain() {
        addAnswers();
        QuestionDetialActivity detail = openQuestion("3003");
        ListView answers = (ListView) detail.findViewById(R.id.question_detial_listview);
        // The first page holds 10 of the 11 answers that exist after addAnswers.
        waitUntil("the first page", () -> answers(answers).size() == 10);

        // the network is down: the next page fails
        int toasts = ShadowToast.shownToastCount();
        // Stopping the server makes the next page request fail and show a toast.
        server.stop();
        click(footer(answers));
        waitUntil("the failure", () -> ShadowToast.shownToastCount() > toasts);

        // back up: the next tap asks for the same page
        server = StandInServer.start();
        // The new server does not have the ten added answers, so they are added again.
        addAnswers();
        click(footer(answers));
        // The footer text changes once all 11 are shown. The question's own answer is last, at
        // index 10, which shows the failed page was asked for again and not skipped.
        waitUntil("the next page", () -> "已显示全部评论".equals(text(detail, R.id.bottom_view)));
        assertEquals(11, answers(answers).size());
        assertEquals("很实用，谢谢医生。", answers(answers).get(10));
    }

    /** Home → "更多" of the quick questions → the first category's first question. */
    private QuestionDetialActivity openFirstQuestion(MainActivity main) {
        click(main, R.id.layout_home);
        click(main, R.id.kuaizhen_more_click);
        QuestionListActivity list = next(QuestionListActivity.class);
        // The category pages are fragments; the first one is used once it is attached.
        waitUntil("the categories", () -> !list.getSupportFragmentManager().getFragments().isEmpty());
        Fragment first = list.getSupportFragmentManager().getFragments().get(0);
        ListView questions = (ListView) first.getView().findViewById(R.id.lama_toutiao_list);
        // The first question sits right after the header rows; the wait needs at least one row
        // past the headers and footers.
        int rows = questions.getHeaderViewsCount();
        waitUntil("the questions", () -> questions.getAdapter() != null
                && questions.getAdapter().getCount() > rows + questions.getFooterViewsCount());
        itemClick(questions, null, rows, rows);
        return next(QuestionDetialActivity.class);
    }

    /** The detail screen as the community list opens it. */
    private static QuestionDetialActivity openQuestion(String questionId) {
        // The intent carries only questionId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetialActivity.class);
        intent.putExtra("questionId", questionId);
        return launch(QuestionDetialActivity.class, intent);
    }

    /**
     * Adds a question by user 1004 in category 2001, with its pictures as comma-separated URLs,
     * and returns the id the server gave it.
     */
    private String topic(String text, String pictures) {
        Map<String, Object> q = new LinkedHashMap<String, Object>();
        q.put("userId", "1004");
        q.put("question", text);
        q.put("img", pictures);
        q.put("businessTypes", "3");
        q.put("classifyId", "2001");
        return String.valueOf(server.add("question", q).get("id"));
    }

    /** The voice bubble of the answer with this content, scrolled into view. */
    private static View voiceOf(ListView list, String content) {
        // Searches backward from the last adapter item, skipping footers and non-answers, then
        // scrolls there so the row is laid out.
        int at = list.getAdapter().getCount() - 1;
        while (!(list.getAdapter().getItem(at) instanceof VideoEvaluate)
                || !content.equals(((VideoEvaluate) list.getAdapter().getItem(at)).getContent())) {
            at--;
        }
        list.setSelection(at);
        idle();
        return list.getChildAt(at - list.getFirstVisiblePosition()).findViewById(R.id.chat_click_pop_lv);
    }

    /** Ten newer answers to 3003: with its own, eleven, so its own comes on the second page. */
    private void addAnswers() {
        // i runs from 2 to 11, giving ten answers numbered after the question's own.
        for (int i = 2; i <= 11; i++) {
            server.add("answer", Map.of("questionId", "3003", "userId", "1005", "content", "第" + i + "条回答",
                    "contentType", "0", "thread", "topic"));
        }
    }

    /** The list's footer: a tap loads the next page. */
    private static View footer(ListView list) {
        // The footer is the last adapter item; the first child of its view takes the load-more
        // tap.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    /** The shown row of the reply with this content. */
    private static View replyRow(VideoEveluateDetialActivity replies, String content) {
        ListView list = (ListView) replies.findViewById(R.id.eveluate_detial_lv);
        // Walks positions from 0 to the reply with this content. The row is found by its offset
        // from the first visible position, so it must be on screen.
        int at = 0;
        while (!(list.getItemAtPosition(at) instanceof HomeEveluateInfo)
                || !content.equals(((HomeEveluateInfo) list.getItemAtPosition(at)).getContent())) {
            at++;
        }
        return list.getChildAt(at - list.getFirstVisiblePosition());
    }

    private static List<String> answers(ListView list) {
        List<String> out = new ArrayList<String>();
        // Only VideoEvaluate items are answers; header and footer items are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof VideoEvaluate) {
                out.add(((VideoEvaluate) row).getContent());
            }
        }
        return out;
    }

    private int likesOf(String target) {
        int n = 0;
        for (Map<String, Object> like : server.records("like")) {
            n += target.equals(like.get("targetId")) ? 1 : 0;
        }
        return n;
    }

    private int follows(String userId) {
        int n = 0;
        for (Map<String, Object> f : server.records("follow")) {
            // A follow counts when its toUserId is this user.
            n += userId.equals(f.get("toUserId")) ? 1 : 0;
        }
        return n;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Map<String, Object> last(List<Map<String, Object>> records) {
        return records.get(records.size() - 1);
    }

    /** Taps a row; time passes first, as xUtils drops a tap within 300 ms (wall clock) of the last. */
    static void itemClick(AdapterView<?> list, View row, int position, long id) {
        try {
            // A real sleep is needed because the guard reads the wall clock, which the Robolectric
            // scheduler does not move.
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        list.performItemClick(row, position, id);
        // Running the main looper lets the tap's work finish before the caller checks.
        idle();
    }
}
