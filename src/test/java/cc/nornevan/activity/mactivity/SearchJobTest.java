/*
 * Drives the search screen reached from the Articles tab against the test server, seeding server
 * records before launch because the screens fetch them once they are built. openSearch taps the
 * tab, waits until the hot words are stored in the local database, then opens the search box.
 * resultList walks the view pager's views to find the list whose wrapped adapter is the article or
 * the video adapter. history reads the history grid's labels in order. Row counting, item clicks
 * and text reading come from ArticleJobTest.
 */
package cc.nornevan.activity.mactivity;

import static cc.nornevan.activity.mactivity.ArticleJobTest.clickItem;
import static cc.nornevan.activity.mactivity.ArticleJobTest.rows;
import static cc.nornevan.activity.mactivity.ArticleJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.SystemApplication;
import cc.nornevan.activity.madapter.SearchToutiaoFragAdapter;
import cc.nornevan.activity.madapter.SearchVideoFragAdapter;
import cc.nornevan.activity.mbean.HotShowBean;
import cc.nornevan.activity.mbean.ToutiaoWorksInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: search articles and videos from the Articles tab; hot words from the server, history kept
 * on the device.
 */
public class SearchJobTest extends AppTestBase {

    @Test
    public void searchListsTheArticlesHoldingTheWordAndKeepsItInTheHistory() {
        // This comment record is seeded before launch so that the video opened later lists one
        // comment, and its thread shows this content.
        Map<String, Object> comment = new HashMap<String, Object>();
        comment.put("questionId", "4203");
        comment.put("userId", "1005");
        comment.put("content", "跟着做了一遍，很舒服");
        comment.put("topicType", "4");
        server.add("comment", comment);

        MainActivity main = launch(MainActivity.class);
        ToutiaoSearchActivity search = openSearch(main);
        String panel = screenText(search);
        // On a fresh install, the panel lists the three hot words in this order, one per line,
        // together with the empty-history text.
        assertTrue(panel, panel.contains("感冒\n高血压\n颈椎\n"));
        assertTrue(panel.contains("暂无搜索历史"));

        type(search, R.id.search_edit, "感冒");
        click(search, R.id.search_tv);
        // resultList returns only once the pager has built the article page; the wait below then
        // covers the server's reply.
        ListView articles = resultList(search, SearchToutiaoFragAdapter.class);
        waitUntil("the articles found", () -> rows(articles) > 0);
        assertEquals(1, rows(articles));
        assertTrue(screenText(search).contains("感冒了该不该吃抗生素"));
        // Position 0 belongs to the list's header, so 1 is the first article, and the click must
        // start the detail screen with that article as a serializable extra.
        clickItem(articles, 1);
        Intent opened = nextIntent();
        assertEquals(HomeHealthyDetialActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("感冒了该不该吃抗生素", ((ToutiaoWorksInfo) opened.getSerializableExtra("ToutiaoWorksInfo")).getTitle());
        // Finishing this screen lets the next openSearch build a fresh one, whose panel reads the
        // history again.
        search.finish();

        // Searching again starts from the panel, which keeps the word in the history.
        search = openSearch(main);
        // The word searched once is now the history's only entry, directly under its heading.
        assertTrue(screenText(search).contains("历史搜索\n感冒\n"));

        // A hot word searches too; its videos are on the second tab.
        ViewGroup hot = (ViewGroup) search.findViewById(R.id.hot_custom_list);
        // Child 2 is the third hot word in the panel's order; tapping it runs a search without
        // using the edit box.
        click(hot.getChildAt(2));
        // The tab layout's first child holds the tab views, so child 1 of it is the second tab,
        // the video page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) search.findViewById(R.id.frag_tablayout)).getChildAt(0);
        click(tabs.getChildAt(1));
        ListView videos = resultList(search, SearchVideoFragAdapter.class);
        waitUntil("the videos found", () -> rows(videos) > 0);
        assertEquals(1, rows(videos));
        assertTrue(screenText(search).contains("三分钟学会颈椎操"));
        clickItem(videos, 1);
        VideoDetialActivity video = next(VideoDetialActivity.class);
        ListView comments = (ListView) video.findViewById(R.id.healthy_pinglun_lv);
        // Exactly one row means the seeded comment is the only one shown under this video.
        waitUntil("the video and its comments", () -> rows(comments) == 1);
        assertEquals("三分钟学会颈椎操", text(video, R.id.video_head_title));
        assertEquals("简介:三分钟学会颈椎操。", text(video, R.id.video_head_desc_info));

        // A comment under the video opens its thread (two header rows above the comments).
        clickItem(comments, 2);
        HomeEveluateDetialActivity thread = next(HomeEveluateDetialActivity.class);
        // The thread screen loads from the server, so its text is awaited rather than read at
        // once.
        waitUntil("the comment's thread", () -> screenText(thread).contains("跟着做了一遍，很舒服"));

        // Another word in the same screen searches both pages again.
        type(search, R.id.search_edit, "感冒");
        click(search, R.id.search_tv);
        // The lambda below needs an effectively final variable, and search was reassigned above.
        ToutiaoSearchActivity same = search;
        // This holds only after both pages reload: the article page shows the first word's
        // article, and the video page drops the earlier video and shows its empty-result text.
        waitUntil("the second word's results", () -> screenText(same).contains("感冒了该不该吃抗生素")
                && !screenText(same).contains("三分钟学会颈椎操") && screenText(same).contains("未搜索到相关结果"));
    }

    @Test
    public void blankSearchIsRefusedAndTheHistoryKeepsTheFiveNewestWords() {
        MainActivity main = launch(MainActivity.class);
        ToutiaoSearchActivity search = openSearch(main);
        // Spaces alone count as blank: a toast appears, the panel list stays shown and the result
        // pager stays hidden.
        type(search, R.id.search_edit, "  ");
        click(search, R.id.search_tv);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(search.findViewById(R.id.search_lv).isShown());
        assertFalse(search.findViewById(R.id.search_view_pager).isShown());

        // Seven searches with one repeat. The history keeps each word once, moves a repeated word
        // to the front and holds five, so it reads 视频, 感冒, 饮食, 发热, 颈椎, and 高血压 falls out.
        for (String word : new String[] {"感冒", "高血压", "颈椎", "发热", "饮食", "感冒", "视频"}) {
            type(search, R.id.search_edit, word);
            click(search, R.id.search_tv);
        }
        // Reopening makes the panel read the stored history again.
        search.finish();
        search = openSearch(main);
        assertEquals("视频 感冒 饮食 发热 颈椎", history(search));

        // Clearing empties the grid, so history returns the empty string and the empty-history
        // view shows.
        click(search, R.id.cleare_history_image);
        assertEquals("", history(search));
        assertTrue(search.findViewById(R.id.his_null_show).isShown());
    }

    @Test
    public void aRowTappedAfterTheNextPageOpensItsOwnArticle() {
        // Eleven matching articles are one more than the ten on a page, so the second page is
        // needed to list them all.
        for (int i = 1; i <= 11; i++) {
            Map<String, Object> article = new HashMap<String, Object>();
            article.put("title", "护眼小知识" + i);
            article.put("types", "1");
            server.add("toutiao", article);
        }
        MainActivity main = launch(MainActivity.class);
        ToutiaoSearchActivity search = openSearch(main);
        type(search, R.id.search_edit, "护眼");
        click(search, R.id.search_tv);
        ListView articles = resultList(search, SearchToutiaoFragAdapter.class);
        waitUntil("the first page", () -> rows(articles) == 10);
        // The adapter's last position is the footer row, and its first child is what asks for the
        // next page.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) articles.getAdapter();
        click(((ViewGroup) adapter.getView(adapter.getCount() - 1, null, articles)).getChildAt(0));
        waitUntil("the second page", () -> rows(articles) == 11);
        // After the reload, position 1 holds article 11. Its title in the intent shows that the
        // tap maps to the reloaded rows.
        clickItem(articles, 1); // newest first
        assertEquals("护眼小知识11", ((ToutiaoWorksInfo) nextIntent().getSerializableExtra("ToutiaoWorksInfo")).getTitle());
    }

    /** Articles tab (which stores the server's hot words), then its search box. */
    private ToutiaoSearchActivity openSearch(MainActivity main) {
        // The Articles tab stores the server's hot words as HotShowBean rows, and the search panel
        // reads them from there. Opening search earlier would show no hot words.
        click(main, R.id.layout_message);
        waitUntil("the hot words", () -> {
            try {
                // The query can throw before the table exists; any failure counts as not ready
                // yet.
                return SystemApplication.mDbManager.selector(HotShowBean.class).count() > 0;
            } catch (Exception e) {
                return false;
            }
        });
        click(main, R.id.bt_search);
        ToutiaoSearchActivity search = next(ToutiaoSearchActivity.class);
        // Lets the new screen finish building its panel before callers read it.
        idle();
        return search;
    }

    /** The result list of articles or of videos, once the result pages are built. */
    private static ListView resultList(ToutiaoSearchActivity search, Class<?> adapterType) {
        // A one-element array lets the lambda hand the found list back out.
        final ListView[] found = new ListView[1];
        waitUntil("the result pages", () -> {
            // Each poll moves time on a little, so the pager's posted work can run.
            advance(20);
            List<ListView> lists = new ArrayList<ListView>();
            collect(search.findViewById(R.id.search_view_pager), lists);
            // There is no break, so if several lists match, the last one found wins; lists with
            // the other adapter are skipped.
            for (ListView list : lists) {
                if (list.getAdapter() instanceof HeaderViewListAdapter
                        && adapterType.isInstance(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter())) {
                    found[0] = list;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Depth-first collection that stops at each ListView and does not descend into its rows.
     */
    private static void collect(View view, List<ListView> out) {
        if (view instanceof ListView) {
            out.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Joins each child's hot_search_name label with single spaces, newest first as shown; an empty
     * grid gives the empty string.
     */
    private static String history(ToutiaoSearchActivity search) {
        ViewGroup list = (ViewGroup) search.findViewById(R.id.history_gry);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i == 0 ? "" : " ").append(text(list.getChildAt(i), R.id.hot_search_name));
        }
        return out.toString();
    }
}
