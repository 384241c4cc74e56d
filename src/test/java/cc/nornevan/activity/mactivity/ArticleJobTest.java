/*
 * Tests the health-article flow through the real screens. Each test opens the article titled
 * ARTICLE from MainActivity's list and then comments, replies, likes, votes or shares. It checks
 * the toasts, the list rows and the records the server kept. A logged-in user comes from login and
 * a guest from a bare launch. clickItem lets time pass before each tap, as the base click does,
 * and waitUntil drives the looper while the server's answers arrive.
 */
package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: read a health article from the Articles tab, comment on it, reply to and like a comment,
 * see who liked it, share the article.
 */
public class ArticleJobTest extends AppTestBase {

    /**
     * Title searched for in the article list; openArticle fails the test if no item carries it.
     */
    private static final String ARTICLE = "感冒了该不该吃抗生素";

    /**
     * Takes one comment through its whole life: posted, replied to, liked, likers listed, then
     * reloaded with its counts, and finally the share panel.
     */
    @Test
    public void articleTakesACommentListedWithItsReplyAndLikeCounts() {
        MainActivity main = login("13900000001");
        HomeHealthyDetialActivity article = openArticle(main);
        assertEquals("文章详情", text(article, R.id.bar_title));

        type(article, R.id.home_frag_eveluate, "讲得很清楚");
        click(article, R.id.eveluate_send_btn);
        ListView comments = (ListView) article.findViewById(R.id.healthy_pinglun_lv);
        // The comment is posted off the main thread, so the row count is polled while the looper
        // runs, for up to 15 seconds.
        waitUntil("the new comment", () -> rows(comments) == 1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // With a null convertView the adapter inflates a fresh row from its current data, so the
        // row is checked whether or not it is laid out on screen.
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("讲得很清楚", text(row, R.id.eveluate_title));
        // Before any reply the status reads the bare word; after one reply it becomes the count
        // form checked when the article is reopened.
        assertEquals("回复", text(row, R.id.eveluate_status));
        assertEquals("0", text(row, R.id.dianzan_num));

        clickItem(comments, 0);
        HomeEveluateDetialActivity thread = next(HomeEveluateDetialActivity.class);
        type(thread, R.id.home_frag_reply, "谢谢分享");
        click(thread, R.id.reply_send_btn);
        ListView replies = (ListView) thread.findViewById(R.id.eveluate_detial_lv);
        waitUntil("the reply", () -> rows(replies) == 1);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        click(thread, R.id.home_frag_dianzan);
        // The like count changes only once the server answers, hence the wait instead of a direct
        // check.
        waitUntil("the like", () -> "1".equals(text(thread, R.id.dianzan_num)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The comment's row in the article follows what was done in its thread.
        assertTrue(screenText(article).contains("1条回复"));

        click(thread, R.id.dianzan_rv);
        PrisedUserActivity likers = next(PrisedUserActivity.class);
        waitUntil("who liked", () -> screenText(likers).contains("小林"));

        // Opened again, the article lists the comment with the counts the server keeps.
        thread.finish();
        // Closing both screens and opening the article anew means the counts below come from a
        // fresh load, not from updates made on the open screens.
        article.finish();
        HomeHealthyDetialActivity again = openArticle(main);
        ListView listed = (ListView) again.findViewById(R.id.healthy_pinglun_lv);
        waitUntil("the comment list", () -> rows(listed) == 1);
        row = listed.getAdapter().getView(0, null, listed);
        assertEquals("1条回复", text(row, R.id.eveluate_status));
        assertEquals("1", text(row, R.id.dianzan_num));
        assertEquals("1", text(again, R.id.evaluate_num));

        // Share goes through the share panel to the share service (no WeChat on this device).
        click(again, R.id.share_bottom);
        // The share click shows a dialog, and the latest dialog is taken to be that panel.
        Dialog panel = ShadowDialog.getLatestDialog();
        click(panel.findViewById(R.id.share_wechat));
        // The expected text keeps its leading space because the comparison is exact.
        assertEquals(" 分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!panel.isShowing());
    }

    @Test
    public void blankCommentAndReplyAreRefused() {
        MainActivity main = login("13900000001");
        HomeHealthyDetialActivity article = openArticle(main);
        // Counted before the attempt, so the check below holds whatever comments the server
        // started with.
        int comments = server.records("comment").size();
        type(article, R.id.home_frag_eveluate, "   ");
        click(article, R.id.eveluate_send_btn);
        waitUntil("the refusal", () -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(comments, server.records("comment").size());

        type(article, R.id.home_frag_eveluate, "第一条");
        click(article, R.id.eveluate_send_btn);
        ListView list = (ListView) article.findViewById(R.id.healthy_pinglun_lv);
        waitUntil("the comment", () -> rows(list) == 1);
        clickItem(list, 0);
        HomeEveluateDetialActivity thread = next(HomeEveluateDetialActivity.class);
        type(thread, R.id.home_frag_reply, "  ");
        click(thread, R.id.reply_send_btn);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Gives any request the click might have queued time to run before the stored replies are
        // inspected.
        advance(500);
        // String.valueOf turns a missing content into the text null, which is not blank, so only
        // records whose content is empty or whitespace fail this check.
        assertTrue(server.records("reply").stream().noneMatch(r -> String.valueOf(r.get("content")).trim().isEmpty()));
    }

    /**
     * As a guest, both commenting and voting start the login screen; once the user is logged in, a
     * second vote on the same article is refused.
     */
    @Test
    public void articleVotesOnceAndGuestsAreSentToLogIn() {
        MainActivity main = launch(MainActivity.class);
        HomeHealthyDetialActivity article = openArticle(main);
        type(article, R.id.home_frag_eveluate, "游客评论");
        click(article, R.id.eveluate_send_btn);
        // Only the started intent is checked; the login screen itself is not launched here.
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        click(article, R.id.like_lv);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        article.finish();

        main = login("13900000001");
        article = openArticle(main);
        click(article, R.id.like_lv);
        // article is reassigned above, so the lambda needs this effectively final copy.
        HomeHealthyDetialActivity shown = article;
        waitUntil("the vote", () -> "1".equals(text(shown, R.id.like_tv)));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        click(article, R.id.dislike_lv);
        assertEquals("已赞过", ShadowToast.getTextOfLatestToast());
        advance(500);
        // Exactly one vote record with targetId 4201 may exist, so the refused dislike stored
        // nothing new.
        assertEquals(1, server.records("vote").stream().filter(v -> "4201".equals(v.get("targetId"))).count());
    }

    /** Articles tab, then the article titled ARTICLE; waits for its comment list. */
    private HomeHealthyDetialActivity openArticle(MainActivity main) {
        click(main, R.id.layout_message);
        ListView list = (ListView) main.findViewById(R.id.toutiao_list);
        waitUntil("the articles", () -> list.isShown() && rows(list) > 0);
        // -1 marks not found. The loop has no break, so if the title appears twice the later
        // position is kept.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are read across the adapter's whole range, header rows included; instanceof
            // skips any item that is not an article, null included.
            Object item = list.getAdapter().getItem(i);
            if (item instanceof cc.nornevan.activity.mbean.ToutiaoWorksInfo
                    && ARTICLE.equals(((cc.nornevan.activity.mbean.ToutiaoWorksInfo) item).getTitle())) {
                position = i;
            }
        }
        // Requiring position > 0 also rejects a match at adapter position 0.
        assertTrue("the article is listed", position > 0);
        clickItem(list, position);
        HomeHealthyDetialActivity article = next(HomeHealthyDetialActivity.class);
        ListView comments = (ListView) article.findViewById(R.id.healthy_pinglun_lv);
        // Only the adapter is awaited, not its rows; callers wait for the rows they expect.
        waitUntil("the comments", () -> comments.getAdapter() != null);
        return article;
    }

    /**
     * Taps a row of a list (the row on screen, or else the one the adapter makes); time passes
     * first, as xUtils drops an item click within 300 ms (wall clock) of the last.
     */
    static void clickItem(ListView list, int position) {
        advance(400);
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // getChildAt counts from the first visible row, so position 5 with first visible 3 reads
        // child 2; a row scrolled out of view gives null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            row = list.getAdapter().getView(position, null, list);
        }
        // Passing the adapter's id makes the listener see the same id a real tap would give.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Rows of data in a list, without its header and footer views. */
    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // For example, 3 adapter entries with one header and one footer give 1 row, and a list
        // with no adapter yet counts as 0.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String text(Activity activity, int id) {
        // Fails with a ClassCastException if the id is not a TextView, or a NullPointerException
        // if no such view exists.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
