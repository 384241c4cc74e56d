package cc.nornevan.activity.mview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * 带边框的TextView, a cell of the three-column question-type grid. The type picks the edges:
 * 0 all four; 5 top, right and bottom (first row after the first cell); 3 and 4 right and
 * bottom (later rows after the first cell, whose top and left the neighbours draw).
 */
public class BorderTextView extends TextView {

	private final Paint mPaint = new Paint();
	private int mType;

	public BorderTextView(Context context, int type) {
		super(context);
		mType = type;
		mPaint.setColor(Color.parseColor("#e5e5e5"));
		mPaint.setStrokeWidth(1);
	}

	public void setType(int type) {
		mType = type;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float right = getWidth() - 1;
		float bottom = getHeight() - 1;
		if (mType == 0) {
			canvas.drawLine(0, 0, 0, bottom, mPaint);
		}
		if (mType == 0 || mType == 5) {
			canvas.drawLine(0, 0, right, 0, mPaint);
		}
		canvas.drawLine(right, 0, right, bottom, mPaint);
		canvas.drawLine(0, bottom, right, bottom, mPaint);
	}
}
