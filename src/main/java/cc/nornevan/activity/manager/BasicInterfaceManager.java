/*
 * Collects device and app details into a BaseInfo used by request bodies. It reads the device and
 * subscriber ids from the telephony service, plus the model, screen size in pixels, app version
 * code and the UMENG_CHANNEL meta-data value. initManager must store an Activity before
 * getBaseInfo or obtainSoftVersion is called, since every lookup goes through it.
 */
package cc.nornevan.activity.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.myh.vo.base.BaseInfo;

/**
 * 基类接口管理
 * 
 */
public class BasicInterfaceManager {
    private static BasicInterfaceManager mManager = new BasicInterfaceManager();
    private Activity act;

    private BasicInterfaceManager() {

    }

    public static BasicInterfaceManager getInstance() {
        return mManager;
    }

    public void initManager(Activity act) {
        this.act = act;
    }

    /**
     * 设置基类Json数据
     */
    public BaseInfo getBaseInfo() {
        TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.setImei(tm.getDeviceId());
        baseInfo.setImsi(tm.getSubscriberId());
        baseInfo.setPlatform(0);
        baseInfo.setBrand(Build.MODEL);
        // Width and height are sent as strings of the default display's pixel counts, e.g. "1080"
        // and "1920".
        baseInfo.setWidth(String.valueOf(getScreenWide()));
        baseInfo.setHeight(String.valueOf(getScreenHide()));
        baseInfo.setSoftVersion(obtainSoftVersion());
        String valueChannel = obtainChannel();
        baseInfo.setChannel(valueChannel);
        return baseInfo;
    }

    private int getScreenWide() {
        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private int getScreenHide() {
        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    // 获得渠道
    private String obtainChannel() {
        // If the package lookup fails, the channel is returned as an empty string.
        String value = "";
        try {
            ApplicationInfo info = act.getPackageManager().getApplicationInfo(act.getPackageName(),
                    PackageManager.GET_META_DATA);
            value = info.metaData.get("UMENG_CHANNEL").toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    // 获得当前版本号
    public String obtainSoftVersion() {

        String version = "";

        try {
            PackageInfo pi = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
            // The integer versionCode, not the version name, is returned as text; an empty string
            // comes back if the lookup fails.
            version = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

}
