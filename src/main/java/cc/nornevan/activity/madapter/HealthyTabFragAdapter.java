/*
 * Pages fragments in a ViewPager with one tab title per page.
 */
package cc.nornevan.activity.madapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标签的Fragment滑动适配器：fragments与titles按下标一一对应，标签文字取自titles（TabLayout.setupWithViewPager读取）。
 * 页数按titles计：PersonHomePageActivity每次刷新先清空同一个列表再放入新建的fragment，并换上新的titles
 */
public class HealthyTabFragAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public HealthyTabFragAdapter(List<Fragment> fragments, String[] titles, FragmentManager fm, Activity context) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // fragments must hold at least as many entries as titles, because positions run up to
        // titles.length - 1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions come from getCount, so they always fall within titles.
        return titles[position];
    }
}
