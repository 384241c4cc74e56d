package cc.nornevan.activity.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手势滑动的 ViewPager，只通过 setCurrentItem 切换页面
 * 
 */
public class CustomNoScrollViewPager extends ViewPager {

	public CustomNoScrollViewPager(Context context) {
		super(context);
	}

	public CustomNoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
