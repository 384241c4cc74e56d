/*
 * Pages a ViewPager through caller-built Fragments, each titled by the name of the
 * SelectQuestionTypeInfo at the same index. The page count comes from fragments alone, so
 * titlesList needs at least as many entries.
 */
package cc.nornevan.activity.madapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cc.nornevan.activity.mbean.SelectQuestionTypeInfo;

import java.util.List;

/**
 * 问题分类标签的Fragment滑动适配器：fragments与titlesList按下标一一对应，标签文字取分类名称
 */
public class TabFragmentAdapter3 extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<SelectQuestionTypeInfo> titlesList;

    public TabFragmentAdapter3(List<Fragment> fragments, List<SelectQuestionTypeInfo> titlesList, FragmentManager fm, Activity context) {
        super(fm);
        this.fragments = fragments;
        this.titlesList = titlesList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if titlesList is null or has no entry at this position.
        return titlesList.get(position).getName();
    }
}
