/*
 * Pages a ViewPager through a caller-built list of Fragments, where page i is fragments.get(i); a
 * null list gives no pages.
 */
package cc.nornevan.activity.madapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 查看大图的滑动适配器：第i页是fragments.get(i)，各页的图片地址已在创建Fragment时传入
 */
public class PagerFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public PagerFragmentAdapter(List<Fragment> fragments, List<String> urlList, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Only getCount guards against null; the pager asks for positions below getCount only.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
