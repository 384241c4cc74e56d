/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not rebuilt: keeps the platform
 * keys the app sets; no platform is ever contacted.
 */
package com.umeng.socialize;

public class PlatformConfig {

    private static String sWeixinId;
    private static String sWeixinSecret;
    private static String sSinaKey;
    private static String sSinaSecret;
    private static String sSinaRedirectUrl;

    public static void setWeixin(String appId, String appSecret) {
        sWeixinId = appId;
        sWeixinSecret = appSecret;
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        sSinaKey = appKey;
        sSinaSecret = appSecret;
        sSinaRedirectUrl = redirectUrl;
    }
}
