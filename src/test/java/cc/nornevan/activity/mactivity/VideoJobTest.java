/*
 * Runs the video flows against the test server and Robolectric's media player shadow. videoTab
 * opens the Video tab, grid, find and position locate the shown GridView whose VideoListAdapter
 * lists a title, and clickVideo clicks that item. Playback works by registering media info for a
 * URL, tapping start and calling the surface callbacks by hand in surfaceMade, which returns
 * JCMediaManager's shared player. The records the app sends (comment, like, follow, videoOrder,
 * payment, reply) are read back through last and server.records. Payment answers unpaid until
 * TestPay.answerPaid(true).
 */
package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.common.Constants;
import cc.nornevan.activity.mactivity.mvideo.EasyJCVideoPlayer;
import cc.nornevan.activity.mactivity.mvideo.JCMediaManager;
import cc.nornevan.activity.madapter.VideoListAdapter;
import cc.nornevan.activity.mbean.HomeVideoResumeInfo;
import cc.nornevan.activity.mbean.VideoEvaluate;
import cc.nornevan.activity.mutils.UserUtils;

import com.example.com.xtablibrary.XTabLayout;
import com.susie.wechatopen.TestPay;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Job: watch videos, comment and like, buy a paid live video. From MainActivity's Video tab
 * (VideoFrag, one BaShaVideoFrag grid per class) a free video opens PlayVideoIngActivity and a paid
 * one EveryDayPlayDetialActivity, whose purchase goes through AdmirePayActivity and the WeChat Pay
 * stand-in (unpaid unless the test says paid).
 */
public class VideoJobTest extends AppTestBase {

    /**
     * Ids of the free and the paid video records. video(id) finds each one's URL, and comments,
     * likes and orders are matched against them.
     */
    private static final String FREE = "4451";
    private static final String PAID = "4452";

    @Test
    public void freeVideoPlaysItsUrlAndTakesACommentAndALike() {
        MainActivity main = videoTab(login("13900000001"));
        clickVideo(main, "儿童发热的家庭护理");
        PlayVideoIngActivity play = next(PlayVideoIngActivity.class);
        // Waiting for the doctor's name ensures the page's reply arrived before the player is
        // used.
        waitUntil("the video's page", () -> screenText(play).contains("张明"));

        // play registers the URL as hour-long media, taps start, creates the surface and checks
        // that the shadow player's source is this URL.
        MediaPlayer player = play((EasyJCVideoPlayer) play.findViewById(R.id.video_head_videoplayer), video(FREE));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        type(play, R.id.send_content_edit, "讲得很清楚，谢谢医生");
        click(play, R.id.ask_question_send_btn);
        ListView comments = (ListView) play.findViewById(R.id.video_evaluate_list);
        // The check is above 0 rather than at or above 0 because position 0 is the list header,
        // which is also why the new comment sits at 1.
        waitUntil("the comment listed", () -> rowOf(comments, "讲得很清楚，谢谢医生") > 0);
        assertTrue(screenText(play).contains("讲得很清楚，谢谢医生"));
        // The edit box is cleared after a successful send.
        assertEquals("", text(play, R.id.send_content_edit));
        Map<String, Object> comment = last("comment");
        assertEquals(FREE, comment.get("questionId"));
        assertEquals(UserUtils.getUserId(), comment.get("userId"));
        assertEquals("6", comment.get("topicType"));
        // the newest comment heads the list, under the header
        assertEquals(1, rowOf(comments, "讲得很清楚，谢谢医生"));

        // The first tap likes: the count goes from 0 to 1, the icon is selected, and the like
        // record's targetId is the video.
        click(play, R.id.dz_num_img);
        waitUntil("the like counted", () -> "1".equals(text(play, R.id.dz_num)));
        assertTrue(play.findViewById(R.id.dz_num_img).isSelected());
        assertEquals(FREE, last("like").get("targetId"));
        // a second tap takes the like back
        click(play, R.id.dz_num_img);
        waitUntil("the like taken back", () -> "0".equals(text(play, R.id.dz_num)));
        // After the second tap, no like record remains for this video, so the like is removed
        // rather than countered.
        assertTrue(server.records("like").stream().noneMatch(l -> FREE.equals(l.get("targetId"))));

        // following the video's doctor toggles too: the two follow each other, now only he follows
        assertEquals("互相关注", text(play, R.id.focus_btn));
        click(play, R.id.focus_btn);
        waitUntil("the follow taken back", () -> "关注".equals(text(play, R.id.focus_btn)));
        // The follow is matched as the record from this user to user 1001.
        assertTrue(server.records("follow").stream()
                .noneMatch(f -> UserUtils.getUserId().equals(f.get("userId")) && "1001".equals(f.get("toUserId"))));
    }

    @Test
    public void paidVideoStaysLockedUntilThePayStandInSaysPaid() {
        MainActivity main = videoTab(login("13900000001"));
        clickVideo(main, "孕期营养全攻略");
        EveryDayPlayDetialActivity detail = next(EveryDayPlayDetialActivity.class);
        // The price appearing means the detail reply arrived. While unpaid, the buy bar shows and
        // the bought button is gone.
        waitUntil("the video's detail", () -> screenText(detail).contains("¥9.9"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.buy_rv).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.buied_btn).getVisibility());

        // the free look stops when the trial minutes are up; its end cover leads to buying
        EasyJCVideoPlayer trial = (EasyJCVideoPlayer) detail.findViewById(R.id.every_play_videoplayer);
        // The shadow player needs media info for a source before it can play it, so the URL is
        // registered before the free-look tap.
        addMedia(video(PAID));
        click(detail, R.id.free_look_btn);
        MediaPlayer player = surfaceMade(trial);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // 301,000 ms is well inside the 3,600,000 ms media, so the stop and end cover come from
        // the trial limit, not the media's end.
        advance(5 * 60 * 1000 + 1000);
        assertEquals(View.VISIBLE, trial.play_video_end.getVisibility());
        assertFalse(player.isPlaying());
        // Tapping the end cover creates an order with ispay "0" and passes its id to the pay
        // screen.
        click(trial.play_video_end);
        AdmirePayActivity pay = awaitNext(AdmirePayActivity.class);
        Map<String, Object> order = last("videoOrder");
        assertEquals(PAID, order.get("videoId"));
        assertEquals("0", order.get("ispay"));
        assertEquals(order.get("id"), pay.getIntent().getStringExtra("orderId"));

        // unpaid: the screen says so and stays, the order stays unpaid, the detail stays locked
        click(pay, R.id.pay_btn);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals("支付未完成，请重新支付", text(pay, R.id.pay_status));
        assertFalse(pay.isFinishing());
        // No activity is started, so the unpaid pay screen stays in front.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("0", last("videoOrder").get("ispay"));
        // Reopening the detail while the order is unpaid still shows the buy bar.
        clickVideo(main, "孕期营养全攻略");
        EveryDayPlayDetialActivity reopened = next(EveryDayPlayDetialActivity.class);
        waitUntil("the detail again", () -> screenText(reopened).contains("¥9.9"));
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.buy_rv).getVisibility());

        // paid: the server is told, the detail opens bought and goes on to the player
        TestPay.answerPaid(true);
        click(pay, R.id.pay_btn);
        EveryDayPlayDetialActivity bought = awaitNext(EveryDayPlayDetialActivity.class);
        assertEquals("1", last("videoOrder").get("ispay"));
        // The payment is found by the order's id; get() fails the test if none was sent.
        Map<String, Object> payment = server.records("payment").stream()
                .filter(p -> order.get("id").equals(p.get("orderId"))).findFirst().get();
        assertEquals("1", payment.get("ispay"));
        assertTrue(pay.isFinishing());
        waitUntil("the bought detail", () -> screenText(bought).contains("报名成功"));
        assertEquals(View.GONE, bought.findViewById(R.id.buy_rv).getVisibility());
        PlayVideoIngActivity play = awaitNext(PlayVideoIngActivity.class);
        waitUntil("the video's page", () -> screenText(play).contains("李华"));
        MediaPlayer full = play((EasyJCVideoPlayer) play.findViewById(R.id.video_head_videoplayer), video(PAID));
        // The same 301 s advance as the trial, yet the bought video keeps playing.
        advance(5 * 60 * 1000 + 1000);
        assertTrue(full.isPlaying());
    }

    @Test
    public void eachVideoClassTabShowsItsOwnVideos() {
        MainActivity main = videoTab(launch(MainActivity.class));
        XTabLayout tabs = (XTabLayout) main.findViewById(R.id.tablayout);
        // the class with a live video carries the red dot
        assertEquals(View.VISIBLE, tabs.getTabAt(0).getCustomView().findViewById(R.id.iv_tab_red).getVisibility());
        assertEquals(View.GONE, tabs.getTabAt(1).getCustomView().findViewById(R.id.iv_tab_red).getVisibility());

        // The custom view's parent is the tab view itself, so clicking it selects the tab.
        click((View) tabs.getTabAt(1).getCustomView().getParent());
        // grid matches only shown GridViews, so this waits until the second page is built and
        // visible.
        waitUntil("the second class's videos", () -> grid(main, "颈椎病的康复训练") != null);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.healthy_list_viewPager)).getCurrentItem());
        clickVideo(main, "颈椎病的康复训练");
        assertEquals(PlayVideoIngActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void guestIsSentToLoginBeforeLikingOrCommenting() {
        MainActivity main = videoTab(launch(MainActivity.class));
        clickVideo(main, "儿童发热的家庭护理");
        PlayVideoIngActivity play = next(PlayVideoIngActivity.class);
        waitUntil("the video's page", () -> screenText(play).contains("张明"));
        // The like count is taken before the taps, so the later check catches any like sent by a
        // guest.
        int likes = server.records("like").size();

        click(play, R.id.dz_num_img);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        type(play, R.id.send_content_edit, "你好");
        click(play, R.id.ask_question_send_btn);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        // Lets any pending request go out before the counts are compared, so a late send would
        // still be caught.
        idle();
        assertEquals(likes, server.records("like").size());
        assertTrue(server.records("comment").stream().noneMatch(c -> "你好".equals(c.get("content"))));
    }

    @Test
    public void aReplyToACommentIsStoredAndCounted() {
        MainActivity main = videoTab(login("13900000001"));
        clickVideo(main, "儿童发热的家庭护理");
        PlayVideoIngActivity play = next(PlayVideoIngActivity.class);
        waitUntil("the comments", () -> screenText(play).contains("直播很有用。"));
        ListView comments = (ListView) play.findViewById(R.id.video_evaluate_list);
        int position = rowOf(comments, "直播很有用。");
        // getChildAt takes the index relative to the first visible row; clicking with the real row
        // view opens its replies.
        View row = comments.getChildAt(position - comments.getFirstVisiblePosition());
        comments.performItemClick(row, position, position);
        VideoEveluateDetialActivity replies = next(VideoEveluateDetialActivity.class);
        waitUntil("the comment's replies", () -> screenText(replies).contains("当前暂无回复"));
        assertEquals("暂无回复", text(replies, R.id.bar_title));

        // A reply of spaces only is refused with a toast.
        type(replies, R.id.home_frag_reply, "   ");
        click(replies, R.id.reply_send_btn);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        type(replies, R.id.home_frag_reply, "同意");
        click(replies, R.id.reply_send_btn);
        waitUntil("the reply listed", () -> "已显示全部回复".equals(text(replies, R.id.bottom_view)));
        assertTrue(screenText(replies).contains("同意"));
        Map<String, Object> reply = last("reply");
        // The reply names the tapped comment by its record id.
        assertEquals("3203", reply.get("commentId"));
        assertEquals("同意", reply.get("content"));
        assertEquals("", text(replies, R.id.home_frag_reply));
        // the comment's row on the video page counts it
        idle();
        // The row kept from the video page now shows a count of one reply, once the idle lets that
        // page update.
        assertEquals("回复1", ((TextView) row.findViewById(R.id.eveluate_status)).getText().toString());
    }

    @Test
    public void aVoiceCommentPlaysItsDownloadedClip() throws IOException {
        // The clip's URL is also the comment's content, which is how rowOf finds its row.
        String clip = server.baseUrl() + "/media/comment3299.amr";
        // a comment on a video whose list also shows recommendation rows
        server.add("comment", Map.of("questionId", "4451", "userId", "1005", "content", clip, "topicType", "3",
                "contentType", "2", "length", "4"));
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // The listener collects every MediaPlayer the app makes, since the clip's player is not
        // otherwise reachable; every source reports 4000 ms.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        MainActivity main = videoTab(launch(MainActivity.class));
        clickVideo(main, "儿童发热的家庭护理");
        PlayVideoIngActivity play = next(PlayVideoIngActivity.class);
        ListView comments = (ListView) play.findViewById(R.id.video_evaluate_list);
        waitUntil("the voice comment", () -> rowOf(comments, clip) > 0);
        View row = comments.getChildAt(rowOf(comments, clip) - comments.getFirstVisiblePosition());
        // The record's length of 4 is shown as 4 seconds.
        assertEquals("4\"", ((TextView) row.findViewById(R.id.voice_time)).getText().toString());

        // the tap downloads the clip and plays the downloaded file
        click(row.findViewById(R.id.chat_click_pop_lv));
        waitUntil("the clip playing", () -> players.stream().anyMatch(MediaPlayer::isPlaying));
        // Exactly one .amr file lands in the download folder, holding the bytes the server served
        // for the clip.
        File[] downloaded = new File(Constants.fileFolder).listFiles((dir, name) -> name.endsWith(".amr"));
        assertEquals(1, downloaded.length);
        assertEquals("#!AMR\n", new String(Files.readAllBytes(downloaded[0].toPath()), StandardCharsets.US_ASCII));
        MediaPlayer player = players.stream().filter(MediaPlayer::isPlaying).findFirst().get();
        // The playing source is the downloaded file's path, not the server URL.
        assertEquals(DataSource.toDataSource(downloaded[0].getPath()), shadowOf(player).getDataSource());
    }

    // ---- helpers

    /** Opens the Video tab and waits for the first class's videos. */
    private static MainActivity videoTab(MainActivity main) {
        click(main, R.id.layout_order);
        waitUntil("the videos", () -> grid(main, "儿童发热的家庭护理") != null);
        return main;
    }

    /** The video grid (of the class tabs built so far) that lists this title. */
    private static GridView grid(Activity activity, String title) {
        // Searches the whole window, starting from the decor view.
        return find(activity.getWindow().getDecorView(), title);
    }

    private static GridView find(View view, String title) {
        // Only shown grids match, so the grids of hidden pages are skipped; the search is
        // depth-first and the first match wins.
        if (view instanceof GridView && view.isShown() && position((GridView) view, title) >= 0) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int position(GridView grid, String title) {
        // A grid without a VideoListAdapter counts as no match, and so does a null item list.
        if (!(grid.getAdapter() instanceof VideoListAdapter)) {
            return -1;
        }
        List<HomeVideoResumeInfo> items = ((VideoListAdapter) grid.getAdapter()).getVideoResumeInfos();
        for (int i = 0; items != null && i < items.size(); i++) {
            if (title.equals(items.get(i).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    private static void clickVideo(Activity activity, String title) {
        GridView grid = grid(activity, title);
        int position = position(grid, title);
        // The child index is the position minus the first visible position, so the video must be
        // on screen.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
        // Lets the click's activity start run before callers look for the next screen.
        idle();
    }

    /** The list position of the comment with this content, or -1. */
    private static int rowOf(ListView list, String content) {
        // Scans every adapter position, including header rows, whose items are not VideoEvaluate
        // and so never match.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof VideoEvaluate && content.equals(((VideoEvaluate) item).getContent())) {
                return i;
            }
        }
        return -1;
    }

    /** The video's URL as the server holds it. */
    private String video(String id) {
        // get() fails the test if the server holds no video with this id.
        return (String) server.records("video").stream().filter(v -> id.equals(v.get("id"))).findFirst().get().get("videourl");
    }

    /** The media the device can play: an hour long. */
    private static void addMedia(String url) {
        // An hour long, so the five-minute advances never reach the media's end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600 * 1000, 0));
    }

    /** Taps the player's start and checks that it plays this URL. */
    private static MediaPlayer play(EasyJCVideoPlayer player, String url) {
        addMedia(url);
        click(player.ivStart);
        MediaPlayer mediaPlayer = surfaceMade(player);
        assertEquals(DataSource.toDataSource(url), shadowOf(mediaPlayer).getDataSource());
        assertTrue(mediaPlayer.isPlaying());
        return mediaPlayer;
    }

    /** The window makes the player's new surface, as a device does once the view is shown. */
    private static MediaPlayer surfaceMade(EasyJCVideoPlayer player) {
        // The SurfaceView is the surface container's first child.
        SurfaceView surface = (SurfaceView) ((ViewGroup) player.findViewById(R.id.surface_container)).getChildAt(0);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric makes no surface itself; calling each callback's surfaceCreated does what
        // the window would, and the player waits for this before it plays.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idle();
        return JCMediaManager.intance().mediaPlayer;
    }

    private Map<String, Object> last(String kind) {
        List<Map<String, Object>> all = server.records(kind);
        // The newest record of the kind; this throws if there are none.
        return all.get(all.size() - 1);
    }

    private static String text(Activity activity, int id) {
        // Reads the view's current text, so a cleared edit box gives the empty string.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
