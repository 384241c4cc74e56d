/*
 * Pages a ViewPager through caller-built Fragments. Each page's tab title comes from the
 * MyHealthyInfo at the same index, so both lists must share length and order. getTabView builds a
 * custom tab view carrying that title, for tab layouts that accept one.
 */
package cc.nornevan.activity.madapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.MyHealthyInfo;

import java.util.List;

/**
 * 分类标签的Fragment滑动适配器：fragments与titlesList按下标一一对应，标签文字取分类名称
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<MyHealthyInfo> titlesList;
    private Activity context;

    public TabFragmentAdapter(List<Fragment> fragments, List<MyHealthyInfo> titlesList, FragmentManager fm, Activity context) {
        super(fm);
        this.fragments = fragments;
        this.titlesList = titlesList;
        this.context = context;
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
        // Indexes titlesList by page position, so a title list shorter than fragments throws for
        // the extra pages.
        return titlesList.get(position).getName();
    }

    /**
     * 自定义标签：分类名称加一个红点(iv_tab_red)，红点是否显示由调用者决定
     */
    public View getTabView(int position) {
        // A new view is inflated on every call; the caller holds it and places it in the tab.
        View view = LayoutInflater.from(context).inflate(R.layout.video_tab_item, null);
        TextView tv_tab_title = (TextView) view.findViewById(R.id.tv_tab_title);
        tv_tab_title.setText(getPageTitle(position));
        return view;
    }
}
