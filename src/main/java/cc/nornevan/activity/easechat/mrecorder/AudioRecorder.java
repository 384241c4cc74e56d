/*
 * Wraps MediaRecorder for one recording cycle. ready() picks a new .amr path named by the current
 * time and configures a recorder. start() prepares and starts it. stop() stops and releases it, so
 * the next cycle needs ready() again. isRecording guards both stop and getAmplitude. getFilePath
 * and deleteOldFile act on the path from the latest ready().
 */
package cc.nornevan.activity.easechat.mrecorder;

import android.media.MediaRecorder;

import cc.nornevan.activity.common.Constants;

import java.io.File;
import java.io.IOException;

/**
 * 录音: records the microphone as AMR into a new file in Constants.fileFolder for each recording.
 */
public class AudioRecorder implements RecordStrategy {

	private MediaRecorder recorder;
	private String filePath;
	private boolean isRecording = false;

	@Override
	public void ready() {
		File folder = new File(Constants.fileFolder);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// Two ready() calls at least a millisecond apart get different file names.
		filePath = new File(folder, System.currentTimeMillis() + ".amr").getPath();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(filePath);
	}

	@Override
	public String getFilePath() {
		return filePath;
	}

	@Override
	public void start() {
		try {
			// If prepare throws, isRecording stays false, so stop() only releases the recorder and
			// getAmplitude returns 0.
			recorder.prepare();
			recorder.start();
			isRecording = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stop() {
		if (isRecording) {
			isRecording = false;
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stop() right after start() has no audio to write; the file is then unusable.
				e.printStackTrace();
			}
		}
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	@Override
	public double getAmplitude() {
		if (!isRecording) {
			return 0;
		}
		return recorder.getMaxAmplitude();
	}

	@Override
	public void deleteOldFile() {
		if (filePath != null) {
			new File(filePath).delete();
		}
	}
}
