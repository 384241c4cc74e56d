/*
 * Lazily creates one shared AudioManagerTools instance on the first getInstance call and returns
 * it on every later call.
 */
package cc.nornevan.activity.mutils;

import android.media.AudioManager;

/**
 * 控制声音
 * 
 */
public class AudioManagerTools {
	private AudioManager mAudioManager = null;
	private static AudioManagerTools mInstance;

	private AudioManagerTools() {
	}

	public static AudioManagerTools getInstance() {
		if (mInstance == null) {
			mInstance = new AudioManagerTools();
		}
		return mInstance;
	}
}
