/*
 * Working replacement for the audiocollectpro library (com.susie.audiocollectpro, not served by
 * any registry): press-and-hold voice recording and voice playback.
 * Recording: the helper listens to touches on the trigger view itself. While collecting is on
 * (isCollect, on at start), pressing the view records AMR audio with android.media.MediaRecorder
 * into the file path given to the constructor, and releasing it ends the recording. The steps are
 * reported through the OnAudioCollectListener (see there). A press shorter than one second is
 * dropped as too short; a cancelled touch drops the recording silently.
 * Playback: play and stop go through a ConsultSoundManager (MediaPlayer).
 */
package com.susie.audiocollectpro.helper;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.susie.audiocollectpro.manager.ConsultSoundManager;
import com.susie.audiocollectpro.port.OnAudioCollectListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AudioCollectHelper {

	/** Recordings shorter than this (ms) are dropped. */
	private static final long MIN_DURATION = 1000;

	/** How often the volume is reported (ms). */
	private static final long VOLUME_INTERVAL = 100;

	/** The file the recording is written to. */
	private String mAudioPath;

	private OnAudioCollectListener mListener;

	/** Whether pressing the trigger view records. */
	private boolean isCollect = true;

	private MediaRecorder mRecorder;

	private long mStartTime;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final ConsultSoundManager mSoundManager = new ConsultSoundManager();

	private final Runnable mVolumeTask = new Runnable() {
		@Override
		public void run() {
			if (mRecorder == null) {
				return;
			}
			if (mListener != null) {
				double volume = 0;
				try {
					volume = mRecorder.getMaxAmplitude();
				} catch (RuntimeException e) {
					volume = 0;
				}
				mListener.onVolume(volume);
			}
			mHandler.postDelayed(this, VOLUME_INTERVAL);
		}
	};

	public AudioCollectHelper(Context context, View trigger, String audioPath) {
		this.mAudioPath = audioPath;
		if (trigger != null) {
			trigger.setOnTouchListener(new RecordTouchListener());
		}
	}

	public void setAudioCollectListener(OnAudioCollectListener listener) {
		this.mListener = listener;
	}

	/** @return whether pressing the trigger view records */
	public boolean isCollect() {
		return isCollect;
	}

	/** Turns recording on the trigger view on or off. */
	public void setCollect(boolean collect) {
		this.isCollect = collect;
	}

	/** Plays a voice file path or URL; stops what was playing before. */
	public void play(String path, ConsultSoundManager.OnSoundPlayListener listener) {
		mSoundManager.play(path, listener);
	}

	/** Stops the playback. */
	public void stop() {
		mSoundManager.stop();
	}

	private void startRecord() {
		if (mListener != null) {
			mListener.onDisplay();
		}
		MediaRecorder recorder = new MediaRecorder();
		try {
			File file = new File(mAudioPath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			if (file.exists()) {
				file.delete();
			}
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(mAudioPath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			recorder.release();
			if (mListener != null) {
				mListener.onRecordError(e);
				mListener.onDismiss();
			}
			return;
		}
		mRecorder = recorder;
		mStartTime = SystemClock.uptimeMillis();
		mHandler.postDelayed(mVolumeTask, VOLUME_INTERVAL);
	}

	/** Ends the recording; keep is false for a cancelled touch. */
	private void stopRecord(boolean keep) {
		MediaRecorder recorder = mRecorder;
		if (recorder == null) {
			return;
		}
		mRecorder = null;
		mHandler.removeCallbacks(mVolumeTask);
		long duration = SystemClock.uptimeMillis() - mStartTime;
		boolean stopped = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// no audio was written (too short a press)
			stopped = false;
		}
		recorder.release();

		File file = new File(mAudioPath);
		if (!keep) {
			file.delete();
		} else if (duration < MIN_DURATION || !stopped) {
			file.delete();
			if (mListener != null) {
				mListener.onTimeShort();
			}
		} else {
			try {
				byte[] voice = readFile(file);
				int seconds = (int) Math.max(1, Math.round(duration / 1000.0));
				if (mListener != null) {
					mListener.onRecording(voice, seconds);
				}
			} catch (IOException e) {
				if (mListener != null) {
					mListener.onRecordError(e);
				}
			}
		}
		if (mListener != null) {
			mListener.onDismiss();
		}
	}

	private static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Records while the trigger view is pressed. */
	private final class RecordTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (!isCollect) {
					return false;
				}
				startRecord();
				return true;
			case MotionEvent.ACTION_UP:
				if (mRecorder == null) {
					return false;
				}
				stopRecord(true);
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (mRecorder == null) {
					return false;
				}
				stopRecord(false);
				return true;
			default:
				return mRecorder != null;
			}
		}
	}
}
