/*
 * Classifies the active connection reported by ConnectivityManager. Wi-Fi is recognised by network
 * type; mobile networks are sorted by subtype code into 2G, 3G or 4G, and unknown codes are sorted
 * by their subtype name. A connected network of any other type, such as Ethernet, gives the empty
 * string, as no connection does.
 */
package cc.nornevan.activity.mutils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 当前网络类型: "WIFI", "2G", "3G", "4G", "" when there is no connection, or the name of another
 * mobile network type.
 */
public class MyNetWorkType {
    /**
     * Used only for getSystemService, but holding it keeps the activity reachable as long as this
     * object lives.
     */
    private Activity activity;

    public MyNetWorkType(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取网络类型
     */
    public String GetNetworkType() {
        String strNetworkType = "";
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network; the check below turns that into "".
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // isConnected is false for a network that is still connecting, which also gives "".
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Read before the switch because the default branch uses it to recognise 3G
                // families by name.
                String subTypeName = networkInfo.getSubtypeName();
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        strNetworkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        strNetworkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        strNetworkType = "4G";
                        break;
                    // Names are compared ignoring case, so "wcdma" gives "3G". An unlisted code
                    // whose name is, say, "NR" returns "NR" unchanged.
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        if ("TD-SCDMA".equalsIgnoreCase(subTypeName) || "WCDMA".equalsIgnoreCase(subTypeName)
                                || "CDMA2000".equalsIgnoreCase(subTypeName)) {
                            strNetworkType = "3G";
                        } else {
                            strNetworkType = subTypeName;
                        }
                        break;
                }
            }
        }
        return strNetworkType;
    }
}
