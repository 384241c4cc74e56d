package cc.nornevan.activity.mutils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类: input checks, the date texts of the lists and detail screens (all from epoch
 * milliseconds, in the device's time zone), text helpers and picture loading.
 */
public class MyUtils {

    private static String format(long milliseconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(milliseconds));
    }

    /**
     * 验证手机号码: 11 digits starting with 1 and a second digit from 3 to 9
     */
    public static boolean isMobilePhoneVerify(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 验证邮箱
     */
    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /**
     * 毫秒值转日期: yyyy-MM-dd HH:mm:ss (e.g. 2017-03-08 14:05:09)
     */
    public static String getStringDateFromMilliseconds(long milliseconds) {
        return format(milliseconds, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 毫秒值转日期: yyyy-MM-dd HH:mm (e.g. 2017-03-08 14:05)
     */
    public static String getStringDateFromMilliseconds2(long milliseconds) {
        return format(milliseconds, "yyyy-MM-dd HH:mm");
    }

    /**
     * 毫秒值转日期: yyyy-MM-dd (e.g. 2017-03-08)
     */
    public static String getStringDateFromMilliseconds3(long milliseconds) {
        return format(milliseconds, "yyyy-MM-dd");
    }

    /**
     * 毫秒值转日期: MM-dd HH:mm (e.g. 03-08 14:05)
     */
    public static String getStringDateFromMilliseconds4(long milliseconds) {
        return format(milliseconds, "MM-dd HH:mm");
    }

    /**
     * 毫秒值转日期: MM月dd日 HH:mm (e.g. 03月08日 14:05)
     */
    public static String getStringDateFromMilliseconds5(long milliseconds) {
        return format(milliseconds, "MM月dd日 HH:mm");
    }

    /**
     * 毫秒值转日期: yyyy年MM月dd日 (e.g. 2017年03月08日)
     */
    public static String getStringDateFromMilliseconds6(long milliseconds) {
        return format(milliseconds, "yyyy年MM月dd日");
    }

    /**
     * 毫秒值转时间: HH:mm (e.g. 14:05)
     */
    public static String getStringDateFromMilliseconds7(long milliseconds) {
        return format(milliseconds, "HH:mm");
    }

    /**
     * 毫秒值转日期: yyyy.MM.dd (e.g. 2017.03.08)
     */
    public static String getStringDateFromMilliseconds8(long milliseconds) {
        return format(milliseconds, "yyyy.MM.dd");
    }

    /**
     * 毫秒值转日期: MM-dd (e.g. 03-08)
     */
    public static String getStringDateFromMilliseconds9(long milliseconds) {
        return format(milliseconds, "MM-dd");
    }

    /**
     * 星期几: 星期日 ... 星期六
     */
    public static String getWeek(long milliseconds) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 距今多久: 刚刚, N秒前, N分钟前, N小时前, N天前; a time in the future counts as 刚刚
     */
    public static String getStandardDate(long milliseconds) {
        long seconds = (System.currentTimeMillis() - milliseconds) / 1000;
        if (seconds < 1) {
            return "刚刚";
        }
        if (seconds < 60) {
            return seconds + "秒前";
        }
        long minutes = seconds / 60;
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时前";
        }
        return hours / 24 + "天前";
    }

    /**
     * 当前时间, used to name downloaded voice files: yyyy_MM_dd_HHmmss
     */
    public static String getCurrentDate() {
        return format(System.currentTimeMillis(), "yyyy_MM_dd_HHmmss");
    }

    /**
     * 推迟几天的日期: the date the given number of days after milliseconds, as yyyy-MM-dd
     */
    public static String getDateDelay(long milliseconds, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar.getTimeInMillis(), "yyyy-MM-dd");
    }

    /**
     * 控制对话框是否关闭: with close false the dialog stays open after its button was pressed
     * (the dialog takes itself for not shown, so the button does not dismiss it); with true it
     * closes as usual.
     */
    public static void controlDialog(DialogInterface dialog, boolean close) {
        try {
            Field field = android.app.Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, close);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (close) {
            dialog.dismiss();
        }
    }

    /**
     * 半角转全角: ASCII characters become their full-width forms, so a text of mixed Chinese,
     * digits and letters wraps evenly in a TextView
     */
    public static String ToSBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * 隐藏身份证号和手机号: in a public text an ID card number keeps its first 6 and last 4
     * characters and a mobile number its first 3 and last 4 digits; the rest becomes *
     */
    public static String checkIDorPhone(String content) {
        if (content == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        Matcher id = Pattern.compile("(?<!\\d)(\\d{6})(\\d{8}|\\d{5})(\\d{3}[\\dXx])(?![\\dXx])").matcher(content);
        while (id.find()) {
            id.appendReplacement(sb, id.group(1) + stars(id.group(2).length()) + id.group(3));
        }
        id.appendTail(sb);
        String text = sb.toString();
        sb = new StringBuffer();
        Matcher phone = Pattern.compile("(?<!\\d)(1[3-9]\\d)(\\d{4})(\\d{4})(?!\\d)").matcher(text);
        while (phone.find()) {
            phone.appendReplacement(sb, phone.group(1) + "****" + phone.group(3));
        }
        phone.appendTail(sb);
        return sb.toString();
    }

    private static String stars(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /**
     * 加载本地或网络图片: an http(s) url is downloaded, anything else is read as a file path
     * (a file:// prefix is dropped). Throws when the picture cannot be read. Blocking: call it
     * off the main thread.
     */
    public static Bitmap getLocalOrNetBitmap(String url, Context context) throws IOException {
        Bitmap bitmap;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            InputStream in = new URL(url).openStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } else {
            bitmap = BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring("file://".length()) : url);
        }
        if (bitmap == null) {
            throw new IOException("no picture at " + url);
        }
        return bitmap;
    }
}
