/*
 * Shows a splash image, then after two seconds opens either the main screen or, on the first
 * launch, a pager activity, and records that the first launch has happened. Meanwhile it posts a
 * start request to the server. When the reply's online time is newer than the stored one, it picks
 * the image variant that matches the screen density and downloads it on a background thread into
 * private app storage. The file name and online time are saved only after a complete download, so
 * the new image appears on the next launch and the current launch keeps the old one.
 */
package cc.nornevan.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.interfac.PreferencesConstant;
import cc.nornevan.activity.manager.InterfaceManager;
import cc.nornevan.activity.ui.base.MingYiActivity;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.common.SplashView;
import com.susie.susiejar.bean.WinInfos;
import com.susie.susiejar.http.AsyncHttpClient;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.interfac.TrilogyInterface;
import com.susie.susiejar.tools.ApplicationTools;
import com.susie.susiejar.tools.Logger;
import com.susie.susiejar.tools.PreferencesTools;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class SplashActivity extends MingYiActivity implements
        TrilogyInterface, Constants, PreferencesConstant {

    private Context context = this;
    private LayoutInflater mLi;
    private ArrayList<View> topviews;
    /**
     * Message codes for the handler; onCreate posts exactly one of them, chosen by isFirst.
     */
    private static final int SPLASH_DELAYED_ENTER_MAIN = 0x00;
    private static final int SPLASH_DELAYED_ENTER_SPALSH = 0x01;
    SharedPreferences sp;
    /**
     * Defaults to true when the key is absent, so a fresh install goes to the pager path once; the
     * handler then stores false.
     */
    boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ApplicationTools.hideTitle(this);
        ApplicationTools.screenPortrait(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_layout);
        sp = getSharedPreferences("Splash_Config", MODE_WORLD_READABLE);
        isFirst = sp.getBoolean("isFirst", true);
        initView();
        // Must run after initView because loadStartPage writes into mIvStartPage, which initView
        // looks up.
        loadDataAndShowUi();

        registerListener();
        // Both branches wait 2000 ms whether or not the start request has answered; the network
        // reply never changes which activity opens.
        if (!isFirst) {
            handler.sendMessageDelayed(
                    handler.obtainMessage(SPLASH_DELAYED_ENTER_MAIN), 2000);
        } else {
            handler.sendMessageDelayed(
                    handler.obtainMessage(SPLASH_DELAYED_ENTER_SPALSH), 2000);
        }
    }

    private ImageView mIvStartPage;

    /**
     * Base name for the downloaded image; updateStartPage appends the URL's extension, e.g.
     * "start_page" plus ".png" gives "start_page.png".
     */
    private String mStartPageName = "start_page";

    /**
     * 启动页
     */
    @Override
    public void initView() {
        mIvStartPage = (ImageView) findViewById(R.id.iv_splash_start_page);
        mIvStartPage.setVisibility(View.VISIBLE);
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving memory for an
        // opaque splash image; the purgeable flags let the system reclaim pixel memory on older
        // platforms.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        // The finally closes the raw resource stream even when decoding throws; a close failure is
        // only printed.
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadDataAndShowUi() {
        // 加载启动页
        loadStartPage();
        // 应用启动请求
        mGson = mApplication.getGson();
        // These fields must be set before appStart, since the response handler later reads mGson
        // and updateStartPage reads mWinInfos.
        mClient = mApplication.getClient();
        mWinInfos = mApplication.getWinInofs();
        appStart();
    }

    /**
     * 加载启动页
     */
    private void loadStartPage() {
        try {
            String startPageFileName = PreferencesTools.getString(
                    "ConfigEntity",
                    "start_page_name");
            // An empty or missing stored name means no image has finished downloading yet, so the
            // bundled drawable is shown.
            if (TextUtils.isEmpty(startPageFileName)) {
                try {
                    mIvStartPage.setVisibility(View.VISIBLE);
                    mIvStartPage.setImageResource(R.drawable.splash_zero);
                } catch (Exception e) {
                    // Reached only if setImageResource throws an Exception; it retries with
                    // readBitMap's reduced-memory decode.
                    mIvStartPage.setVisibility(View.VISIBLE);
                    mIvStartPage.setImageBitmap(readBitMap(context,
                            R.drawable.splash_zero));
                    e.printStackTrace();
                }
            } else {
                // Reads from the app's private files directory; if the file is missing, the
                // exception goes to the outer catch and no image is set here.
                FileInputStream in = openFileInput(startPageFileName);
                try {
                    // BitmapFactory returns null for data it cannot decode, which leaves the view
                    // with no image.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    mIvStartPage.setImageBitmap(bitmap);
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AsyncHttpClient mClient;
    private Gson mGson;
    private WinInfos mWinInfos;

    @Override
    public void registerListener() {

    }

    // 发送请求
    private void appStart() {
        try {
            // The JSON body comes from InterfaceManager and is sent as UTF-8 with a matching
            // content type.
            String requestJson = InterfaceManager.getInstance().appStart();
            mClient.post(context, "http://203.0.113.10:8066/myh/startApp",
                    new StringEntity(requestJson, "UTF-8"),
                    "application/json;charset=UTF-8",
                    new AppStartResponseHandler());
        } catch (UnsupportedEncodingException e) {
            // Only StringEntity can throw here; in that case no request is sent and the stored
            // start page stays unchanged.
            e.printStackTrace();
        }
    }

    private final class AppStartResponseHandler extends TextHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            // A failed request is only logged; the delayed navigation posted in onCreate still
            // runs.
            Logger.e("Susie", "应用启动请求失败" + statusCode + throwable.toString());
            Log.i("aaa", "应用启动请求失败");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            Logger.e("Susie", responseString);
            // The anonymous TypeToken keeps the generic type, so Gson builds a SplashView body
            // rather than a raw map.
            ResponseModel<SplashView> responseModel = mGson.fromJson(
                    responseString,
                    new TypeToken<ResponseModel<SplashView>>() {
                    }.getType());
            if (responseModel != null) {
                // Status is the server's field inside the JSON body, separate from the HTTP
                // statusCode.
                if (responseModel.getStatus() == 200) {
                    SplashView splash = responseModel.getBody();
                    try {
                        String onlineTime = PreferencesTools.getString(
                                "ConfigEntity",
                                "onlineTime");
                        // Example: stored "1000" and server 1500 downloads again, while server
                        // 1000 or less skips. Because onlineTime is written only after a
                        // successful download, a failed download is retried on the next launch. A
                        // non-numeric stored value makes parseLong throw, and the catch below
                        // swallows it.
                        if (TextUtils.isEmpty(onlineTime)) {
                            Log.i("aaa", "1111111111111");
                            // 首次下载
                            updateStartPage(splash,
                                    String.valueOf(splash.getOnlineTime()));
                            Logger.i("Susie", "首次下载");
                        } else {
                            // 判断是否有新的启动页
                            if (splash.getOnlineTime() > Long
                                    .parseLong(onlineTime)) {
                                updateStartPage(splash,
                                        String.valueOf(splash.getOnlineTime()));
                                Logger.i("Susie", "再次下载");
                            } else {
                                Logger.i("Susie", "不再下载");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Logger.i("Susie", responseModel.getMessage());
                }
            }
        }

        // 请求更新启动页
        private void updateStartPage(SplashView splash, String onlineTime) {
            String imgPath = null;
            // The thresholds match Android's 120/160/240/320 dpi density buckets; for example 213
            // dpi gets imgBig and 480 dpi gets imgBiggest.
            if (mWinInfos.getDensityDPI() <= 120) {
                // 小图
                imgPath = splash.getImgSmall();
            } else if (mWinInfos.getDensityDPI() <= 160) {
                // 中图
                imgPath = splash.getImgMiddle();
            } else if (mWinInfos.getDensityDPI() <= 240) {
                // 大图
                imgPath = splash.getImgBig();
            } else if (mWinInfos.getDensityDPI() <= 320) {
                // 更大图
                imgPath = splash.getImgBigger();
            } else {
                // 超大图
                imgPath = splash.getImgBiggest();
            }
            Log.i("aaa", String.valueOf(imgPath));
            if (!TextUtils.isEmpty(imgPath)) {
                // 获取图片后缀
                int dotIndex = imgPath.lastIndexOf(".");
                // The suffix runs from the last dot to the end of the URL; a URL with no dot gives
                // an empty suffix, and the check below then skips the download.
                String postfix = dotIndex < 0 ? "" : imgPath.substring(
                        dotIndex,
                        imgPath.length());
                Log.i("aaa", postfix);

                if (!TextUtils.isEmpty(postfix)) {
                    // Each qualifying update starts a new thread, so the network read and file
                    // write stay off the main thread.
                    new Thread(new WriteInStartPageRunnable(imgPath,
                            mStartPageName + postfix, onlineTime)).start();
                }
            }
        }

        /**
         * Inner class of the response handler, so it writes through the activity's context.
         */
        private class WriteInStartPageRunnable implements Runnable {
            private String targetUri;
            private String FileName;
            private String onlineTime;

            public WriteInStartPageRunnable(String targetUri, String FileName,
                                            String onlineTime) {
                this.targetUri = targetUri;
                this.FileName = FileName;
                this.onlineTime = onlineTime;
            }

            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream out = null;
                try {
                    // The image is written to FileName + ".tmp" first, so a partial download never
                    // overwrites the file that loadStartPage opens.
                    URL url = new URL(targetUri);
                    URLConnection connection = url.openConnection();
                    is = connection.getInputStream();
                    // 将is输出到文件里

                    // 打开文件进行写出
                    out = context.openFileOutput(FileName + ".tmp", MODE_PRIVATE);
                    byte[] buffer = new byte[1024];
                    int len;

                    while ((len = is.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    // Closing before the rename makes sure every byte reaches the file before it
                    // takes the final name.
                    out.close();
                    // If the rename fails, the IOException skips both preference writes, and the
                    // previous image stays in use.
                    if (!context.getFileStreamPath(FileName + ".tmp").renameTo(
                            context.getFileStreamPath(FileName))) {
                        throw new IOException("rename failed: " + FileName);
                    }

                    // 存入SharedPreferences
                    PreferencesTools.putString(
                            "ConfigEntity",
                            "onlineTime", this.onlineTime);
                    // The file name is stored only after the rename, so the name this path saves
                    // always refers to a complete file.
                    PreferencesTools.putString(
                            "ConfigEntity",
                            "start_page_name", FileName);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Null checks cover failures that happen before a stream is opened; a
                        // close error is only printed.
                        if (is != null) {
                            is.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SPLASH_DELAYED_ENTER_MAIN:
                    startActivity(new Intent(context,
                            MainFragmentActivity.class));
                    finishNotAnim();
                    break;
                case SPLASH_DELAYED_ENTER_SPALSH:
                    // commit writes synchronously, so the flag is stored before the pager activity
                    // starts and the next launch goes straight to main.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("isFirst", false);
                    editor.commit();
                    startActivity(new Intent(context,
                            SpalshViewPagerActivity.class));
                    finish();
                    break;
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Calls into the push library on every resume; they are paired with the onPause call
        // below.
        JPushInterface.init(this);
        JPushInterface.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing pending messages stops a queued navigation from starting another activity if
        // the splash is destroyed within the two-second delay.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private boolean isCanScroo = true;
}
