/*
 * Pages a given list of fragments in a ViewPager, one page per list entry.
 */
package cc.nornevan.activity.madapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 详情页的Fragment滑动适配器，每页一个Fragment，没有标题
 */
public class DoctorDetialFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public DoctorDetialFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages; getItem indexes the same list by page position.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
