/*
 * Extends the shared-player video view with a trial limit. setUp with minutes sets a limit in
 * milliseconds, startVideo posts a checker every 500 ms, and once playback reaches the limit
 * endTrial stops playback and shows the play_video_end overlay. The trialEnded flag then makes any
 * later start show the overlay again instead of playing, until setUp is called for a new video.
 * Every setUp overload goes through the three-argument one, which clears the limit, so the minutes
 * overload must set it after delegating.
 */
package cc.nornevan.activity.mactivity.mvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cc.nornevan.activity.R;

/**
 * 界面上用的视频控件：在JCVideoPlayer上加了时长文字、标题的显示开关，
 * 以及试看：试看时间到后暂停并盖上play_video_end(点击由界面处理，去购买)。
 */
public class EasyJCVideoPlayer extends JCVideoPlayer {

    /**
     * 试看结束后盖在视频上的提示
     */
    public View play_video_end;

    /**
     * 试看时长(毫秒)，0表示不限
     */
    private long trialMillis;
    /**
     * 本次设置的视频是否已经试看完
     */
    private boolean trialEnded;

    /**
     * Polls while the view is preparing, playing or paused, but compares the position only while
     * playing; it stops reposting itself once the trial ends or the state is back to normal.
     */
    private final Runnable trialChecker = new Runnable() {
        @Override
        public void run() {
            if (currentState == STATE_PLAYING) {
                if (JCMediaManager.intance().mediaPlayer.getCurrentPosition() >= trialMillis) {
                    endTrial();
                    return;
                }
            }
            // After a reset the state is STATE_NORMAL, so the loop ends here even if
            // removeCallbacks was not reached.
            if (currentState != STATE_NORMAL) {
                postDelayed(this, 500);
            }
        }
    };

    public EasyJCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public EasyJCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.easy_jc_video_end, this);
        play_video_end = findViewById(R.id.play_video_end);
    }

    /**
     * 是否在视频上方显示标题
     */
    public void setIsShow(boolean isShow) {
        tvTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUp(String url, String thumb, String title) {
        super.setUp(url, thumb, title);
        // Each new video starts with no limit and no ended trial, and the overload with minutes
        // sets the limit afterwards.
        trialMillis = 0;
        trialEnded = false;
        play_video_end.setVisibility(View.GONE);
    }

    /**
     * 可试看minutes分钟的视频
     */
    public void setUp(String url, String thumb, String title, int minutes) {
        setUp(url, thumb, title);
        // Example: minutes 3 gives 3 * 60 * 1000 = 180000 ms; the long literal makes the last
        // multiply long, and 0 minutes leaves the trial unlimited.
        trialMillis = minutes * 60 * 1000L;
    }

    /**
     * isShow：是否在视频上方显示标题
     */
    public void setUp(String url, String thumb, String title, boolean isShow) {
        setUp(url, thumb, title);
        setIsShow(isShow);
    }

    /**
     * 直播/回放页的视频：收费标识、直播状态和分享信息由界面自己处理，这里只播放视频
     */
    public void setUp(String url, String thumb, String title, String costFlag, String playstatus,
                      String h5url, String h5title, String logo, String h5content) {
        setUp(url, thumb, title);
    }

    public void setDurationText(String duration) {
        tvDuration.setText(duration);
    }

    @Override
    protected void startVideo() {
        // A finished trial cannot be replayed, because only setUp clears trialEnded.
        if (trialEnded) {
            play_video_end.setVisibility(View.VISIBLE);
            return;
        }
        super.startVideo();
        if (trialMillis > 0) {
            // Removing the checker first keeps a single polling loop even if start is called
            // again.
            removeCallbacks(trialChecker);
            postDelayed(trialChecker, 500);
        }
    }

    @Override
    void onPrepared() {
        super.onPrepared();
        // Checks once right after preparing, so a position already at or past the limit ends the
        // trial before the first 500 ms poll.
        if (trialMillis > 0 && JCMediaManager.intance().mediaPlayer.getCurrentPosition() >= trialMillis) {
            endTrial();
        }
    }

    /**
     * 试看时间到：停止播放并显示购买提示
     */
    private void endTrial() {
        trialEnded = true;
        // releaseAllVideos resets this view through resetUi, which also removes the checker.
        releaseAllVideos();
        play_video_end.setVisibility(View.VISIBLE);
    }

    @Override
    protected void resetUi() {
        // Stops the trial poll before the base reset returns the state to normal.
        removeCallbacks(trialChecker);
        super.resetUi();
    }
}
