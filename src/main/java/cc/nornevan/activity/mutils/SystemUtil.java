package cc.nornevan.activity.mutils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 系统工具类: device id, brand and Android version, sent along with the login and push
 * registration.
 */
public class SystemUtil {

    /**
     * 获取当前手机系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机IMEI. Needs the READ_PHONE_STATE permission; without it the system throws a
     * SecurityException, which the callers catch.
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}
