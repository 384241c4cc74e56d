/*
 * Shows a thumbnail, title, start button and duration, and plays video by adding a SurfaceView and
 * handing its holder to the shared JCMediaManager player. A static currentPlayer marks the one
 * view that owns playback. startVideo releases any other view first, and the callbacks check
 * ownership so stale views ignore events. State goes from normal to preparing on start, to playing
 * when the player is ready, between playing and pause on taps, and back to normal through
 * releaseAllVideos, which resets the shared player and then the owner's UI. Preparing waits for
 * the surface to exist, since the player needs a holder to draw on.
 */
package cc.nornevan.activity.mactivity.mvideo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;

import org.xutils.x;

/**
 * 视频播放控件：封面图、标题、播放按钮、时长；点击播放后在SurfaceView上用JCMediaManager的
 * MediaPlayer播放。同一时间只有一个控件在播放(currentPlayer)。
 */
public class JCVideoPlayer extends FrameLayout implements View.OnClickListener, SurfaceHolder.Callback {

    /**
     * Playback states kept in currentState; updateUi derives the thumbnail and button visibility
     * from them.
     */
    protected static final int STATE_NORMAL = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PLAYING = 2;
    protected static final int STATE_PAUSE = 3;

    /**
     * 正在播放(或准备)的控件
     */
    private static JCVideoPlayer currentPlayer;

    public ImageView ivStart;
    public ImageView ivThumb;
    public ImageView ivBack;
    public TextView tvDuration;
    protected TextView tvTitle;
    private FrameLayout surfaceContainer;
    private SurfaceView surfaceView;

    protected int currentState = STATE_NORMAL;
    protected String url;
    /**
     * 本次播放是否已经开始准备(Surface第一次建好时)
     */
    private boolean prepareRequested;

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.jc_video_player, this);
        surfaceContainer = (FrameLayout) findViewById(R.id.surface_container);
        ivThumb = (ImageView) findViewById(R.id.thumb);
        ivStart = (ImageView) findViewById(R.id.start);
        ivBack = (ImageView) findViewById(R.id.back);
        tvTitle = (TextView) findViewById(R.id.title);
        tvDuration = (TextView) findViewById(R.id.duration);
        ivStart.setOnClickListener(this);
        ivThumb.setOnClickListener(this);
        surfaceContainer.setOnClickListener(this);
    }

    /**
     * 高度没有给定时按16:9显示
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with an unconstrained or at-most height and a width of 1080, the height becomes
        // exactly 1080 * 9 / 16 = 607 px, because integer division drops the fraction.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置视频地址、封面图、标题。换了地址的正在播放的控件先停止。
     */
    public void setUp(String url, String thumb, String title) {
        // Only the owning view is stopped, and only when the address really changes;
        // TextUtils.equals treats two nulls as equal, so setting the same address again keeps
        // playing.
        if (currentPlayer == this && !TextUtils.equals(this.url, url)) {
            releaseAllVideos();
        }
        this.url = url;
        tvTitle.setText(title);
        // Loads the thumbnail with the xUtils image loader.
        x.image().bind(ivThumb, thumb);
    }

    @Override
    public void onClick(View v) {
        switch (currentState) {
            case STATE_NORMAL:
                // In the normal state a tap on the bare surface area does nothing, so only the
                // thumbnail or start button starts playback; taps while preparing fall to default
                // and are ignored.
                if (v != surfaceContainer) {
                    startVideo();
                }
                break;
            case STATE_PLAYING:
                // Pause and resume act on the shared player directly, which works because
                // startVideo resets every earlier owner to normal, leaving only the owner in a
                // playing or paused state.
                JCMediaManager.intance().mediaPlayer.pause();
                currentState = STATE_PAUSE;
                updateUi();
                break;
            case STATE_PAUSE:
                JCMediaManager.intance().mediaPlayer.start();
                currentState = STATE_PLAYING;
                updateUi();
                break;
            default:
                break;
        }
    }

    /**
     * 开始播放：停掉别的控件，放上SurfaceView，Surface建好后开始准备
     */
    protected void startVideo() {
        // An empty or null address shows a message and leaves the state at normal.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getContext(), "视频地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stops whichever view was playing, this one included, before claiming ownership.
        releaseAllVideos();
        currentPlayer = this;
        currentState = STATE_PREPARING;
        // Reset for each start so that the first surfaceCreated of the new SurfaceView prepares
        // the video.
        prepareRequested = false;
        // Each playback gets a fresh SurfaceView, and preparation starts from surfaceCreated once
        // its surface exists, not here.
        surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(this);
        surfaceContainer.addView(surfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateUi();
    }

    /**
     * Surface第一次建好时开始准备；控件被移到别处(如滚动时的小窗)后重建时，把画面接到新的Surface上
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Callbacks for a view that no longer owns playback are ignored.
        if (currentPlayer != this) {
            return;
        }
        if (!prepareRequested) {
            prepareRequested = true;
            JCMediaManager.intance().prepare(this, url, holder);
        } else {
            // Later surfaces only rebind the display, and the player keeps its position.
            JCMediaManager.intance().mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * 控件暂时离开界面时Surface没有了，只断开画面，声音继续
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (currentPlayer == this) {
            // Only the owner detaches the display, so a released view's surface going away does
            // not touch a player that another view now uses.
            JCMediaManager.intance().mediaPlayer.setDisplay(null);
        }
    }

    /**
     * 播放器准备好并已开始播放
     */
    void onPrepared() {
        currentState = STATE_PLAYING;
        updateUi();
    }

    /**
     * 播放完毕，回到初始状态
     */
    void onCompletion() {
        // A completion for a view that no longer owns playback changes nothing.
        if (currentPlayer == this) {
            releaseAllVideos();
        }
    }

    /**
     * 播放出错，回到初始状态
     */
    void onError() {
        if (currentPlayer == this) {
            releaseAllVideos();
        }
        // The message is shown even when the view had already been released.
        Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 回到初始状态：去掉SurfaceView，显示封面和播放按钮
     */
    protected void resetUi() {
        currentState = STATE_NORMAL;
        // Removing the SurfaceView destroys its surface, and because releaseAllVideos has already
        // cleared currentPlayer, surfaceDestroyed leaves the shared player alone.
        if (surfaceView != null) {
            SurfaceView view = surfaceView;
            surfaceView = null;
            surfaceContainer.removeView(view);
        }
        updateUi();
    }

    protected void updateUi() {
        // The thumbnail shows only in the normal state, the start button hides only while
        // preparing, and it is selected only while playing.
        ivThumb.setVisibility(currentState == STATE_NORMAL ? View.VISIBLE : View.GONE);
        ivStart.setVisibility(currentState == STATE_PREPARING ? View.GONE : View.VISIBLE);
        ivStart.setSelected(currentState == STATE_PLAYING);
    }

    /**
     * 停止所有视频(界面暂停、销毁或切换时调用)
     */
    public static void releaseAllVideos() {
        if (currentPlayer != null) {
            JCVideoPlayer player = currentPlayer;
            // currentPlayer is cleared before the player is reset, so any callback raised during
            // release or resetUi sees no owner.
            currentPlayer = null;
            JCMediaManager.intance().releaseMediaPlayer();
            // resetUi runs on the old owner, which may be a view other than the caller.
            player.resetUi();
        }
    }
}
