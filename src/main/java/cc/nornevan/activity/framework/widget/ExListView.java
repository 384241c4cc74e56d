package cc.nornevan.activity.framework.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 可下拉刷新、上拉加载更多的ExpandableListView; pulls work as in XListView.
 */
public class ExListView extends ExpandableListView {

	private final XListView.Pull mPull;
	private boolean mFooterAdded;

	public ExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPull = new XListView.Pull(this);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mPull.footerBox, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mPull.onTouch(ev) || super.onTouchEvent(ev);
	}

	public void setXListViewListener2(IXListViewListener listener) {
		mPull.listener = listener;
	}

	/**
	 * Same meaning as XListView.setPullLoadEnable.
	 */
	public void setPullLoadEnable(Activity act, boolean enable, boolean isEnd) {
		mPull.setLoadEnable(enable, isEnd);
	}

	public void stopRefresh() {
		mPull.stopRefresh();
	}

	public void stopLoadMore() {
		mPull.stopLoadMore();
	}

	public interface IXListViewListener extends XListView.IXListViewListener {
	}
}
