/*
 * Static helpers used across the app for login state, network and foreground checks, phone number
 * checks, the soft keyboard, dialog buttons, dates and relative times, order numbers, voice clip
 * length and consult-reply notifications. Most catch their own exceptions and fall back to a
 * default value (false, today, "0" or a generic title) instead of throwing. The helpers share no
 * state apart from the fixed patterns, name tables and one Random.
 */
package cc.nornevan.activity.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cc.nornevan.activity.manager.MyNotificationManager;
import cc.nornevan.activity.ui.base.MingYiApplication;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.expertDiagnosis.UserAdvisoryMsgVeiw;
import com.susie.susiejar.exception.PreferencesException;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.PreferencesTools;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * 旧版工具类
 * 
 */
public class MingYiTools {
	/**
	 * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus one in dayOfWeek.
	 */
	private static final String[] WEEK_SHORT = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	private static final String[] WEEK_LONG = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	/**
	 * Mobile numbers are 11 digits, starting with 1 followed by a digit from 3 to 9, such as
	 * 13812345678.
	 */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
	// 固话：可带区号（3-4 位）与分机号
	private static final Pattern TEL_PATTERN = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
	/**
	 * Shared by every order number created in createBookingOrderNum.
	 */
	private static final Random RANDOM = new Random();

	private MingYiTools() {

	}

	// 是否已经登录
	public static boolean isLogin() {
		boolean isLogin = false;
		try {
			// A read failure is logged and the method reports not logged in.
			isLogin = PreferencesTools.getBoolean("ConfigEntity", "isLogin");
		} catch (PreferencesException e) {
			e.printStackTrace();
		}
		return isLogin;
	}

	// 网络是否可用
	public static boolean checkNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Only an active network that is connected counts; no network at all gives false.
		return info != null && info.isConnected();
	}

	// 手机号码
	public static boolean isMobileNumber(String number) {
		// Surrounding spaces are ignored, and null gives false instead of throwing.
		return number != null && MOBILE_PATTERN.matcher(number.trim()).matches();
	}

	// 电话号码：手机或固话
	public static boolean isPhone(String number) {
		if (number == null) {
			return false;
		}
		String phone = number.trim();
		// Matches either form; "010-12345678-123" passes as a landline with area code and
		// extension.
		return MOBILE_PATTERN.matcher(phone).matches() || TEL_PATTERN.matcher(phone).matches();
	}

	// 输入框获得焦点并弹出软键盘
	public static void getFocus(EditText et) {
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		// Focusable in touch mode is set first, because without it requestFocus fails on a touch
		// screen.
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) et.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// SHOW_IMPLICIT asks for the keyboard only as a hint, so the system may decline to
			// show it.
			imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	// 控件失去焦点并收起软键盘
	public static void closeFocus(View view) {
		view.clearFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The window token is needed to hide the keyboard, so the view must be attached.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 控制对话框按钮点击后是否关闭
	 * 
	 * @param dialog
	 * @param isClose
	 *            false 时对话框保持显示
	 */
	public static void controlDialog(DialogInterface dialog, boolean isClose) {
		try {
			Class<?> cls = dialog.getClass();
			Field field = null;
			// Walks up from the dialog's own class until some superclass declares mShowing; when
			// none does, field stays null and nothing changes.
			while (cls != null && field == null) {
				try {
					field = cls.getDeclaredField("mShowing");
				} catch (NoSuchFieldException e) {
					cls = cls.getSuperclass();
				}
			}
			if (field != null) {
				field.setAccessible(true);
				// Writes isClose straight into that field, after making it accessible.
				field.set(dialog, isClose);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 日期（yyyy-MM-dd）是周几，如"周一"
	public static String getWeek(String date) {
		return WEEK_SHORT[dayOfWeek(date)];
	}

	// 日期（yyyy-MM-dd）是星期几，如"星期一"
	public static String dateForWeek(String date) {
		return WEEK_LONG[dayOfWeek(date)];
	}

	private static int dayOfWeek(String date) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.trim()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A date that fails to parse, or a null date, leaves the calendar at the current time, so
		// that case yields today's weekday.
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}

	// 毫秒数转为 yyyy-MM-dd HH:mm:ss
	public static String getStringDateFromMilliseconds(long milliseconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(milliseconds));
	}

	/**
	 * 距现在多久：刚刚、N分钟前、N小时前、N天前，超过 30 天显示日期
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String getStandardDate(Long milliseconds) {
		// A time in the future gives a negative difference and so falls into the first case, shown
		// as "刚刚".
		long diff = System.currentTimeMillis() - milliseconds;
		long minute = 60 * 1000L;
		long hour = 60 * minute;
		long day = 24 * hour;
		if (diff < minute) {
			return "刚刚";
		} else if (diff < hour) {
			// Whole units, rounded down: 90 minutes is past one hour and shows "1小时前"; 59 minutes
			// shows "59分钟前".
			return diff / minute + "分钟前";
		} else if (diff < day) {
			return diff / hour + "小时前";
		} else if (diff < 30 * day) {
			return diff / day + "天前";
		}
		// Thirty days or more shows the plain date instead.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(milliseconds));
	}

	// 预约挂号订单号：时间 + 4 位随机数
	public static String createBookingOrderNum() {
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
		// A 17-digit timestamp down to milliseconds, followed by four random digits with zero
		// padding: 42 becomes "0042", for 21 characters in all.
		return time + String.format(Locale.CHINA, "%04d", RANDOM.nextInt(10000));
	}

	/**
	 * 语音时长（秒）
	 * 
	 * @param voicePath
	 *            语音地址或本地路径
	 * @return
	 */
	public static String obtainDuration(String voicePath) {
		long seconds = 0;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// Remote addresses use the overload that takes request headers (here none); anything
			// else is opened as a local path.
			if (voicePath.startsWith("http://") || voicePath.startsWith("https://")) {
				retriever.setDataSource(voicePath, new HashMap<String, String>());
			} else {
				retriever.setDataSource(voicePath);
			}
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (duration != null) {
				// Milliseconds become seconds, rounded: 2500 gives Math.round(2.5) = 3.
				seconds = Math.round(Long.parseLong(duration) / 1000.0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Released in finally so a failed read still frees the retriever. Any error,
				// including a null path, returns "0".
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return String.valueOf(seconds);
	}

	// 服务是否在运行
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares full class names, so className must include the package.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				if (info.service.getClassName().equals(className)) {
					return true;
				}
			}
		}
		return false;
	}

	// 程序是否在前台
	public static boolean isAppOnForeground(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// The process must be named after the package and be at foreground importance;
			// background processes of the app do not count.
			if (process.processName.equals(packageName)
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 按医生的聊天账号在用户的咨询记录里找到医生姓名，发出咨询回复的通知
	 * 
	 * @param context
	 * @param imAccount
	 *            医生聊天账号
	 * @param content
	 *            通知内容
	 */
	public static void getDoctorInfoById(final Context context, final String imAccount, final String content) {
		final MingYiApplication app = (MingYiApplication) context.getApplicationContext();
		// Without a logged-in user no request is sent and no notification appears.
		if (app.getUserInfo() == null) {
			return;
		}
		// Fetches the first 20 consult records of the current user.
		String url = String.format(Locale.CHINA,
				"http://203.0.113.10:8066/myh/expert/findUserAdvisoryMsg?start=%d&limit=%d&userPhoneNum=%d",
				0, 20, app.getUserInfo().getId());
		app.getClient().get(url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				String title = "专家咨询";
				try {
					ResponseModel<PagerView<UserAdvisoryMsgVeiw>> responseModel = app.getGson().fromJson(
							responseString, new TypeToken<ResponseModel<PagerView<UserAdvisoryMsgVeiw>>>() {
							}.getType());
					// The doctor's name replaces the default title for the first record whose chat
					// account or doctor id equals imAccount.
					if (responseModel.getStatus() == HttpURLConnection.HTTP_OK) {
						for (UserAdvisoryMsgVeiw view : responseModel.getBody().getList()) {
							if (imAccount.equals(view.getImAccount())
									|| imAccount.equals(String.valueOf(view.getDoctorId()))) {
								title = view.getDoctorName();
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Notifies with id 1 in every case, including a parse error, which keeps the
				// default title.
				MyNotificationManager.notifys(context, 1, title, content);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A failed request still notifies, with the generic title.
				MyNotificationManager.notifys(context, 1, "专家咨询", content);
			}
		});
	}
}
