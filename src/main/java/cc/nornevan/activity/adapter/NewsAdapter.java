/*
 * Feeds a ViewPager from a list of NewsCategoryListEngine objects, each page being one engine's
 * view. When a page is created its view is added to the pager and the engine is resumed; when it
 * is destroyed the engine is told first and then its view is removed.
 */
package cc.nornevan.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cc.nornevan.activity.engine.NewsCategoryListEngine;

import java.util.List;

public class NewsAdapter extends PagerAdapter {
	
	// 界面列表
	private List<NewsCategoryListEngine> mPagers;
	
	public NewsAdapter(List<NewsCategoryListEngine> pagers) {
		mPagers = pagers;
	}
	
	@Override
	public int getCount() {
		return mPagers != null ? mPagers.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity is the test.
		return view == object;
	}
	
	/**
	 * 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		// The engine is destroyed before its view leaves the pager.
		mPagers.get(position).onDestroy();
		((ViewPager)container).removeView(mPagers.get(position).getView());
	}

	/**
	 * 预加载下一个view对象，也会调用这个方法 动态加载预加载界面布局
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(mPagers.get(position).getView());
		NewsCategoryListEngine engine = mPagers.get(position);
		// The engine is resumed only after its view is attached to the pager.
		engine.onResume((ViewPager)container);
		return mPagers.get(position).getView();
	}

}
