package cc.nornevan.activity.mview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 分页加载的GridView: while its footer is shown, a "loading" line sits below the last row.
 */
public class PageGridView extends GridView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mFooterHeight;
	private int mBottomPadding;
	private boolean mFooterShown;

	public PageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mFooterHeight = (int) (40 * density);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(14 * density);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mBottomPadding = getPaddingBottom();
	}

	/**
	 * @param visibility View.VISIBLE shows the loading footer, anything else hides it
	 */
	public void updateFooter(int visibility) {
		boolean show = visibility == View.VISIBLE;
		if (show == mFooterShown) {
			return;
		}
		mFooterShown = show;
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
				show ? mBottomPadding + mFooterHeight : mBottomPadding);
		if (show) {
			// Brings the footer into view under the last row.
			setSelection(getCount() - 1);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mFooterShown) {
			float y = getHeight() - mBottomPadding - mFooterHeight / 2f
					- (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText("正在加载...", getWidth() / 2f, y, mPaint);
		}
	}
}
