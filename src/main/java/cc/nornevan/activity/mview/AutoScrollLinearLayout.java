package cc.nornevan.activity.mview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import cc.nornevan.activity.madapter.ScrollViewAdapter;

/**
 * 自动滚动的头条: shows one item of its adapter at a time and, once started, slides the next one
 * up from below every three seconds, wrapping round to the first.
 */
public class AutoScrollLinearLayout extends LinearLayout {

	private static final int INTERVAL = 3000;
	private ScrollViewAdapter mAdapter;
	private View mItemView;
	private int mPosition;

	private final Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			mPosition = (mPosition + 1) % mAdapter.getCount();
			mAdapter.setItem(mItemView, mAdapter.getItem(mPosition));
			Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0);
			in.setDuration(500);
			mItemView.startAnimation(in);
			postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Shows the adapter's first item and stops any running scroll.
	 */
	public void setAdapter(ScrollViewAdapter adapter) {
		removeCallbacks(mScrollTask);
		removeAllViews();
		mAdapter = adapter;
		mPosition = 0;
		mItemView = adapter.getView(this);
		adapter.setItem(mItemView, adapter.getItem(0));
		addView(mItemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 开始滚动; a single item stays put.
	 */
	public void start() {
		removeCallbacks(mScrollTask);
		if (mAdapter.getCount() > 1) {
			postDelayed(mScrollTask, INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mScrollTask);
		super.onDetachedFromWindow();
	}
}
