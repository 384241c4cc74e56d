/*
 * Every log method is gated on the static DEBUG switch, which starts off. When it is on, each call
 * writes to Android's Log and also appends the message to a fixed log file on external storage.
 * saveCrashInfoToFile reuses one Properties object and overwrites its single STACK_TRACE entry, so
 * each write appends one stored block that holds only the latest message. Once the file grows past
 * 10 MiB it is renamed, and a new file is started.
 */
package cc.nornevan.activity.framework.utils;

import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 日志记录
 * 
 */
public class LogUtil {
	/**
	 * DEBUG ，调试版本，在会在文件里面记录log log点
	 */
	private static boolean DEBUG = false;
	/**
	 * 打印log开关
	 */
	private static boolean PRINTLOG = false;
	/**
	 * The default tag for the methods that take no tag; getLogUtilsTag builds per-class tags with
	 * the same prefix.
	 */
	public final static String TAG = "funshion";

	/**
	 * INFO日志，DEBUG时输出并记录到本地文件
	 * 
	 * @param msg
	 */
	public static void i(String msg) {
		if (DEBUG) {
			saveCrashInfoToFile(msg);
			Log.i(TAG, msg);
		}
	}

	/**
	 * INFO日志，DEBUG时输出并记录到本地文件
	 * 
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		if (DEBUG) {
			saveCrashInfoToFile(msg);
			Log.i(tag, msg);
		}
	}

	/**
	 * INFO日志，DEBUG时输出并记录到本地文件
	 * 
	 * @param msg
	 */
	public static void i(String tag, String msg, Throwable tr) {
		if (DEBUG) {
			saveCrashInfoToFile(msg);
			Log.i(tag, msg, tr);
		}
	}

	/**
	 * VERBOSE日志，DEBUG时输出并记录到本地文件
	 * 
	 * @param msg
	 */
	public static void v(String msg) {
		if (DEBUG) {
			saveCrashInfoToFile(msg);
			Log.v(TAG, msg);
		}
	}

	/**
	 * VERBOSE日志，DEBUG时输出并记录到本地文件
	 * 
	 * @param msg
	 */
	public static void v(String tag, String msg) {
		if (DEBUG) {
			saveCrashInfoToFile(msg);
			Log.v(tag, msg);
		}
	}

	/**
	 * WARN日志，以VERBOSE级别输出，DEBUG时输出并记录到本地文件
	 * 
	 * @param msg
	 */
	public static void w(String msg) {
		if (DEBUG) {
			saveCrashInfoToFile(msg);
			Log.v(TAG, msg);
		}
	}

	/**
	 * WARN日志，以VERBOSE级别输出，DEBUG时输出并记录到本地文件
	 * 
	 * @param msg
	 */
	public static void w(String tag, String msg) {
		if (DEBUG) {
			saveCrashInfoToFile(msg);
			Log.v(tag, msg);
		}
	}

	/**
	 * DEBUG日志，以VERBOSE级别输出，DEBUG时输出并记录到本地文件
	 * 
	 * @param msg
	 */
	public static void d(String msg) {
		if (DEBUG) {
			saveCrashInfoToFile(msg);
			Log.v(TAG, msg);
		}
	}

	/**
	 * DEBUG日志，以VERBOSE级别输出，DEBUG时输出并记录到本地文件
	 * 
	 * @param msg
	 */
	public static void d(String tag, String msg) {
		if (DEBUG) {
			saveCrashInfoToFile(msg);
			Log.v(tag, msg);
		}
	}

	/**
	 * ERROR日志，DEBUG时输出并记录到本地文件
	 * 
	 * @param msg
	 */
	public static void e(String msg) {
		if (DEBUG) {
			saveCrashInfoToFile(msg);
			Log.e(TAG, msg);
		}
	}

	/**
	 * ERROR日志，DEBUG时输出并记录到本地文件
	 * 
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		if (DEBUG) {
			saveCrashInfoToFile(msg);
			Log.e(tag, msg);
		}
	}

	/**
	 * ERROR日志，DEBUG时输出并记录到本地文件
	 * 
	 * @param msg
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (DEBUG) {
			saveCrashInfoToFile(msg);
			Log.e(tag, msg, tr);
		}
	}

	/**
	 * Name of the log files.
	 */
	private static final String CRASH_REPORTER_FILENAME = "logs-info";
	private static final String CRASH_REPORTER_PATH = "/mnt/sdcard/ebank/";
	private static final String CRASH_REPORTER_EXTENSION = ".info";

	/**
	 * 用来存储日志信息
	 */
	private static Properties mDeviceCrashInfo = new Properties();

	private static final String STACK_TRACE = "STACK_TRACE";

	public static boolean isDEBUG() {
		return DEBUG;
	}

	public static void setDEBUG(boolean dEBUG) {
		DEBUG = dEBUG;
	}

	public static boolean isPrintlog() {
		return PRINTLOG;
	}

	public static boolean isPRINTLOG() {
		return PRINTLOG;
	}

	public static void setPRINTLOG(boolean pRINTLOG) {
		PRINTLOG = pRINTLOG;
	}

	public static void Logger(String txt) {
		if (DEBUG) {
			saveCrashInfoToFile(txt);
			Log.e(TAG, txt);
		}
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param message
	 * @return 返回文件名称,失败时返回null
	 */
	private static String saveCrashInfoToFile(String message) {

		// Each call replaces the previous message, so the shared Properties object only ever holds
		// this one key.
		mDeviceCrashInfo.put(STACK_TRACE, message);

		String strLogFullName = null;
		try {
			strLogFullName = CRASH_REPORTER_PATH + CRASH_REPORTER_FILENAME
					+ CRASH_REPORTER_EXTENSION;

			File logFile = new File(strLogFullName);
			// 超过10M时按日期时间重命名旧文件
			if ((logFile.exists()) && (logFile.length() > 1024 * 1024 * 10)) {
				Time now = new Time("GMT+8");
				now.setToNow();
				// Time counts months from 0, hence the +1; the result is a yyyymmdd number.
				int date = now.year * 10000 + (now.month + 1) * 100 + now.monthDay;
				// Gives hhmmss as a plain int, so 09:05:03 becomes 90503, with no leading zero in
				// the file name.
				int time = now.hour * 10000 + now.minute * 100 + now.second;
				String strNewLogName = CRASH_REPORTER_PATH + CRASH_REPORTER_FILENAME + "-" + date
						+ "-" + time + CRASH_REPORTER_EXTENSION;
				File newName = new File(strNewLogName);
				logFile.renameTo(newName);
				logFile.delete();
			}
			// The file is opened in append mode, and store writes its comment header lines plus
			// the STACK_TRACE line on each call.
			FileOutputStream trace = new FileOutputStream(strLogFullName, true);
			try {
				mDeviceCrashInfo.store(trace, "");
				trace.flush();
			} finally {
				trace.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing report file...", e);
			strLogFullName = null;
		}
		return strLogFullName;
	}

	/**
	 * 获取LogUtils的Log.X时所使用的TAG标识
	 * 
	 * @param clazz
	 *            调用LogUtils类的class
	 * @return 以funshion.加上clazz的简单类名组成的String
	 */
	public static String getLogUtilsTag(Class<?> clazz) {
		// For example, LogUtil.class gives the shared prefix followed by .LogUtil.
		String tag = "funshion." + clazz.getSimpleName();
		return tag;
	}

}
