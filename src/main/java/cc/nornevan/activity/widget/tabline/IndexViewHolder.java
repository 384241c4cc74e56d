/*
 * Sizes an underline indicator to the width of one tab and slides it under the chosen tab. The
 * constructor casts the activity to IIndexView to get the line view and the total tab width, so
 * the activity passed in must implement that interface; setTabIndex then moves the line by whole
 * tab widths.
 */
package cc.nornevan.activity.widget.tabline;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签页下划线指示条：宽度为一个标签的宽度，setTabIndex 时移到该标签下面.
 * 
 */
public class IndexViewHolder {
	private static final long ANIMATION_TIME = 200;

	private View mLineView;
	private int mTabWidth;

	/**
	 * @param act
	 *            实现了 IIndexView 的界面
	 * @param tabCount
	 *            标签数
	 */
	public IndexViewHolder(Activity act, int tabCount) {
		IIndexView indexView = (IIndexView) act;
		mLineView = indexView.getTabLineView();
		// Integer division splits the total evenly, e.g. 1080 px over 3 tabs gives 360, while 1000
		// over 3 gives 333 and drops the remainder; a tab count of zero or less gives width 0
		// instead of dividing by zero.
		mTabWidth = tabCount > 0 ? indexView.getTabTotalWidth() / tabCount : 0;
		if (mLineView != null) {
			ViewGroup.LayoutParams params = mLineView.getLayoutParams();
			if (params != null) {
				params.width = mTabWidth;
				mLineView.setLayoutParams(params);
			}
		}
	}

	// 指示条移到第 index 个标签
	public void setTabIndex(int index) {
		if (mLineView != null) {
			// The offset is absolute, not added to the current one, e.g. index 2 with 360 px tabs
			// slides to 720 px over 200 ms, however many calls came before.
			mLineView.animate().translationX(index * mTabWidth).setDuration(ANIMATION_TIME);
		}
	}
}
