/*
 * Shows a web page in a full-screen WebView. The URL and title come from the launching intent's
 * "webpage_url" and "title" extras. Links the page navigates to load in the same view, and the
 * back key steps back through page history before reaching the activity.
 */
package cc.nornevan.activity.mactivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;

import org.xutils.view.annotation.ViewInject;

/**
 * 概要说明: 内置网页
 */
public class WebpageActivity extends BaseActivity {
    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_webpage;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }
    // 私有常量
    private static final int THUMB_SIZE = 150;

    // View
    @ViewInject(R.id.wv_webpage_activity_page)
    private WebView mWbPage;

    @Override
    protected void findViews() {
        // 获取传递的数据
        mUrl = getIntent().getStringExtra("webpage_url");
        title=getIntent().getStringExtra("title");
        // 设置标题
        dealBack2(this, title);
        // 加载数据
        mWbPage.loadUrl(mUrl);
        // 启用JavaScript选项
        mWbPage.getSettings().setJavaScriptEnabled(true);

        // 启用DOM选项
        mWbPage.getSettings().setDomStorageEnabled(true);

        // 启用Cache选项
        mWbPage.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // The application cache lives in the app's cache directory and is capped by the line above
        // at 1024*1024*8 = 8,388,608 bytes.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWbPage.getSettings().setAppCachePath(appCachePath);
        // These three settings turn off WebView file-system access, including access from pages
        // loaded through file URLs.
        mWbPage.getSettings().setAllowFileAccess(false);
        mWbPage.getSettings().setAllowFileAccessFromFileURLs(false);
        mWbPage.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWbPage.getSettings().setAppCacheEnabled(true);
    }

    @Override
    protected void setListener() {
        // set the listeners
        mWbPage.setWebViewClient(new WebPageWebViewClient());
        // set back prior web page
        mWbPage.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the key only for a back press (ACTION_DOWN) while the WebView has
                // history. Otherwise it returns false, so the activity receives the back key.
                boolean toReturn = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mWbPage.canGoBack()) {
                            mWbPage.goBack();
                            toReturn = true;
                        }
                    }
                }
                return toReturn;
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View view) {
    }

    /** The web url string */
    private String mUrl;
    private String title;

    /**
     * This is a web view client
     */
    private final class WebPageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each navigated URL in this same WebView and returns true to mark it as handled
            // here.
            mWbPage.loadUrl(url);
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base class finishes its own teardown.
        mWbPage.destroy();
    }
}
