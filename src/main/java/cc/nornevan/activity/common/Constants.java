package cc.nornevan.activity.common;

import android.os.Environment;

/**
 * 常量类
 */
public interface Constants {

	/** 语音文件下载目录 (downloaded .amr voice messages are stored here) */
	public static final String fileFolder = Environment.getExternalStorageDirectory().toString() + "/nornevan/voice";

}
