/*
 * Pages a ViewPager over a list of ExpertTreatmentPageEngine objects, each of which supplies its
 * own View. instantiateItem adds the engine's view, calls its onResume with the pager, and returns
 * that same view as the page key. This is why isViewFromObject compares by identity. destroyItem
 * calls onDestroy on the engine and then removes the view.
 */
package cc.nornevan.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cc.nornevan.activity.engine.ExpertTreatmentPageEngine;

import java.util.List;

public class ExpertTreatmentPagerAdapter extends PagerAdapter {
	
	private List<ExpertTreatmentPageEngine> mPagers; 

	public ExpertTreatmentPagerAdapter(List<ExpertTreatmentPageEngine> pagers) {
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
