/*
 * Feeds a pager from a list of page objects, each owning its own view. instantiateItem adds a
 * page's view to the pager, calls the page's onResume with the pager, and returns that same view
 * as the key, which is why isViewFromObject can compare by identity. destroyItem calls onDestroy
 * before removing the view.
 */
package cc.nornevan.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cc.nornevan.activity.engine.BookingVisitsMorePage;

import java.util.List;

/**
 * 预约就医--》更多-->ViewPager适配器
 * 
 */
public class BookingVisitsMoreAdapter extends PagerAdapter {
	private List<BookingVisitsMorePage> mPagers;

	public BookingVisitsMoreAdapter(List<BookingVisitsMorePage> pagers) {
		this.mPagers = pagers;
	}

	@Override
	public int getCount() {
		return mPagers != null ? mPagers.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		mPagers.get(position).onDestroy();
		((ViewPager) container).removeView(mPagers.get(position).getView());
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mPagers.get(position).getView());
		mPagers.get(position).onResume((ViewPager) container);
		return mPagers.get(position).getView();
	}

}
