/*
 * Clips the ImageView's usual drawing to the largest circle centred in the view, then may stroke a
 * ring just inside that circle. The clip path is rebuilt from the current size on every draw, so a
 * resize needs no extra handling. The two setters only store a value and invalidate, which
 * triggers the next onDraw.
 */
package cc.nornevan.activity.mview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片: draws its picture clipped to the largest centred circle, with an optional ring.
 */
public class RoundImageView extends ImageView {

	private final Path mClip = new Path();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
	}

	/**
	 * 边框宽度, in pixels; 0 draws no ring.
	 */
	public void setBorderWidth(int borderWidth) {
		mBorderWidth = borderWidth;
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		mBorderPaint.setColor(borderColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is half the shorter side: a 100x80 view gets centre (50, 40) and radius 40,
		// so the left and right ends of the wider side are cut off.
		float radius = Math.min(cx, cy);
		mClip.reset();
		mClip.addCircle(cx, cy, radius, Path.Direction.CW);
		// Saving before clipping and restoring afterwards keeps the ring below from being clipped,
		// and hands the canvas back in the state the caller passed it.
		int save = canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		if (mBorderWidth > 0) {
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centred on its path, so pulling the radius in by half the width keeps
			// the whole ring inside the circle: width 4 at radius 40 is drawn at 38 and covers 36
			// to 40.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
