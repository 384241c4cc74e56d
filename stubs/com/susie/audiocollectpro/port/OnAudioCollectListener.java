/*
 * Working replacement for the audiocollectpro library (com.susie.audiocollectpro, not served by
 * any registry): what AudioCollectHelper reports while the user holds the record view.
 * Order: onDisplay, onVolume (repeatedly), then one of onRecording, onTimeShort or
 * onRecordError, then onDismiss. All calls come on the main thread.
 */
package com.susie.audiocollectpro.port;

public interface OnAudioCollectListener {

	/** Recording has started; show the recording hint. */
	void onDisplay();

	/** The peak amplitude (0..32767) since the previous call, about ten times a second. */
	void onVolume(double voiceValue);

	/** The recording was shorter than one second and was dropped. */
	void onTimeShort();

	/** The recording is done: the bytes of the AMR file and its length in seconds. */
	void onRecording(byte[] voiceByte, int duration);

	/** Recording failed. */
	void onRecordError(Exception error);

	/** Recording has ended; hide the recording hint. */
	void onDismiss();
}
