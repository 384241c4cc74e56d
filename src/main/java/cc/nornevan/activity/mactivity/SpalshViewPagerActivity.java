/*
 * Runs a five-page onboarding pager of bundled guide images and then moves on to MainActivity.
 * findViews hides the web view, shows the pager and builds it through initViewPager, which decodes
 * each image with readBitMap. Two routes lead to MainActivity. Tapping the fifth image starts it
 * at once, while coming to rest on the last page posts a delayed message that the handler turns
 * into the same launch. The isCanScroo flag and the handler's message queue keep these routes from
 * firing twice, and onDestroy clears the queue.
 */
package cc.nornevan.activity.mactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;

import com.susie.susiejar.tools.PreferencesTools;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 引导页：滑到最后一页或点击最后一张图后进入主界面
 *
 */
public class SpalshViewPagerActivity extends BaseActivity {

    private Context context = this;

    private String mStartPageName = "start_page";
    /**
     * Starts true and is set false once the delayed message is posted, so settling on the last
     * page again does not queue a second launch.
     */
    private boolean isCanScroo = true;                               //是否还可以触发进入主界面

    @ViewInject(R.id.webview)
    private WebView webview;

    /**
     * The handler switches on this code; it is both posted with a delay and removed by id when the
     * last image is tapped.
     */
    private static final int SPLASH_DELAYED_ENTER_MAIN = 0;      //延时进入主界面的消息

    private ViewPager mViewPager;
    private ArrayList<View> topviews;

    private LayoutInflater mLi;

    @ViewInject(R.id.splash_bg)
    private LinearLayout layout;
    @ViewInject(R.id.relativelayout)
    private RelativeLayout relativeLayout;
    SharedPreferences sp;
    boolean isFirst;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.splash_layout;
    }

    @Override
    public boolean isShowBar() {
        return true;
    }

    @Override
    protected void findViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webview.setVisibility(View.GONE);
        mViewPager = (ViewPager) findViewById(R.id.tabpager);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mViewPager.setVisibility(View.VISIBLE);
        initViewPager();
    }

    private void initViewPager() {
        mLi = LayoutInflater.from(this);
        topviews = new ArrayList<View>();
        // All five pages inflate the same item layout and differ only in the drawable decoded into
        // their image.
        View scoll1 = mLi.inflate(R.layout.splash_item, null);
        View scoll2 = mLi.inflate(R.layout.splash_item, null);
        View scoll3 = mLi.inflate(R.layout.splash_item, null);
        View scoll4 = mLi.inflate(R.layout.splash_item, null);
        View scoll5 = mLi.inflate(R.layout.splash_item, null);
        ImageView image1 = (ImageView) scoll1.findViewById(R.id.image);
        image1.setImageBitmap(readBitMap(context, R.drawable.guide1));
        ImageView image2 = (ImageView) scoll2.findViewById(R.id.image);
        image2.setImageBitmap(readBitMap(context, R.drawable.guide2));
        ImageView image3 = (ImageView) scoll3.findViewById(R.id.image);
        image3.setImageBitmap(readBitMap(context, R.drawable.guide3));
        ImageView image4 = (ImageView) scoll4.findViewById(R.id.image);
        image4.setImageBitmap(readBitMap(context, R.drawable.guide4));
        ImageView image5 = (ImageView) scoll5.findViewById(R.id.image);
        image5.setImageBitmap(readBitMap(context, R.drawable.guide5));
        // Only the last page reacts to taps.
        image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops any pending delayed launch first, so a tap after the pager has settled on
                // the last page does not start MainActivity a second time.
                handler.removeMessages(SPLASH_DELAYED_ENTER_MAIN);
                startActivity(new Intent(context, MainActivity.class));
                finishNotAnim();
            }
        });

        topviews.add(scoll1);
        topviews.add(scoll2);
        topviews.add(scoll3);
        topviews.add(scoll4);
        topviews.add(scoll5);
        // The adapter keeps no views of its own. Every page comes from topviews and the view
        // itself is the page key, which is why isViewFromObject compares by identity.
        PagerAdapter mPagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return topviews.size();
            }

            // Removing a page only detaches it from the pager; the view stays in topviews and is
            // added again by instantiateItem when the user swipes back.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(topviews.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(topviews.get(position));
                return topviews.get(position);
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
    }

    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888. A 1080×1920 image
        // therefore takes about 4.1 MB instead of about 8.3 MB, at the cost of the alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            // Returns null when the resource cannot be decoded as an image; the finally block
            // still closes the stream.
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // A close failure is only logged and does not affect the returned bitmap.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void setListener() {

    }


    @Override
    protected void processLogic() {
        appStart();
    }

    private void appStart(){

    }

    /**
     * Created with the field on the thread that builds the activity, so its messages are handled
     * on that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SPLASH_DELAYED_ENTER_MAIN:
                    startActivity(new Intent(context, MainActivity.class));
                    finishNotAnim();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Clearing every message stops a still-pending delayed launch from starting MainActivity
        // after this activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            boolean isScrolled = false;
            switch (state) {
                // State 0 is the idle state, so the check runs only after a swipe has fully
                // settled, not while the page is still moving.
                case 0:
                    // With five pages the last index is 5 - 1 = 4, so only resting on the fifth
                    // page schedules the launch.
                    if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !isScrolled && isCanScroo) {
                        isCanScroo = false;
                        // The 2000 ms delay leaves the user two seconds on the last page before
                        // MainActivity opens.
                        handler.sendMessageDelayed(handler.obtainMessage(SPLASH_DELAYED_ENTER_MAIN), 2000);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

        }
    }


    //下载启动页图片并保存到本地
    private class WriteInStartPageRunnable implements Runnable {
        private String targetUri;
        private String FileName;
        private String onlineTime;

        /**
         * Takes the image source address, the name of the app-private file to write, and a value
         * that is saved alongside the file name once the download completes.
         */
        public WriteInStartPageRunnable(String targetUri, String FileName, String onlineTime) {
            this.targetUri = targetUri;
            this.FileName = FileName;
            this.onlineTime = onlineTime;
        }

        @Override
        public void run() {
            InputStream is = null;
            FileOutputStream out = null;
            try {
                URL url = new URL(targetUri);
                URLConnection connection = url.openConnection();
                is = connection.getInputStream();
                // Mode 0 is the private mode: an existing file with this name is overwritten, and
                // only this app can read it.
                out = context.openFileOutput(FileName, 0);
                int len = -1;
                byte[] buffer = new byte[1024];
                // Copies the response in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    out.flush();
                }
                // These preferences are written only after the whole body has been copied. An
                // exception during the copy skips them, so they do not point at a partial
                // download.
                PreferencesTools.putString("ConfigEntity", "onlineTime", onlineTime);
                PreferencesTools.putString("ConfigEntity", "start_page_name", FileName);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the streams whether the copy succeeded or not; errors while closing are
                // only logged.
                try {
                    if (is != null)
                        is.close();
                    if (out != null)
                        out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
