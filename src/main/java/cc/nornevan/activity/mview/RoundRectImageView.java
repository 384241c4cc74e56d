/*
 * Clips the ImageView's usual drawing to a rounded rectangle that covers the whole view, with a
 * fixed corner radius of five density-independent pixels.
 */
package cc.nornevan.activity.mview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片: draws its picture clipped to a rectangle with 5dp rounded corners.
 */
public class RoundRectImageView extends ImageView {

	private final Path mClip = new Path();
	private final RectF mRect = new RectF();
	private final float mRadius;

	public RoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converted to pixels once, here: at density 2 the radius is 10 px.
		mRadius = 5 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt from the current size on every draw, so the clip follows any resize.
		mRect.set(0, 0, getWidth(), getHeight());
		mClip.reset();
		mClip.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
