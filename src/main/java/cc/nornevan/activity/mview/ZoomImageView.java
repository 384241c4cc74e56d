package cc.nornevan.activity.mview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片: the picture starts fitted to the view; two fingers zoom it (up to four times),
 * one finger moves a zoomed picture, and a double tap zooms in twice or back to the fitted size.
 */
public class ZoomImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;
	private final Matrix mMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private float mFitScale = 1f;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!isZoomed()) {
					return false;
				}
				mMatrix.postTranslate(-distanceX, -distanceY);
				keepInView();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (isZoomed()) {
					fit();
				} else {
					zoomBy(2f, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Also called from ImageView's constructor, before this view has a size or a matrix.
		if (getWidth() > 0) {
			fit();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// A zoomed picture keeps the drag; a fitted one lets a parent pager swipe.
		getParent().requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
		return true;
	}

	private void fit() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || getWidth() == 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		mFitScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
		mMatrix.setScale(mFitScale, mFitScale);
		mMatrix.postTranslate((getWidth() - dw * mFitScale) / 2, (getHeight() - dh * mFitScale) / 2);
		setImageMatrix(mMatrix);
	}

	private float scale() {
		mMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	private boolean isZoomed() {
		return scale() > mFitScale * 1.01f;
	}

	private void zoomBy(float factor, float x, float y) {
		float target = Math.max(mFitScale, Math.min(mFitScale * MAX_ZOOM, scale() * factor));
		factor = target / scale();
		mMatrix.postScale(factor, factor, x, y);
		keepInView();
	}

	/**
	 * Moves the picture so no gap shows on a side it covers, and centres it on a side it
	 * does not fill.
	 */
	private void keepInView() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}
}
