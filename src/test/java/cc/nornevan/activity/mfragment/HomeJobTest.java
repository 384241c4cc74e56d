/*
 * Robolectric tests that seed records on the server fixture, launch MainActivity, wait until its
 * Home tab has loaded, then tap rows, banners, list footers and tabs and check which screen each
 * tap starts and what that screen shows. Each test adds its records before home() runs, because
 * the tab reads the server when it opens; a record added later shows only after a pull-down
 * refresh, as the signed-in test does. The helpers read rows by rendering adapter views, spread
 * taps out in time, pull the header and footer out of XListView adapters, and find the list inside
 * the pager's current page. After each tap the test takes the started screen with next or
 * nextIntent before tapping again.
 */
package cc.nornevan.activity.mfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.BaShaAllActivity;
import cc.nornevan.activity.mactivity.EveryDayPlayDetialActivity;
import cc.nornevan.activity.mactivity.HomeHealthyDetialActivity;
import cc.nornevan.activity.mactivity.MyAskQuestionActivity;
import cc.nornevan.activity.mactivity.OrderDoctorActivity;
import cc.nornevan.activity.mactivity.PlayVideoIngActivity;
import cc.nornevan.activity.mactivity.QuestionDetialActivity;
import cc.nornevan.activity.mactivity.QuestionListActivity;
import cc.nornevan.activity.mactivity.SelectQuestionTypeActivity;
import cc.nornevan.activity.mactivity.WebpageActivity;
import cc.nornevan.activity.mbean.HealthyVoiceInfo;
import cc.nornevan.activity.mbean.HomeToutiaoInfo;
import cc.nornevan.activity.mbean.MallHomeImage;
import cc.nornevan.activity.mbean.NewsList;
import cc.nornevan.activity.mview.StoreHomeGallery;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Browse the Home tab: the index the stand-in server holds fills banners, duty doctors, health
 * talks, hot articles, daily videos and quick questions; each item and banner opens its screen with
 * its record; the "more" screens list further records page by page.
 */
public class HomeJobTest extends AppTestBase {

    private static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        // Walks the arguments as key, value pairs; with an odd count the last key has no value and
        // is dropped, e.g. five arguments give two entries. Keys go through String.valueOf, so a
        // null key is stored as "null".
        for (int i = 0; i + 1 < kv.length; i += 2) {
            // LinkedHashMap keeps the pairs in the order given, so a record's fields reach the
            // server in the order they are written here.
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /** A published topic (a quick question) of a class; returns its id. */
    private String topic(String classifyId, String text) {
        // The record is a published, free topic of the given class by user 1005, with no reads
        // yet. The cast assumes server.add returns the stored record with its generated id under
        // "id".
        return (String) server.add("question", rec("userId", "1005", "question", text, "img", "", "businessTypes", "3",
                "classifyId", classifyId, "price", "0", "readcount", "0", "type", "1")).get("id");
    }

    /** MainActivity with the Home tab filled (some of its lists are set from a worker thread). */
    private static MainActivity home() {
        MainActivity main = launch(MainActivity.class);
        // The daily-video heading alone is not enough: the banner gallery, hot-article list and
        // daily-video list get their adapters later, so all three must be non-null before any test
        // reads a row.
        waitUntil("the Home tab filled", () -> screenText(main).contains("每日直播")
                && ((AdapterView<?>) main.findViewById(R.id.view_gallery)).getAdapter() != null
                && ((AdapterView<?>) main.findViewById(R.id.basha_list)).getAdapter() != null
                && ((AdapterView<?>) main.findViewById(R.id.every_day_play)).getAdapter() != null);
        return main;
    }

    /** The texts one row of a list shows. */
    private static String rowText(AdapterView<?> list, int position) {
        StringBuilder out = new StringBuilder();
        // Renders the row freshly with no view to recycle, so the text reflects the adapter's
        // current data rather than what is on screen.
        collectTexts(list.getAdapter().getView(position, null, list), out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so texts the row
        // hides never reach the result.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Depth-first order, one line per TextView; Buttons and EditTexts are TextViews too,
            // so their text is included.
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps a row; the row's view goes to the listener as the list hands it on. Time passes first, as
     * xUtils drops a tap within 300 ms (wall clock) of the last. */
    private static void tapRow(AdapterView<?> list, int position) {
        // Gives time on the test's clock as well as on the wall clock, so delayed work from the
        // previous tap can run before the next one.
        advance(400);
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The item id comes from the same adapter, so for a list with header views the position
        // counts the headers as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        // Runs the work the click posted, so the screen it starts can be taken right after.
        idle();
    }

    /** The data rows of an XListView (without its pull header, the screen's header and the footer). */
    private static int rows(ListView list) {
        // A list that is null, or has no adapter yet, counts as zero rows, so waitUntil can keep
        // polling while a page is still loading.
        HeaderViewListAdapter adapter = list == null ? null : (HeaderViewListAdapter) list.getAdapter();
        // The wrapped adapter excludes headers and footer; e.g. three topics with two headers and
        // a footer give six in the outer adapter, three here.
        return adapter == null ? 0 : adapter.getWrappedAdapter().getCount();
    }

    /** The footer of an XListView ("查看更多" loads the next page when tapped, "已加载全部" at the end). */
    private static TextView footer(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the last position of the outer adapter; with three data rows and two
        // headers that is position 5.
        ViewGroup box = (ViewGroup) adapter.getView(adapter.getCount() - 1, null, list);
        return (TextView) box.getChildAt(0);
    }

    private static String footerText(ListView list) {
        TextView footer = footer(list);
        // A hidden footer reads as "", so a test can tell a list with no footer text from one
        // showing "查看更多" or "已加载全部".
        return footer.getVisibility() == View.VISIBLE ? footer.getText().toString() : "";
    }

    /** Drags the list down: it scrolls back to its top, and once there a drag pulls to refresh. */
    private static void pullDown(ListView list) {
        // Up to three drags scroll a scrolled list back toward its top; this stops as soon as the
        // first visible position is 0.
        for (int i = 0; i < 3 && list.getFirstVisiblePosition() > 0; i++) {
            drag(list);
        }
        // The drag that does the pull-to-refresh, made once the list is at its top.
        drag(list);
    }

    private static void drag(ListView list) {
        // Every event in the gesture shares the same down time, so the list treats the three as
        // one gesture.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moves 500 pixels down, from y 100 to 600, and ends there; the gesture stays at x 100.
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        // Runs whatever the release posted, such as the refresh request.
        idle();
    }

    /** Taps the tab that shows this title. */
    private static void tapTab(View tabs, String title) {
        // The title must be on screen inside tabs; the label itself is often not clickable, so the
        // loop climbs to the first clickable ancestor.
        View label = withText(tabs, title);
        while (!label.isClickable()) {
            label = (View) label.getParent();
        }
        click(label);
    }

    private static View withText(View view, String text) {
        // contentEquals compares the characters, so a label whose text is a Spanned still matches
        // a plain String title.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Pre-order search: the first matching TextView found depth-first wins, so a title
                // repeated elsewhere in the tree is never reached.
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of the page the pager shows now. */
    private static ListView shownList(ViewPager pager) {
        // Null before the pager has an adapter and, below, before the page has a view, so callers
        // waiting on the page keep polling.
        if (pager.getAdapter() == null) {
            return null;
        }
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // Each page of both "more" screens holds its list under the same id.
        return page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.lama_toutiao_list);
    }

    /**
     * Three quick questions fill Home's first page here: the one this test adds plus two already
     * on the server, so the next page is empty and the footer turns to "已加载全部".
     */
    @Test
    public void homeShowsTheServerAndOpensItsRecords() {
        String added = topic("2001", "夏天宝宝长痱子怎么办");
        MainActivity main = home();
        String shown = screenText(main);
        for (String s : new String[] {"值班医生", "1元偷听", "张明", "李华", "四季养生要点", "夏季如何预防宝宝中暑", "健康头条",
                "办公族护颈小妙招", "孕期饮食指南", "每日直播", "颈椎病的康复训练", "孕期营养全攻略", "儿童发热的家庭护理"}) {
            assertTrue(s + " missing from\n" + shown, shown.contains(s));
        }
        // The gallery shows the two banners already on the server, as no test-added ad exists
        // here.
        assertEquals(2, ((StoreHomeGallery) main.findViewById(R.id.view_gallery)).getAdapter().getCount());

        // quick questions: the newest topic first, three a page
        ListView questions = (ListView) main.findViewById(R.id.home_expendListView);
        assertEquals(3, rows(questions));
        // If the list has the two header views its rows helper mentions, position 2 is the first
        // data row, which is the newest topic.
        assertTrue(rowText(questions, 2).contains("夏天宝宝长痱子怎么办"));
        assertEquals("查看更多", footerText(questions));
        click(footer(questions));
        // An empty next page on Home is signalled by this toast, while the row count stays at 3.
        waitUntil("the empty page", () -> "暂无消息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, rows(questions));
        assertEquals("已加载全部", footerText(questions));
        // The topic at position 2 opens the question screen with the id returned when it was
        // added.
        tapRow(questions, 2);
        QuestionDetialActivity question = next(QuestionDetialActivity.class);
        assertEquals(added, question.getIntent().getStringExtra("questionId"));
        waitUntil("the question shown", () -> screenText(question).contains("夏天宝宝长痱子怎么办"));

        // a health talk opens its page and counts a listen on the server
        AdapterView<?> talks = (AdapterView<?>) main.findViewById(R.id.home_healthy_list);
        assertTrue(rowText(talks, 0).contains("四季养生要点"));
        tapRow(talks, 0);
        HomeHealthyDetialActivity talk = next(HomeHealthyDetialActivity.class);
        assertEquals("4352", ((HealthyVoiceInfo) talk.getIntent().getSerializableExtra("healthyVoiceInfo")).getId());
        WebView page = (WebView) talk.findViewById(R.id.head_web);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.baseUrl() + "/h5/voice.html?id=4352"));
        // Opening the talk raises the second voice record's listenCount on the server to "21"; the
        // wait covers the request finishing after the screen opens.
        waitUntil("the listen counted", () -> "21".equals(server.records("voice").get(1).get("listenCount")));

        // a duty doctor opens the question form for that doctor
        tapRow((AdapterView<?>) main.findViewById(R.id.home_duty_doctor_horListView), 1);
        Intent ask = nextIntent();
        assertEquals(MyAskQuestionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("1002", ask.getStringExtra("doctorId"));
        assertEquals("孕期,产后", ask.getStringExtra("keyword"));

        // a hot article and the headline above the doctors open the article's page
        tapRow((AdapterView<?>) main.findViewById(R.id.basha_list), 1);
        HomeHealthyDetialActivity article = next(HomeHealthyDetialActivity.class);
        assertEquals("4002", ((NewsList) article.getIntent().getSerializableExtra("HomeToutiaoInfo")).getId());
        assertTrue(shadowOf((WebView) article.findViewById(R.id.head_web)).getLastLoadedUrl()
                .startsWith(server.baseUrl() + "/h5/article.html?id=4002"));
        // The first child of the scrolling headline strip is a plain view, so it is clicked rather
        // than tapped as a row.
        click(((ViewGroup) main.findViewById(R.id.auto_scroll_linear)).getChildAt(0));
        HomeHealthyDetialActivity headline = next(HomeHealthyDetialActivity.class);
        assertEquals("4003", ((HomeToutiaoInfo) headline.getIntent().getSerializableExtra("homeLaMaWorksInfo")).getId());
        assertTrue(screenText(headline).contains("养生"));
    }

    /**
     * The four ads added here join the two on the server, giving six banners; titles are mapped to
     * positions so the taps do not depend on the order the gallery uses.
     */
    @Test
    public void bannersOpenWhatTheirTypeSays() {
        server.add("ad", rec("title", "免费直播", "andImgs", "", "adtype", "4", "videoId", "4451", "redirect", ""));
        server.add("ad", rec("title", "付费直播", "andImgs", "", "adtype", "4", "videoId", "4452", "redirect", ""));
        server.add("ad", rec("title", "访谈", "andImgs", "", "adtype", "3", "redirect", ""));
        server.add("ad", rec("title", "专题", "andImgs", "", "adtype", "2", "h5url", server.baseUrl() + "/h5/ad.html?id=9",
                "redirect", server.baseUrl() + "/h5/ad.html?id=9"));
        MainActivity main = home();
        StoreHomeGallery banners = (StoreHomeGallery) main.findViewById(R.id.view_gallery);
        assertEquals(6, banners.getAdapter().getCount());
        Map<String, Integer> at = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < banners.getAdapter().getCount(); i++) {
            at.put(((MallHomeImage) banners.getAdapter().getItem(i)).getTitle(), i);
        }

        // An ad already on the server opens the web page screen with its page address and title.
        tapRow(banners, at.get("夏季健康讲座"));
        Intent web = nextIntent();
        assertEquals(WebpageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/h5/ad.html?id=4101", web.getStringExtra("webpage_url"));
        assertEquals("夏季健康讲座", web.getStringExtra("title"));

        tapRow(banners, at.get("预约专家"));
        assertEquals(OrderDoctorActivity.class.getName(), nextIntent().getComponent().getClassName());

        tapRow(banners, at.get("专题"));
        HomeHealthyDetialActivity ad = next(HomeHealthyDetialActivity.class);
        assertEquals("专题", ((MallHomeImage) ad.getIntent().getSerializableExtra("HomeAdInfo")).getTitle());
        assertTrue(screenText(ad).contains("专题"));
        // an interview banner without a page opens nothing
        tapRow(banners, at.get("访谈"));
        // Only holds if each start above was already taken by next or nextIntent, so a start left
        // over would fail this check.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a video banner opens its video: free ones play, paid ones show their sign-up page
        tapRow(banners, at.get("免费直播"));
        Intent free = nextIntent();
        assertEquals(PlayVideoIngActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("4451", free.getStringExtra("videoId"));
        tapRow(banners, at.get("付费直播"));
        Intent paid = nextIntent();
        assertEquals(EveryDayPlayDetialActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("4452", paid.getStringExtra("videoId"));
    }

    /**
     * One paid, live video is seeded with a paid order by user 1004 before Home opens, and a
     * second, with no order, is added after Home opens, so it appears only after the pull-down
     * refresh.
     */
    @Test
    public void signedInHomeShowsTheBadgeAndOpensDailyVideosByCostAndState() {
        String live = (String) server.add("video", rec("title", "产后恢复直播", "userId", "1002", "classifyId", "4401",
                "costFlag", "1", "price", "9.9", "imgurl", "", "playdate", 1717300000000L, "enddate", "1717303600000",
                "playstatus", "1", "rcount", "1", "count", 1)).get("id");
        server.add("videoOrder", rec("videoId", live, "userId", "1004", "ispay", "1", "price", "9.9"));
        MainActivity main = home();
        // Before sign-in the unread-message badge stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.message_image_tip).getVisibility());

        MainActivity signedIn = login("13900000001");
        click(signedIn, R.id.layout_home);
        server.add("video", rec("title", "高血压直播", "userId", "1001", "classifyId", "4401", "costFlag", "1", "price", "9.9",
                "imgurl", "", "playdate", 1717300000000L, "enddate", "1717303600000", "playstatus", "1", "rcount", "1", "count", 1));
        // Pulling Home's question list refreshes the whole tab, which reloads the daily videos and
        // the badge.
        pullDown((ListView) signedIn.findViewById(R.id.home_expendListView));
        // one notice of this user is unread
        waitUntil("the badge", () -> signedIn.findViewById(R.id.message_image_tip).getVisibility() == View.VISIBLE);

        AdapterView<?> videos = (AdapterView<?>) signedIn.findViewById(R.id.every_day_play);
        // Five videos: the three the server already held and the two this test added, with the
        // newest first.
        waitUntil("the videos again", () -> videos.getAdapter().getCount() == 5 && rowText(videos, 0).contains("高血压直播"));
        // paid and live, not bought: its sign-up page
        tapRow(videos, 0);
        Intent notBought = nextIntent();
        assertEquals(EveryDayPlayDetialActivity.class.getName(), notBought.getComponent().getClassName());
        assertEquals("HomeFrag", notBought.getStringExtra("isFrom"));
        // paid, live and bought: it plays
        assertTrue(rowText(videos, 1).contains("产后恢复直播"));
        tapRow(videos, 1);
        Intent bought = nextIntent();
        assertEquals(PlayVideoIngActivity.class.getName(), bought.getComponent().getClassName());
        assertEquals(live, bought.getStringExtra("videoId"));
        // Only the played live video carries playstatus; the free video below has none.
        assertEquals("1", bought.getStringExtra("playstatus"));
        // paid, not started yet: its sign-up page
        assertTrue(rowText(videos, 3).contains("孕期营养全攻略"));
        // Position 3 is the paid video that has not started; it opens its sign-up screen.
        tapRow(videos, 3);
        assertEquals("4452", nextIntent().getStringExtra("videoId"));
        // free: it plays
        tapRow(videos, 2);
        Intent free = nextIntent();
        assertEquals(PlayVideoIngActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("4453", free.getStringExtra("videoId"));
        assertNull(free.getStringExtra("playstatus"));
    }

    /**
     * Eleven new articles join the two already in class 4301, so that class lists thirteen: a full
     * first page of ten and a second of three.
     */
    @Test
    public void hotArticlesSwitchAndMoreListsEachClassPageByPage() {
        for (int i = 1; i <= 11; i++) {
            server.add("homeArticle", rec("title", "育儿文章" + i, "classifyId", "4301", "classifyName", "育儿", "type", "1",
                    "top", "0", "img", "", "imgFlag", "1", "rcount", "1", "h5url", server.baseUrl() + "/h5/article.html?id=x" + i,
                    "h5logo", "", "h5content", "育儿文章" + i));
        }
        server.add("voiceClass", rec("title", "老年之声", "name", "老年之声"));
        MainActivity main = home();

        // 换一换 shows the most read articles, then "more" leads to all of them
        AdapterView<?> hot = (AdapterView<?>) main.findViewById(R.id.basha_list);
        assertTrue(rowText(hot, 0).contains("育儿文章11"));
        assertEquals(View.GONE, main.findViewById(R.id.more_text).getVisibility());
        // After the switch, the change text hides and the "more" text shows.
        click(main, R.id.change);
        assertTrue(rowText(hot, 0).contains("宝宝发烧的正确处理"));
        assertEquals(View.GONE, main.findViewById(R.id.change_text).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.more_text).getVisibility());
        tapRow(hot, 0);
        assertEquals("4001", ((NewsList) nextIntent().getSerializableExtra("HomeToutiaoInfo")).getId());
        click(main, R.id.more_click);
        BaShaAllActivity all = next(BaShaAllActivity.class);

        // one tab per class the server holds; the first lists its articles, ten a page
        waitUntil("the tabs", () -> screenText(all).contains("老年之声"));
        ViewPager pager = (ViewPager) all.findViewById(R.id.bashaViewPager);
        // The first tab loads asynchronously; ten rows is a full page.
        waitUntil("the first page", () -> shownList(pager) != null && rows(shownList(pager)) == 10);
        ListView list = shownList(pager);
        assertTrue(rowText(list, 2).contains("育儿文章11"));
        assertEquals("查看更多", footerText(list));
        click(footer(list));
        // The second page adds the remaining three, for 13 in all.
        waitUntil("the second page", () -> rows(list) == 13);
        assertEquals("已加载全部", footerText(list));
        // Position 14 is the thirteenth and last data row, once the two header positions are
        // counted.
        assertTrue(rowText(list, 14).contains("宝宝发烧的正确处理"));
        tapRow(list, 14);
        HomeHealthyDetialActivity article = next(HomeHealthyDetialActivity.class);
        assertEquals("4001", ((HomeToutiaoInfo) article.getIntent().getSerializableExtra("homeLaMaWorksInfo")).getId());
        assertTrue(screenText(article).contains("育儿"));

        tapTab(all.findViewById(R.id.tablayout), "养生之声");
        // The second class holds one article already on the server.
        waitUntil("the second class", () -> rows(shownList(pager)) == 1);
        assertTrue(rowText(shownList(pager), 2).contains("办公族护颈小妙招"));
        tapTab(all.findViewById(R.id.tablayout), "老年之声");
        // The class added by this test has no articles, so its page shows the empty text.
        waitUntil("the empty class", () -> screenText(all).contains("空空如也～"));
    }

    /**
     * Eight topics of class 2001 are added; the server already holds two more, one of class 2001
     * and one of the bone class, so Home has ten.
     */
    @Test
    public void quickQuestionsPageAndMoreListsThemByClass() {
        String first = topic("2001", "第1个话题");
        for (int i = 2; i <= 8; i++) {
            topic("2001", "第" + i + "个话题");
        }
        // three a page on Home: 3003, 3004 and the eight above make ten, the last page holds one
        MainActivity main = home();
        ListView questions = (ListView) main.findViewById(R.id.home_expendListView);
        assertEquals(3, rows(questions));
        assertEquals("查看更多", footerText(questions));
        for (int page = 2; page <= 4; page++) {
            click(footer(questions));
            // Three more rows per page, capped at ten: page 2 wants 6, page 3 wants 9, page 4
            // wants 10, with the last page holding one.
            int want = Math.min(10, page * 3);
            waitUntil("page " + page, () -> rows(questions) == want);
        }
        assertEquals("已加载全部", footerText(questions));
        // Position 10 is the ninth data row, the other topic already on the server.
        assertTrue(rowText(questions, 10).contains("久坐办公，颈椎总是酸痛怎么办"));

        // "more": one tab per question class, ten topics a page; an empty class says so
        click(main, R.id.kuaizhen_more_click);
        QuestionListActivity all = next(QuestionListActivity.class);
        ViewPager pager = (ViewPager) all.findViewById(R.id.bashaViewPager);
        // Class 2001 lists nine topics, the eight added plus one on the server, which is fewer
        // than a page, so the footer reads "已加载全部" at once.
        waitUntil("the first class", () -> shownList(pager) != null && rows(shownList(pager)) == 9);
        ListView list = shownList(pager);
        assertEquals("已加载全部", footerText(list));
        assertTrue(rowText(list, 9).contains("第1个话题"));
        tapRow(list, 9);
        Intent open = nextIntent();
        assertEquals(QuestionDetialActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first, open.getStringExtra("questionId"));

        tapTab(all.findViewById(R.id.tablayout), "妇产科");
        // A question class with no topics shows this text instead of rows.
        waitUntil("the empty class", () -> screenText(all).contains("当前分类暂无数据"));
        tapTab(all.findViewById(R.id.tablayout), "骨科");
        // The third class holds the one bone topic already on the server.
        waitUntil("the third class", () -> rows(shownList(pager)) == 1);
        assertTrue(rowText(shownList(pager), 2).contains("久坐办公，颈椎总是酸痛怎么办"));
    }

    /**
     * Nine added topics plus the one on the server make exactly ten, a full page, so the footer
     * still offers more and only the next, empty request ends the list.
     */
    @Test
    public void fullPageOfAClassEndsWithAnEmptyOne() {
        for (int i = 1; i <= 9; i++) {
            topic("2001", "话题" + i);
        }
        MainActivity main = home();
        click(main, R.id.kuaizhen_more_click);
        QuestionListActivity all = next(QuestionListActivity.class);
        ViewPager pager = (ViewPager) all.findViewById(R.id.bashaViewPager);
        waitUntil("ten topics", () -> shownList(pager) != null && rows(shownList(pager)) == 10);
        ListView list = shownList(pager);
        assertEquals("查看更多", footerText(list));
        click(footer(list));
        // The "more" screen signals an empty page with this toast, not the one Home uses, and the
        // count stays at 10.
        waitUntil("the empty page", () -> "加载完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, rows(list));
    }

    /**
     * Type 2 with icoTag 1 and empty page fields, and a title ending in a space; it must still be
     * listed as the first row of its class.
     */
    @Test
    public void aFreeTalkWhoseTitleEndsInASpaceIsListed() {
        server.add("homeArticle", rec("title", "免费育儿讲座 ", "classifyId", "4301", "classifyName", "育儿", "type", "2",
                "top", "0", "img", "", "imgFlag", "1", "icoTag", "1", "rcount", "1", "h5url", "", "h5logo", "",
                "h5content", ""));
        MainActivity main = home();
        click(main, R.id.more_click);
        BaShaAllActivity all = next(BaShaAllActivity.class);
        ViewPager pager = (ViewPager) all.findViewById(R.id.bashaViewPager);
        // Two articles already on the server plus this one make three rows.
        waitUntil("the first page", () -> shownList(pager) != null && rows(shownList(pager)) == 3);
        assertTrue(rowText(shownList(pager), 2).contains("免费育儿讲座"));
    }

    @Test
    public void healthMoreListsTheQuestionTypesWithTheirKinds() {
        MainActivity main = home();
        click(main, R.id.healthy_more_click);
        SelectQuestionTypeActivity types = next(SelectQuestionTypeActivity.class);
        waitUntil("the types", () -> screenText(types).contains("骨科"));
        ExpandableListView list = (ExpandableListView) types.findViewById(R.id.select_question_list);
        // Three question classes, each with its kinds listed beneath it.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        for (int g = 0; g < 3; g++) {
            // Each group is expanded from the start, so its kinds appear in the screen text
            // without a tap.
            assertTrue(list.isGroupExpanded(g));
        }
        String kinds = screenText(types);
        // Each class is followed directly by its own two kinds in order, so kinds are grouped
        // under the right class.
        assertTrue(kinds, kinds.contains("儿科\n发热\n咳嗽\n妇产科\n孕期\n产后\n骨科\n颈椎\n腰椎"));
        // A kind repeated right after itself would show that one class's kinds were added twice.
        assertFalse(kinds.contains("发热\n发热"));
    }
}
