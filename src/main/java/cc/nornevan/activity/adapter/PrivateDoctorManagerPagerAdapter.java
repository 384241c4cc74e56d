package cc.nornevan.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 适配器：每页是列表中的一个 View. The list is read on every call, so a page replaced in
 * it shows the next time the pager asks for that position.
 */
public class PrivateDoctorManagerPagerAdapter extends PagerAdapter {

	private List<View> mPagers;

	public PrivateDoctorManagerPagerAdapter(List<View> pagers) {
		this.mPagers = pagers;
	}

	@Override
	public int getCount() {
		return null != mPagers ? mPagers.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mPagers.get(position);
		// 页面重新创建时，可能还挂在原来的父控件上
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
