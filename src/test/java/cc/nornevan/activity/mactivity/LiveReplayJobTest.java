/*
 * Checks the live-replay list screen, launched straight from its intent, first logged out and then
 * logged in. The server's three videos are listed newest first. Clicking a video's image starts
 * PlayVideoIngActivity when the video is free or already bought, and EveryDayPlayDetialActivity
 * otherwise. The follow control either demands a login or records a follow. Rows are reached
 * through row(), which scrolls a position into view before reading its child.
 */
package cc.nornevan.activity.mactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.nornevan.activity.AppTestBase;
import cc.nornevan.activity.R;

import org.junit.Test;

/**
 * Job: the live-replay list (LiveVideoResumeactivity), which nothing in the app links to, opened by
 * its intent: the server's videos with their doctors; a free one plays, a paid one opens its detail
 * page until bought; the doctor can be followed.
 */
public class LiveReplayJobTest extends AppTestBase {

    @Test
    public void replaysListAndOpenByTheirPrice() {
        LiveVideoResumeactivity replays = launch(LiveVideoResumeactivity.class);
        waitUntil("the videos", () -> screenText(replays).contains("颈椎病的康复训练"));
        assertTrue(screenText(replays).contains("直播回放"));
        ListView list = (ListView) replays.findViewById(R.id.my_buied_listview);
        // The adapter counts two entries besides the three videos, so subtracting 2 leaves the
        // video count; row 1 is the first video.
        assertEquals(3, list.getAdapter().getCount() - 2);
        assertTrue(screenText(replays).contains("王强"));

        // the newest first: 4453 (free), 4452 (paid), 4451 (free)
        click(row(list, 1).findViewById(R.id.image_rv));
        // Free video 4453 plays at once, with its id passed as videoId.
        Intent play = nextIntent();
        assertEquals(PlayVideoIngActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("4453", play.getStringExtra("videoId"));
        // Paid video 4452, not bought, opens its detail page, tagged with isFrom.
        click(row(list, 2).findViewById(R.id.image_rv));
        Intent detail = nextIntent();
        assertEquals(EveryDayPlayDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4452", detail.getStringExtra("videoId"));
        assertEquals("LiveVideoResumeActivity", detail.getStringExtra("isFrom"));

        // following needs a login
        click(row(list, 1).findViewById(R.id.video_guanzhu_lv));
        // Logged out, the follow control starts LoginActivity instead of following.
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserFollowsTheDoctorAndBoughtVideosPlay() {
        login("13900000001");
        // Seeds a paid videoOrder for 4452 and user 1004, the id this login is expected to get, so
        // the paid video counts as bought.
        server.add("videoOrder", java.util.Map.of("videoId", "4452", "userId", "1004", "ispay", "1"));
        LiveVideoResumeactivity replays = launch(LiveVideoResumeactivity.class);
        waitUntil("the videos", () -> screenText(replays).contains("孕期营养全攻略"));
        ListView list = (ListView) replays.findViewById(R.id.my_buied_listview);

        // The same row that opened the detail page before now plays, because of the seeded order.
        click(row(list, 2).findViewById(R.id.image_rv));
        Intent play = nextIntent();
        assertEquals(PlayVideoIngActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("4452", play.getStringExtra("videoId"));

        // The follow state is read from the video_date text view of row 1.
        assertEquals("关注", ((TextView) row(list, 1).findViewById(R.id.video_date)).getText().toString());
        click(row(list, 1).findViewById(R.id.video_guanzhu_lv));
        waitUntil("followed", () -> "已关注".equals(((TextView) row(list, 1).findViewById(R.id.video_date)).getText().toString()));
        // The follow row must link user 1004 to 1003, the doctor of the first video.
        assertTrue(server.records("follow").stream()
                .anyMatch(f -> "1004".equals(f.get("userId")) && "1003".equals(f.get("toUserId"))));
    }

    /**
     * setSelection scrolls the position into view and idle() lets the list lay it out. The child
     * index is the position minus the first visible position; for example, position 2 with
     * position 1 first visible is child 1.
     */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
