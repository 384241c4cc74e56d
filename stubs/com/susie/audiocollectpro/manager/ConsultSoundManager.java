/*
 * Working replacement for the audiocollectpro library (com.susie.audiocollectpro, not served by
 * any registry): plays one voice message at a time (a local file path or an http URL) with
 * android.media.MediaPlayer and reports through OnSoundPlayListener on the main thread.
 */
package com.susie.audiocollectpro.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class ConsultSoundManager {

	private MediaPlayer mPlayer;

	/** Stops what is playing, then prepares the source and starts it when it is ready. */
	public void play(String path, final OnSoundPlayListener listener) {
		stop();
		final MediaPlayer player = new MediaPlayer();
		mPlayer = player;
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(path);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (mPlayer != player) {
						return;
					}
					mp.start();
					if (listener != null) {
						listener.onStart();
					}
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					release(player);
					if (listener != null) {
						listener.onComplete();
					}
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					release(player);
					if (listener != null) {
						listener.onError();
					}
					return true;
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			release(player);
			if (listener != null) {
				listener.onError();
			}
		}
	}

	/** Stops and releases the player, if one is playing or preparing. No callback follows. */
	public void stop() {
		MediaPlayer player = mPlayer;
		if (player == null) {
			return;
		}
		try {
			if (player.isPlaying()) {
				player.stop();
			}
		} catch (IllegalStateException e) {
			// not started yet
		}
		release(player);
	}

	private void release(MediaPlayer player) {
		if (mPlayer == player) {
			mPlayer = null;
		}
		player.release();
	}

	/** What the player reports. */
	public interface OnSoundPlayListener {

		/** Playback has started. */
		void onStart();

		/** Playback has reached the end. */
		void onComplete();

		/** The source could not be played. */
		void onError();
	}
}
