/*
 * Draws two strokes in the same oval on each frame: a full grey circle, then an orange arc of
 * mAngle degrees starting at -90, which is twelve o'clock because the canvas measures angles
 * clockwise from three o'clock.
 */
package cc.nornevan.activity.mview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放进度圆环: a grey ring with an arc from the top, clockwise, over the given angle.
 */
public class CirclePercentView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final float mStroke;
	private float mAngle;

	public CirclePercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The stroke is 2 dp in pixels, for example 6 px at density 3.
		mStroke = 2 * context.getResources().getDisplayMetrics().density;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStroke);
	}

	/**
	 * @param newAngle 0 to 360; the caller invalidates
	 */
	public void setNewAngle(float newAngle) {
		mAngle = newAngle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = mStroke / 2;
		// The line is centred on the oval's edge, so insetting by half the stroke keeps it inside
		// the view.
		mOval.set(half, half, getWidth() - half, getHeight() - half);
		mPaint.setColor(Color.parseColor("#dddddd"));
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		mPaint.setColor(Color.parseColor("#e65d19"));
		canvas.drawArc(mOval, -90, mAngle, false, mPaint);
	}
}
