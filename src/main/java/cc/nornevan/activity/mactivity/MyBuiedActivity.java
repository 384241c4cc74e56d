/*
 * Shows bought content in two swipeable tabs, a quick-ask list and a video list, with a tab strip
 * bound to the pager. findViews sets up the back bar and tab text colours, then setFragment fills
 * the pager with both fragments and links the tab strip to it.
 */
package cc.nornevan.activity.mactivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.madapter.HealthyTabFragAdapter;
import cc.nornevan.activity.mfragment.MyBuiedListenFrag;
import cc.nornevan.activity.mfragment.MyBuiedLiveVideoFrag;

import com.example.com.xtablibrary.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 *
 * 已购课程
 */

public class MyBuiedActivity extends BaseActivity {
    @ViewInject(R.id.view_pager)
    private ViewPager mPaper;
    @ViewInject(R.id.buied_tablayout)
    private XTabLayout tablayout;

    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles are paired with mFragments by position, so both must keep the same length and order.
     */
    private String[] titlesList = {"快问","视频",};

    @Override
    public int getResLayoutId() {
        return R.layout.activity_my_buied;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }


    @Override
    protected void findViews() {
        dealBack2(this,"我的已购");
        //设置tabTextLayout的字体颜色
        tablayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.color_dc74e8));

        setFragment();



    }

    private void setFragment() {
        MyBuiedListenFrag f1 = new MyBuiedListenFrag();
        MyBuiedLiveVideoFrag f2 = new MyBuiedLiveVideoFrag(false);

        // Added in tab order: index 0 pairs with the first title, index 1 with the second.
        mFragments.add(f1);
        mFragments.add(f2);

        mPaper.setAdapter(new HealthyTabFragAdapter(mFragments,titlesList,getSupportFragmentManager(),this));

        // Binding happens after the adapter is set, so the tab strip is built from a pager that
        // already holds both pages.
        tablayout.setupWithViewPager(mPaper);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {

    }
}
