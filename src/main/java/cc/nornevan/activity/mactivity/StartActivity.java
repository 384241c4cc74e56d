/*
 * Shows a splash image chosen from a server response, holds it for two seconds and then opens
 * MainActivity. setListener starts the request. The callback picks either a bundled image or a
 * remote one sized for the screen density. On every reply, success or error, it calls startAnim,
 * which launches MainActivity and finishes this activity when the animation ends. The push flag
 * from the launching intent is passed on to MainActivity.
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mbean.StartAppBean;

import cn.jpush.android.api.JPushInterface;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 启动页：显示服务器下发的启动图后进入主界面
 *
 */
public class StartActivity extends BaseActivity {

    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;
    @ViewInject(R.id.logo_bg)
    private ImageView mIvStartPage;

    /**
     * Read from the "isPush" extra and forwarded to MainActivity under the key "isPlush".
     */
    private boolean isPlush;

    String imgPath = null;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {
    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        isPlush = getIntent().getBooleanExtra("isPush", false);
        // The pager and its dot row are hidden; only the single image view is used.
        viewpager.setVisibility(View.GONE);
        LinearLayout lldotLL = (LinearLayout) findViewById(R.id.ll_dot);
        lldotLL.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListener() {
        showStartpageAd();
    }

    //显示启动图片
    private void showStartpageAd() {
        String requestUrl = "http://api.example/aglie-appsd/sys/splash/getSplash";
        HttpRequestCallBack<StartAppBean> httpRequestCallBack = new HttpRequestCallBack<StartAppBean>() {
            @Override
            protected void handleResult(StartAppBean startAppBean) {
                if (startAppBean.getStatus().equals("success")) {
                    // A splash state of "0" shows the bundled image and loads nothing remote.
                    if (startAppBean.getSplashState().equals("0")) {
                        mIvStartPage.setImageResource(R.drawable.splash_zero);
                    } else {
                        // Chooses the image by screen density: up to 160 takes the small image,
                        // 161–240 the middle one, and anything above 240 the big one.
                        if (getDensityDpi() <= 160) {
                            imgPath = startAppBean.getImgAndSmall();
                        } else if (getDensityDpi() <= 240) {
                            imgPath = startAppBean.getImgAndMiddle();
                        } else {
                            imgPath = startAppBean.getImgAndBig();
                        }
                        // The image is loaded into the view asynchronously, so the two-second hold
                        // may begin before the remote image appears.
                        x.image().bind(mIvStartPage, imgPath);
                    }
                    startAnim();
                } else {
                    // A reply whose status is not "success" falls back to the bundled image, as a
                    // request error does below.
                    mIvStartPage.setImageResource(R.drawable.splash_zero);
                    startAnim();
                }
            }

            @Override
            protected void handleError(HttpException error, String msg) {
                mIvStartPage.setImageResource(R.drawable.splash_zero);
                startAnim();
            }
        };
        HttpRequestParams requestParams = new HttpRequestParams(
                HttpMethod.GET, requestUrl, httpRequestCallBack);
        getNetWorkData2(requestParams);
    }

    private void startAnim() {
        // Opacity goes from 1.0 to 1.0, so nothing visibly changes. The animation works as a
        // two-second timer whose end triggers the move to MainActivity.
        AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
        aa.setDuration(2000);
        mIvStartPage.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                intent.putExtra("isPlush", isPlush);
                startActivity(intent);
                // Sets "animition" to false on this activity's own intent before finishing.
                StartActivity.this.getIntent().putExtra("animition",false);
                StartActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume here is reported to JPush and paired with the JPushInterface.onPause call in
        // onPause.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
