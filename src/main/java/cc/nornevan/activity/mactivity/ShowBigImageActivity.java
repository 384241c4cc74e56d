/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching intent. It opens on
 * the tapped image and keeps an "n/total" label in step with the visible page. findViews reads the
 * extras and builds one pager fragment per URL, so it must run before setListener, which needs the
 * pager it sets up. The activity closes on a broadcast with action "showBigImageActivity" or on a
 * matching EventBus event.
 */
package cc.nornevan.activity.mactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.mvideo.VideoEvents;
import cc.nornevan.activity.madapter.PagerFragmentAdapter;
import cc.nornevan.activity.mfragment.ShowBigImagePagerFrag;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

public class ShowBigImageActivity extends BaseActivity {
    /**
     * Holds one page fragment per URL, in urlList order, so pager position i shows urlList.get(i).
     */
    List<Fragment> fragments;
    @ViewInject(R.id.image_num_text)
    private TextView image_num_text;
    private List<String> urlList;
    private ViewPager gallery;
    private int clickImageIndex;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            ShowBigImageActivity.this.finish();
        }
    };
    @Override
    protected void getSaveData(Bundle savedInstanceState) {
    }

    @Override
    public int getResLayoutId() {
        return R.layout.activty_show_big_image;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        dealBack2(this, "");
        urlList = (List<String>) getIntent().getSerializableExtra("urlList");
        clickImageIndex = getIntent().getIntExtra("clickImageIndex", 0);
        // The index is 0-based but the label is 1-based: tapping the third of five images gives
        // index 2 and the text "3/5".
        image_num_text.setText((clickImageIndex+1) + "/" + urlList.size());
        fragments = new ArrayList<Fragment>();
        gallery=(ViewPager)findViewById(R.id.gallery);
        setFragment();
    }
    private void setFragment() {
        for(int i =0;i < urlList.size();i++){
            Fragment fragment = new ShowBigImagePagerFrag();// 将图片地址带过去
            Bundle bundle = new Bundle();
            // Each fragment gets only its own URL, stored under the key "urlList" even though it
            // is a single string.
            bundle.putString("urlList",urlList.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        gallery.setAdapter(new PagerFragmentAdapter(fragments,urlList,getSupportFragmentManager()));
        // Opens on the tapped image; index 0 is used when the extra is absent.
        gallery.setCurrentItem(clickImageIndex);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSingleEvent(VideoEvents videoEvents){
        // Other event types are ignored; a matching one closes the gallery on the main thread.
        if (videoEvents.type == 366012) {
            this.finish();
            showToast("点击了");
        }
    }
    @Override
    protected void setListener() {
        gallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Uses the same 1-based numbering as findViews, so the label stays consistent
                // after swipes.
                image_num_text.setText((position+1) + "/" + urlList.size());
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void processLogic() {
        IntentFilter filter = new IntentFilter(
                "showBigImageActivity");
        registerReceiver(broadcastReceiver, filter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
    protected void onDestroy() {
        // Releases the receiver registered in processLogic so it does not outlive the activity.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }

        super.onDestroy();
    }
}
