/*
 * Drives five activities that are launched straight from intents, one test each: the guide pager,
 * the login-way choice, a question's detail thread with its vote button, the paid-order notice and
 * the health-talk list. Every test launches its screen through AppTestBase and acts on it with
 * clicks or key events. It then reads the outcome from the next started intent, the latest toast,
 * the screen text or the rows the test server keeps. The question test uses question() to build
 * each launching intent and headText() to read the thread's first row. Its later steps compare
 * against a thanks count read earlier, so their order matters.
 */
package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.HealthyVoiceInfo;
import cc.nornevan.activity.mbean.MyMessageInfo;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: the other screens nothing in the app links to, each opened by its intent: the guide pages
 * (SpalshViewPagerActivity), the login-way choice, a consulted question's detail
 * (MessageQuestionDetialActivity), the paid-order notice (OrderApplySuccessActivity) and the health
 * talks (HealthyListActivity with a MyFragment per class).
 */
public class GuideAndOrphansJobTest extends AppTestBase {

    @Test
    public void guidePagesEndInTheMainScreen() {
        SpalshViewPagerActivity guide = launch(SpalshViewPagerActivity.class);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.tabpager);
        // Five guide pages; setCurrentItem(4) below relies on index 4 being the last one.
        assertEquals(5, pages.getAdapter().getCount());
        // only the last guide image is a way on
        click(pages.getChildAt(0).findViewById(R.id.image));
        // getNextStartedActivity pops the started queue, so null here shows the first page's image
        // started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        pages.setCurrentItem(4);
        // idle() lets the pager lay out the pages around item 4 before their images are clicked.
        idle();
        // A ViewPager holds only the pages kept around the current one, and child order need not
        // match page order, so the image of every held child is clicked instead of picking one by
        // index.
        for (int i = 0; i < pages.getChildCount(); i++) {
            click(pages.getChildAt(i).findViewById(R.id.image));
        }
        // The one start expected from those clicks is MainActivity, and the guide finishes itself
        // once it starts it.
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void loginWaysLeadToThePhoneLoginAndTheAgreement() {
        SelectLoginWayActivity ways = launch(SelectLoginWayActivity.class);
        assertEquals("登录", ((TextView) ways.findViewById(R.id.bar_title)).getText().toString());
        // The first login button only shows a toast; the null start that follows shows it opens no
        // screen.
        click(ways, R.id.btn_wechat);
        assertEquals("微信登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(ways, R.id.btn_login);
        assertEquals("手机号登录", ShadowToast.getTextOfLatestToast());
        // The phone-login button both toasts and starts LoginActivity, so each is checked in turn.
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());

        click(ways, R.id.tv_tiao_kuan);
        // The agreement link starts WebpageActivity with a bundled asset URL and an isFrom tag
        // naming this screen, both compared exactly.
        Intent agreement = nextIntent();
        assertEquals(WebpageActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("file:///android_asset/html/userprotocol.html", agreement.getStringExtra("webpage_url"));
        assertEquals("loginWayAactivity", agreement.getStringExtra("isFrom"));
    }

    @Test
    public void consultedQuestionShowsItsThreadAndTakesOneVote() {
        // The user this phone logs in as has id 1005 on the server, which the thanks row checks
        // further down.
        login("13900000002");
        // dzStatus "1" opens the vote button unvoted; the last step shows "0" opens it already
        // voted.
        MessageQuestionDetialActivity detail = launch(MessageQuestionDetialActivity.class, question("3002", "1002", "1"));
        // The thread loads asynchronously, so the test waits for an answer's text before reading
        // the list.
        waitUntil("the thread", () -> screenText(detail).contains("孕中期可以散步"));
        // the asker sees the question in the head of the list, which starts from its bottom
        assertEquals("怀孕三个月，可以适量运动吗？", headText(detail, R.id.show_chatting_content_itv, R.id.diss_image));
        TextView vote = (TextView) detail.findViewById(R.id.message_frag_dz);
        assertEquals("赞一个", vote.getText().toString());

        click(vote);
        waitUntil("the vote", () -> "已赞过".equals(vote.getText().toString()));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        // The newest thanks row is the last one, so that row is taken as the vote just sent.
        List<Map<String, Object>> thanks = server.records("thanks");
        Map<String, Object> mine = thanks.get(thanks.size() - 1);
        assertEquals("1005", mine.get("userId"));
        assertEquals("1002", mine.get("doctorId"));
        assertEquals("3002", mine.get("questionId"));
        // once voted, the button sends nothing
        click(vote);
        // advance(1000) gives any request from the second click time to reach the server, so an
        // unchanged count means nothing was sent.
        advance(1000);
        // The size read before the second click must equal a fresh count.
        assertEquals(thanks.size(), server.records("thanks").size());

        // a question voted for elsewhere: the server refuses and the button stays; others see the question apart
        server.add("thanks", Map.of("userId", "1005", "doctorId", "1001", "questionId", "3001"));
        // Adds a second answer, by user 1001, to question 3001; the thanks row seeded just before
        // makes the server refuse this user's vote on that question.
        server.add("answer", Map.of("questionId", "3001", "userId", "1001", "doctorId", "1001", "content", "再观察两天。",
                "contentType", "0", "userDoctorType", "1", "length", "0", "thread", "ask"));
        MessageQuestionDetialActivity other = launch(MessageQuestionDetialActivity.class, question("3001", "1001", "1"));
        waitUntil("the thread", () -> screenText(other).contains("再观察两天。"));
        // both answers, each once, between 张明's opening line and his closing line in the foot
        ListView thread = (ListView) other.findViewById(R.id.question_detial_listview);
        // The helpers come from FollowUpChatJobTest; OPENING and CLOSING are that thread's first
        // and last lines, and both answers must sit between them.
        FollowUpChatJobTest.assertOnceInOrder(FollowUpChatJobTest.listText(thread), FollowUpChatJobTest.OPENING, "先物理降温", "再观察两天。",
                FollowUpChatJobTest.CLOSING);
        // Here the head is read from the diss_ text block with show__image gone, the mirror of the
        // first question's check.
        assertEquals("孩子发烧38.5度，精神还好，需要去医院吗？", headText(other, R.id.diss_chatting_content_itv, R.id.show__image));
        click(other, R.id.message_frag_dz);
        // The refusal arrives only as a toast after the server answers, so the test waits on the
        // toast text.
        waitUntil("the refusal", () -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
        // A refused vote leaves the button text as it was.
        assertEquals("赞一个", ((TextView) other.findViewById(R.id.message_frag_dz)).getText().toString());

        // a question already voted for opens so, and its button sends nothing
        MessageQuestionDetialActivity voted = launch(MessageQuestionDetialActivity.class, question("3002", "1002", "0"));
        // The voted text comes from the dzStatus extra alone; nothing is waited for.
        assertEquals("已赞过", ((TextView) voted.findViewById(R.id.message_frag_dz)).getText().toString());
        click(voted, R.id.message_frag_dz);
        advance(1000);
        // thanks.size() + 1 counts only the row seeded for question 3001 since that list was read,
        // so this click added nothing.
        assertEquals(thanks.size() + 1, server.records("thanks").size());
    }

    @Test
    public void paidOrderNoticeLeadsToTheOrder() {
        OrderApplySuccessActivity done = launch(OrderApplySuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderApplySuccessActivity.class).putExtra("orderId", "4801"));
        assertTrue(screenText(done).contains("支付成功"));
        // The detail link carries the orderId from the launching intent plus an isFrom tag, and
        // finishes the notice.
        click(done, R.id.look_order_detial);
        Intent order = nextIntent();
        assertEquals(MyOrderDetialActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("4801", order.getStringExtra("orderId"));
        assertEquals("orderApplySuccessActivity", order.getStringExtra("isFrom"));
        assertTrue(done.isFinishing());

        // the back key goes the same way
        OrderApplySuccessActivity back = launch(OrderApplySuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderApplySuccessActivity.class).putExtra("orderId", "4802"));
        // Calling onKeyDown with the back key must start the same order detail; the distinct id
        // 4802 shows this intent came from the second notice.
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("4802", nextIntent().getStringExtra("orderId"));
    }

    @Test
    public void healthTalksListByClassAndOpenATalk() {
        HealthyListActivity talks = launch(HealthyListActivity.class);
        // The talks arrive from the server, so the test waits for one title before checking the
        // two class names.
        waitUntil("the talks", () -> screenText(talks).contains("夏季如何预防宝宝中暑"));
        assertTrue(screenText(talks).contains("育儿之声"));
        assertTrue(screenText(talks).contains("养生之声"));

        // The first fragment held by the support fragment manager is taken as the list being
        // shown.
        ListView list = (ListView) talks.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.my_frag_healthy_voice);
        // Position 1 is expected to hold the summer-heat talk. The listInfo extra must carry that
        // row's HealthyVoiceInfo as a Serializable to HomeHealthyDetialActivity.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent talk = nextIntent();
        assertEquals(HomeHealthyDetialActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("夏季如何预防宝宝中暑", ((HealthyVoiceInfo) talk.getSerializableExtra("listInfo")).getTitle());
    }

    /**
     * Builds the detail screen's launch intent. It holds a MyMessageInfo with only the question
     * and doctor ids set, the dzStatus string, and chatType fixed at "0".
     */
    private static Intent question(String questionId, String doctorId, String dzStatus) {
        MyMessageInfo info = new MyMessageInfo();
        info.setQuestionid(questionId);
        info.setDoctorId(doctorId);
        return new Intent(RuntimeEnvironment.getApplication(), MessageQuestionDetialActivity.class)
                .putExtra("messageQuestionInfo", info).putExtra("dzStatus", dzStatus).putExtra("chatType", "0");
    }

    /** The question in the list's head: shown in one block, the other block gone. */
    private static String headText(MessageQuestionDetialActivity detail, int textId, int goneId) {
        ListView thread = (ListView) detail.findViewById(R.id.question_detial_listview);
        // Row 0 is inflated fresh from the adapter with no convert view, not read from a shown
        // child. The list starts from its bottom, so the head may not be laid out on screen.
        android.view.View head = thread.getAdapter().getView(0, null, thread);
        // Fails the test unless the block that should be hidden is GONE, then returns the text of
        // the other block.
        assertEquals(android.view.View.GONE, head.findViewById(goneId).getVisibility());
        return ((TextView) head.findViewById(textId)).getText().toString();
    }
}
