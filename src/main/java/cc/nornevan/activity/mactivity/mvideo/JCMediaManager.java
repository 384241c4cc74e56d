/*
 * Holds one lazily created MediaPlayer shared by all video views and routes its prepared,
 * completion and error callbacks to the view that last called prepare. Clearing the listener in
 * releaseMediaPlayer or on error makes later player callbacks do nothing, so a released view is
 * never started or told about errors.
 */
package cc.nornevan.activity.mactivity.mvideo;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 全部视频控件共用的一个MediaPlayer。同一时间只有一个控件(listener)在用它，
 * 准备好、播放完、出错时回调给这个控件。
 */
public class JCMediaManager implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static JCMediaManager manager;

    public MediaPlayer mediaPlayer;

    /**
     * 正在使用播放器的视频控件
     */
    private JCVideoPlayer listener;

    public static synchronized JCMediaManager intance() {
        if (manager == null) {
            manager = new JCMediaManager();
        }
        return manager;
    }

    private JCMediaManager() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    /**
     * 为player在holder上异步准备url，准备好后自动开始播放
     */
    void prepare(JCVideoPlayer player, String url, SurfaceHolder holder) {
        // Stored before preparing so the asynchronous onPrepared reaches this view.
        listener = player;
        try {
            // reset returns the player to the idle state that setDataSource requires, whether or
            // not a previous video was loaded.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setDisplay(holder);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // On a failed setup the view is told directly, and no player callback will reach it.
            listener = null;
            player.onError();
        }
    }

    /**
     * 停止播放并回到初始状态，不再回调任何控件
     */
    void releaseMediaPlayer() {
        listener = null;
        mediaPlayer.reset();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A null listener means the video was released while preparing, so playback is not
        // started.
        if (listener != null) {
            mp.start();
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            // The listener is cleared before the callback, because the view's onError releases the
            // player and no further callbacks should reach it.
            JCVideoPlayer player = listener;
            listener = null;
            player.onError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}
