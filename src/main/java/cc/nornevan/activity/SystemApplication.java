/*
 * Process-wide setup and global state. onCreate initializes preferences, xUtils, crash logging,
 * the local database, JPush, version constants, Umeng share, the EMClient chat SDK, share platform
 * keys and Universal Image Loader. The chat SDK is initialized only in the process whose name
 * equals the package name, and only once. Static fields hold the instance, the DbManager and the
 * most recently created BaseActivity. Two activity lists let every registered screen be finished
 * together.
 */
package cc.nornevan.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;

import cc.nornevan.activity.common.MyAppVersionConstants;
import cc.nornevan.activity.framework.utils.CrashHandler;
import cc.nornevan.activity.framework.utils.LogUtil;
import cc.nornevan.activity.mbean.UserInfo;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.susie.susiejar.tools.Logger;
import com.susie.susielibrary.utility.PreferencesUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Application基类主要用于获取根目录以及保存全局变量
 */
public class SystemApplication extends Application {

    /**
     * Set at the very start of onCreate; getInstance returns null before that.
     */
    private static SystemApplication mInstance;

    public static SystemApplication getInstance() {
        return mInstance;
    }

    /**
     * One switch feeding the debug settings of LogUtil, xUtils, JPush, Umeng share and the chat
     * SDK.
     */
    public static final boolean IS_DEBUG = false;

    public Context mContext;

    /**
     * Computed once, when the class loads, from the external storage root.
     */
    public static final String DIR_PROJECT = Environment.getExternalStorageDirectory().toString() + "/nornevan/";

    public static final String DROWLOAD = Environment.getExternalStorageDirectory().toString() + "/nornevan_drowload/";

    /**
     * Assigned by initDataBase during onCreate; null before that.
     */
    public static DbManager mDbManager;

    public static final int NEW_VERSION = 1;
    public static IWXAPI mIwapi;//微信的
    /**
     * Overwritten by every BaseActivity.onCreate; nothing here clears it.
     */
    private static BaseActivity mPustTestActivity = null;

    public static BaseActivity getmPustTestActivity() {
        return mPustTestActivity;
    }

    public static void setmPustTestActivity(BaseActivity mPustTestActivity) {
        SystemApplication.mPustTestActivity = mPustTestActivity;
    }

    public static boolean isWxLogin = true;//微信登录失败不为重复登录判断

    @Override
    public void onCreate() {
        LogUtil.setDEBUG(IS_DEBUG);
        // Set first so getInstance already works for code running during the initialization below.
        mInstance = this;
        mContext = this.getApplicationContext();

        PreferencesUtils.initPreferences(this, "mingyihuiconfig", MODE_PRIVATE);
        // xUtils has to be initialized before initDataBase calls x.getDb.
        x.Ext.init(this);
        x.Ext.setDebug(IS_DEBUG);
        //初始化日志的收集
        CrashHandler.getInstance().init(this);
        // 初始化数据库
        initDataBase();

        JPushInterface.setDebugMode(IS_DEBUG); // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);
        // JPush keeps at most the five newest notifications.
        JPushInterface.setLatestNotificationNumber(getApplicationContext(), 5);
        // A failure only prints a stack trace; the version constants then keep whatever values
        // they had.
        try {
            getVersionName();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onCreate();
        //关闭友盟分享的调试模式
        Config.DEBUG = IS_DEBUG;
        UMShareAPI.get(this);
        // Relies on mContext assigned above, since initSDK and getAppName use it.
        init(mContext);
        //设置微信AppId、appSecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //设置新浪微博的appkey和appsecret
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        initUniversalImageLoader();
    }

    private void initUniversalImageLoader() {
         // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at the
         // cost of alpha.
         DisplayImageOptions options = new DisplayImageOptions.Builder()

                                           .showImageOnLoading(new ColorDrawable(Color.parseColor("#f0f0f0")))
                                           .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                                           .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                                           .bitmapConfig(Bitmap.Config.RGB_565).build();

        // 获取到缓存的目录地址为外置存储上面 SD卡（jiecao/cache）
        int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // An eighth of the per-app memory class, in bytes. For example, memClass 64 gives
        // 1024*1024*64/8 = 8,388,608 bytes (8 MB).
        int memCacheSize = 1024 * 1024 * memClass / 8;

        File cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + "/jiecao/cache");
         // Three loader threads with LIFO order, so the most recently requested images load first.
         // Downloads use a 5 s connect and a 30 s read timeout.
         ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPoolSize(3) // 线程池内线程的数量
                                              .threadPriority(3) // 加载图片的线程优先级
                                              .denyCacheImageMultipleSizesInMemory()
                                              .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                                              .memoryCache(new UsingFreqLimitedMemoryCache(memCacheSize))
                                              .memoryCacheSize(memCacheSize).diskCacheSize(50 * 1024 * 1024)
                                              .tasksProcessingOrder(QueueProcessingType.LIFO).diskCache(new UnlimitedDiskCache(cacheDir))
                                              .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                                              .defaultDisplayImageOptions(options).build();

        ImageLoader.getInstance().init(config);
    }

    //环信，初始化
    private void init(Context mContext) {
        //如果app启用了远程的service，此application::onCreate会被调用2次
        //为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        //否则的话可能会引起崩溃

        EMOptions options = initChatOptions();
        //初始化
        boolean success = initSDK(mContext, options);
        // Chat debug mode is set only when initSDK returned true, that is, in the main process.
        if (success) {
            //设置debug模式
            EMClient.getInstance().setDebugMode(IS_DEBUG);
        }
    }

    //获取版本号
    public void getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        getPackageName();

        // Throws NameNotFoundException up to onCreate's catch if the package cannot be looked up.
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        // 版本号
        MyAppVersionConstants.API_VERSIONCODE = packInfo.versionCode;
        MyAppVersionConstants.API_VERSION = version;
    }

    /**
     * 初始化ChatOption
     */
    private EMOptions initChatOptions() {
        EMOptions options = new EMOptions();
        // 添加好友时需要验证
        options.setAcceptInvitationAlways(false);
        // 需要已读回执
        options.setRequireAck(true);
        // 不需要送达回执
        options.setRequireDeliveryAck(false);
        // Messages are ordered by server timestamps rather than the device clock.
        options.setSortMessageByServerTime(true);
        return options;
    }

    /**
     * 只在应用主进程中初始化环信SDK，且只初始化一次。
     *
     * @param context
     * @param options
     * @return
     */
    public synchronized boolean initSDK(Context context, EMOptions options) {
        // synchronized together with the sdkInited flag, so concurrent or repeated calls
        // initialize the SDK once. Later calls return true without doing anything.
        boolean result = true;
        if (!sdkInited) {
            // 从应用程序环境中获取进程的信息(包含了设备上当前正在运行的一系列的进程信息列表。)
            int pid = android.os.Process.myPid();
            String processAppName = getAppName(pid);

            // A secondary process, such as one named "<package>:remote", or an unknown process
            // name returns false and leaves sdkInited false.
            if (processAppName == null || !processAppName.equalsIgnoreCase(mContext.getPackageName())) {
                return false;
            }
            // A null options argument falls back to the defaults from initChatOptions.
            if (options == null) {
                EMClient.getInstance().init(context, initChatOptions());
            } else {
                EMClient.getInstance().init(context, options);
            }
            sdkInited = true;
            result = true;
        }
        return result;
    }

    public void initEngineManager(Context context) {
    }

    /**
     * An instance field; since each process creates its own Application, the guard is per process.
     */
    private boolean sdkInited = false;


    /**
     * Scans the running processes for the given pid and returns its name, or null if no entry
     * matches.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * Static variant of getAppName that takes an explicit Context and uses the current pid.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                                                  .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                                                                        .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 初始化数据库
     */
    private void initDataBase() {
        // The database is "fitness.db" at version 2. Both columns are added on any upgrade,
        // whatever oldVersion is. They share one try, so if adding "age" throws, "sign" is not
        // attempted and the exception is only printed.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("fitness.db").setDbVersion(2).setDbUpgradeListener(
                new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        try {
                            db.addColumn(UserInfo.class, "age");
                            db.addColumn(UserInfo.class, "sign");
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });
        mDbManager = x.getDb(daoConfig);

    }

    /**
     * //功能描述：管理应用程序中的所有的Activity的生命周期
     */

    private static List<BaseActivity> listActivities = new ArrayList<>();

    /**
     * Filled by BaseActivity.onCreate and emptied by BaseActivity.finish and onDestroy.
     */
    public static void addActivity(BaseActivity activity) {
        // ArrayList allows duplicates; removeActivity removes only the first matching entry.
        listActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        listActivities.remove(activity);
    }

    /**
     * Walks backwards because each finish() removes the activity from this list. With three
     * entries, finishing index 2 shrinks the size to 2 and index 1 is still valid next.
     */
    public static void finishActivity() {
        int size = listActivities.size();
        for (int i = size - 1; i >= 0; i--) {
            listActivities.get(i).finish();

        }

    }

    /*
     * 针对没有继承BaseActivity的Activity都要加这个方法，否则无法统一退出操作
     */

    private static LinkedList<Activity> mActivities = new LinkedList<Activity>();

    public void addAct(Activity act) {
        // Newest activity at the head, so clearAct's removeLast finishes the oldest first.
        mActivities.addFirst(act);
    }

    public void removeAct(Activity act) {
        mActivities.remove(act);
    }

    public void clearAct() {
        // Each activity is popped before finish is called, so the loop always shrinks and ends on
        // an empty list.
        while (mActivities.size() > 0) {
            Activity act = mActivities.removeLast();
            Logger.i("Susie", act.getClass().getSimpleName());
            act.finish();
        }
    }

}
