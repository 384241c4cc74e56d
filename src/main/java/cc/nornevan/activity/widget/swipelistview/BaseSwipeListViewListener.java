package cc.nornevan.activity.widget.swipelistview;

/**
 * SwipeListView 的回调. Subclasses override the callbacks they need; the others do nothing.
 * 
 */
public class BaseSwipeListViewListener {

	/**
	 * 某一行开始滑开
	 * 
	 * @param position
	 *            行
	 * @param action
	 *            滑动动作（SwipeListView.SWIPE_ACTION_*）
	 * @param right
	 *            是否向右滑
	 */
	public void onStartOpen(int position, int action, boolean right) {
	}

	/**
	 * 点击了某一行（前景）
	 * 
	 * @param position
	 */
	public void onClickFrontView(int position) {
	}
}
