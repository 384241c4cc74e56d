/*
 * Keeps one child view per adapter row, rebuilt whenever the adapter changes. It scrolls by
 * shifting the layout offset mScrollX rather than by the view's own scroll. A GestureDetector fed
 * from dispatchTouchEvent turns drags into scrollByX calls, which clamp the offset and request a
 * layout; onLayout then places the children side by side starting at -mScrollX and works out the
 * largest offset again. Taps are matched to children by hit rect, and the child index serves as
 * the adapter position because fillViews adds one child for each row.
 */
package cc.nornevan.activity.mview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向的ListView: lays its adapter's rows out side by side; a drag scrolls them, and a
 * tap on a row goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Pixels by which the strip of rows is shifted left; kept between 0 and mMaxScrollX.
	 */
	private int mScrollX;
	/**
	 * Total width of the children minus the visible width, set in onLayout; it is 0 when all the
	 * rows fit.
	 */
	private int mMaxScrollX;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is what lets the detector go on to report scrolls and
				// taps for this gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which raises the offset so the
				// content follows the finger.
				scrollByX((int) distanceX);
				// Once a horizontal drag has begun, this stops a parent, such as a vertical
				// scroller, from taking the gesture over.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old observer keeps a replaced adapter from refilling this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mScrollX = 0;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		fillViews();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Scrolls so the row at position starts at the left edge.
	 */
	@Override
	public void setSelection(int position) {
		// The child's left already includes the offset, so adding it to mScrollX puts that row at
		// x = 0, subject to scrollByX's clamp.
		if (position >= 0 && position < getChildCount()) {
			scrollByX(getChildAt(position).getLeft());
		}
	}

	private void fillViews() {
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// Nothing is recycled: convertView is null, so every row is built anew on each
				// change.
				View child = mAdapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				// addViewInLayout avoids a layout request for each child; a single requestLayout
				// follows the loop.
				addViewInLayout(child, -1, lp, true);
			}
		}
		requestLayout();
		invalidate();
	}

	private void scrollByX(int dx) {
		mScrollX = Math.max(0, Math.min(mMaxScrollX, mScrollX + dx));
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Children may be at most as tall as the given height, or have no limit when the parent
		// gives none.
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// Rows with a fixed width get exactly that width; the others measure to their own
			// content width.
			int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : maxHeight;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x - mScrollX, 0, x - mScrollX + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// For example, children 900 px wide in total inside a 600 px view give 300.
		mMaxScrollX = Math.max(0, x - (right - left));
		// If the content has shrunk, the offset is clamped and the layout is run once more, so the
		// children are placed with the clamped value.
		if (mScrollX > mMaxScrollX) {
			mScrollX = mMaxScrollX;
			onLayout(changed, left, top, right, bottom);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event even when a child has handled it, so a drag that starts on
		// a clickable row still scrolls.
		return mGesture.onTouchEvent(ev) || handled;
	}
}
