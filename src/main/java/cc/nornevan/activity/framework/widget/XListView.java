package cc.nornevan.activity.framework.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * Pulling the first row down past the header's height and letting go calls onRefresh; pulling
 * up at the last row, or tapping the footer, calls onLoadMore while load-more is enabled.
 */
public class XListView extends ListView {

	private final Pull mPull;
	private boolean mFooterAdded;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPull = new Pull(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, after any footer the screen added itself.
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

	public void setXListViewListener(IXListViewListener listener) {
		mPull.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPull.setRefreshEnable(enable);
	}

	/**
	 * @param act    the screen that owns the list
	 * @param enable whether pulling up loads the next page
	 * @param isEnd  with load-more off, whether the footer tells that every row is shown (true)
	 *               or is hidden (false)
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

	/**
	 * Puts the list back in its ready state once a page has arrived: a running refresh or
	 * load-more ends, so the next pull starts a new one.
	 */
	public void startRefresh() {
		mPull.stopRefresh();
		mPull.stopLoadMore();
	}

	/**
	 * 刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Header, footer and touch handling, shared with ExListView.
	 */
	static class Pull {
		private static final float OFFSET_RADIO = 1.8f;
		private final ListView mList;
		private final TextView mHeader;
		private final TextView mFooter;
		final LinearLayout footerBox;
		private final int mReadyHeight;
		IXListViewListener listener;
		private boolean mRefreshEnable = true;
		private boolean mLoadEnable;
		private boolean mEnd;
		private boolean mRefreshing;
		private boolean mLoading;
		private boolean mPulledUp;
		private float mLastY = -1;

		Pull(ListView list) {
			Context context = list.getContext();
			mList = list;
			mReadyHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

			LinearLayout headerBox = new LinearLayout(context);
			mHeader = new TextView(context);
			mHeader.setGravity(Gravity.CENTER);
			headerBox.addView(mHeader, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0));
			list.addHeaderView(headerBox, null, false);

			footerBox = new LinearLayout(context);
			mFooter = new TextView(context);
			mFooter.setGravity(Gravity.CENTER);
			mFooter.setMinHeight(mReadyHeight * 2 / 3);
			mFooter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
			footerBox.addView(mFooter, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			updateFooter();
		}

		boolean onTouch(MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				mPulledUp = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mLastY == -1) {
					mLastY = ev.getRawY();
				}
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				if (mRefreshEnable && !mRefreshing && mList.getFirstVisiblePosition() == 0
						&& (headerHeight() > 0 || deltaY > 0)) {
					setHeaderHeight(headerHeight() + (int) (deltaY / OFFSET_RADIO));
					mHeader.setText(headerHeight() > mReadyHeight ? "松开刷新数据" : "下拉刷新");
					return true;
				}
				if (deltaY < 0 && mList.getLastVisiblePosition() == mList.getCount() - 1) {
					mPulledUp = true;
				}
				break;
			default:
				mLastY = -1;
				if (!mRefreshing && headerHeight() > 0) {
					if (headerHeight() > mReadyHeight) {
						mRefreshing = true;
						setHeaderHeight(mReadyHeight);
						mHeader.setText("正在刷新...");
						if (listener != null) {
							listener.onRefresh();
						}
					} else {
						setHeaderHeight(0);
					}
				}
				if (mPulledUp) {
					mPulledUp = false;
					startLoadMore();
				}
				break;
			}
			return false;
		}

		void setRefreshEnable(boolean enable) {
			mRefreshEnable = enable;
			if (!enable) {
				stopRefresh();
			}
		}

		void setLoadEnable(boolean enable, boolean isEnd) {
			mLoadEnable = enable;
			mEnd = isEnd;
			mLoading = false;
			updateFooter();
		}

		void stopRefresh() {
			mRefreshing = false;
			setHeaderHeight(0);
		}

		void stopLoadMore() {
			mLoading = false;
			updateFooter();
		}

		private void startLoadMore() {
			if (mLoadEnable && !mLoading && listener != null) {
				mLoading = true;
				mFooter.setText("正在加载...");
				listener.onLoadMore();
			}
		}

		private void updateFooter() {
			if (mLoadEnable) {
				mFooter.setVisibility(View.VISIBLE);
				mFooter.setText("查看更多");
			} else if (mEnd) {
				mFooter.setVisibility(View.VISIBLE);
				mFooter.setText("已加载全部");
			} else {
				mFooter.setVisibility(View.GONE);
			}
		}

		private int headerHeight() {
			return mHeader.getLayoutParams().height;
		}

		private void setHeaderHeight(int height) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeader.getLayoutParams();
			lp.height = Math.max(0, height);
			mHeader.setLayoutParams(lp);
		}
	}
}
