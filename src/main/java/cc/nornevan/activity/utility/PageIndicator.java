package cc.nornevan.activity.utility;

import android.support.v4.view.ViewPager;

/**
 * 用来指引滑动页面  与ViewPager关联
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	
	/**
	 * Bind the indicator to a ViewPager.
	 * @param view 与指示器绑定的 ViewPager  
	 */
	void setViewPager(ViewPager view);
	
	/**
	 * Bind the indicator to a ViewPager.
	 * @param view
	 * 与指示器绑定的 ViewPager   
	 * @param initialPosition
	 * 起始位置
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>Set the current page of both the ViewPager and indicator.</p>
	 *
	 * <p>This <strong>must</strong> be used if you need to set the page before
	 * the views are drawn on screen (e.g., default start page).</p>
	 *
	 * @param item
	 */
	void setCurrentItem(int item);
	
	
	/**
	 * The indicator also receives page changes itself, because it is a
	 * ViewPager.OnPageChangeListener. setOnPageChangeListener names the listener those events are
	 * forwarded to.
	 */
	void notifyDataSetChanged();
	/**
	 * <p>Set a page change listener which will receive forwarded events.</p>
	 * @param listener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
