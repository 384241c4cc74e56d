/*
 * Lays out square pictures three to a row, with one picture alone drawn twice as large, and opens
 * a tapped picture large. setUrlList builds one ImageView per shown URL and starts loading it.
 * onMeasure and onLayout both size cells through cellSize, so the width and height they use always
 * agree. Taps use the stored URL list and the BaseActivity, so both must be set before the user
 * can tap.
 */
package cc.nornevan.activity.mview.chatRoomImg;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.mactivity.ShowBigImageActivity;
import cc.nornevan.activity.mpop.ShowBigImagePopWindow;

import org.xutils.x;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片: square pictures three to a row (one picture alone is twice as large). Unless all
 * are to be shown, at most nine are. Tapping a picture opens it large: several open in
 * ShowBigImageActivity at the tapped one, a single one in ShowBigImagePopWindow.
 */
public class NineGridTestLayout extends ViewGroup {

	private static final int MAX_COUNT = 9;
	private static final int COLUMNS = 3;
	/**
	 * The gap between cells, both across and down: 4dp turned into pixels.
	 */
	private final int mSpacing;
	/**
	 * Read only inside setUrlList, so it must be set before that call to take effect.
	 */
	private boolean mShowAll;
	/**
	 * Holds every URL passed in, including any past the ninth that are not shown, and the large
	 * view receives all of them.
	 */
	private List<String> mUrlList = new ArrayList<String>();
	private BaseActivity mAct;

	public NineGridTestLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = (int) (4 * context.getResources().getDisplayMetrics().density);
	}

	public void setIsShowAll(boolean showAll) {
		mShowAll = showAll;
	}

	public void setBaseActivity(BaseActivity act) {
		mAct = act;
	}

	public void setUrlList(List<String> urlList) {
		mUrlList = urlList;
		removeAllViews();
		// The count is capped at nine unless showAll is set; twelve URLs without it give nine
		// pictures.
		int count = mShowAll ? urlList.size() : Math.min(urlList.size(), MAX_COUNT);
		for (int i = 0; i < count; i++) {
			final int index = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showBig(index);
				}
			});
			addView(imageView);
			// Each picture is added before its load starts, and its index is captured in a final
			// copy so every listener keeps its own position.
			x.image().bind(imageView, urlList.get(i));
		}
	}

	private void showBig(int index) {
		// Several URLs open the activity at the tapped index, with a copy of the list, since
		// putExtra needs a Serializable; a single URL opens the popup instead.
		if (mUrlList.size() > 1) {
			Intent intent = new Intent(mAct, ShowBigImageActivity.class);
			intent.putExtra("urlList", (Serializable) new ArrayList<String>(mUrlList));
			intent.putExtra("clickImageIndex", index);
			mAct.startActivity(intent);
		} else {
			new ShowBigImagePopWindow(mAct, mUrlList.get(index)).show();
		}
	}

	private int cellSize(int width) {
		// Splits the width into three columns with two gaps: a width of 300 with spacing 8 gives
		// (300 - 16) / 3 = 94.
		int cell = (width - mSpacing * (COLUMNS - 1)) / COLUMNS;
		// A lone picture spans two cells and the gap between them: 94 * 2 + 8 = 196.
		return getChildCount() == 1 ? cell * 2 + mSpacing : cell;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cell = cellSize(width);
		// Rows are the child count divided by three, rounded up: 5 pictures give 2 rows, and 0
		// gives 0.
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(cellSpec, cellSpec);
		}
		// The height is the rows plus the gaps between them: 2 rows of 94 give 196. The height is
		// zero when there are no children, so an empty grid takes no space.
		int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mSpacing;
		setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = cellSize(r - l);
		for (int i = 0; i < getChildCount(); i++) {
			int left = (i % COLUMNS) * (cell + mSpacing);
			// Row and column come from the child index: index 4 is column 1, row 1.
			int top = getPaddingTop() + (i / COLUMNS) * (cell + mSpacing);
			getChildAt(i).layout(left, top, left + cell, top + cell);
		}
	}
}
