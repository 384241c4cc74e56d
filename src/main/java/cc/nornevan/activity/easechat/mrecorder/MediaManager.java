package cc.nornevan.activity.easechat.mrecorder;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音播放: plays one clip at a time on the given MediaPlayer. After release(), start() gives it a
 * new player.
 */
public class MediaManager {

	private MediaPlayer mPlayer;
	/**
	 * True while a clip is paused, so the next tap resumes it rather than starting over.
	 */
	public static boolean isPause;

	public MediaManager(MediaPlayer player) {
		mPlayer = player;
	}

	/**
	 * Plays the audio file at filePath from the start; onCompletion is called when it ends.
	 */
	public void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletion) {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		}
		mPlayer.reset();
		isPause = false;
		try {
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setOnCompletionListener(onCompletion);
			mPlayer.setDataSource(filePath);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isPlay() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	public void pause() {
		if (isPlay()) {
			mPlayer.pause();
			isPause = true;
		}
	}

	/**
	 * Continues a paused clip; onCompletion is called when it ends.
	 */
	public void resume(MediaPlayer.OnCompletionListener onCompletion) {
		if (mPlayer != null && isPause) {
			mPlayer.setOnCompletionListener(onCompletion);
			mPlayer.start();
			isPause = false;
		}
	}

	/**
	 * Stops a playing or paused clip.
	 */
	public void stop() {
		if (isPlay() || (mPlayer != null && isPause)) {
			mPlayer.stop();
		}
		isPause = false;
	}

	public void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		isPause = false;
	}

	/**
	 * Gives the manager a new player after release(); a manager that still has one keeps it.
	 */
	public void start() {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		}
	}
}
