/*
 * A two-state switch drawn by hand: a rounded track that is green when on, grey when off, and a
 * white thumb at the on or off end. A click flips the stored status, redraws, and then calls the
 * listener. The listener therefore already sees the new value through getCurrentStatus. No setter
 * exists, so every button starts on.
 */
package cc.nornevan.activity.mview.mSwitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮: a rounded track with a round thumb, on (status 1, thumb right) to begin with; each
 * tap flips it and calls the OnSwitchListener.
 */
public class SwitchButton extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mTrack = new RectF();
	private final float mDensity;
	/**
	 * Always 1 (on) or 0 (off), since the click handler is the only writer.
	 */
	private int mCurrentStatus = 1;
	private OnSwitchListener mListener;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1 - x swaps 1 and 0 without a branch.
				mCurrentStatus = 1 - mCurrentStatus;
				invalidate();
				if (mListener != null) {
					mListener.onSwitchChange();
				}
			}
		});
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		mListener = listener;
	}

	/**
	 * @return 1 on, 0 off
	 */
	public int getCurrentStatus() {
		return mCurrentStatus;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default size is 50x30dp; resolveSize gives way to an exact or smaller size from the
		// parent.
		setMeasuredDimension(resolveSize((int) (50 * mDensity), widthMeasureSpec),
				resolveSize((int) (30 * mDensity), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		// The track is at most 5/3 of the height wide, so a 60 px high button draws a 100 px track
		// even inside a wider view.
		float w = Math.min(getWidth(), h * 5 / 3);
		mTrack.set(0, 0, w, h);
		mPaint.setColor(mCurrentStatus == 1 ? Color.parseColor("#4cd964") : Color.parseColor("#dddddd"));
		canvas.drawRoundRect(mTrack, h / 2, h / 2, mPaint);
		mPaint.setColor(Color.WHITE);
		// The thumb's centre sits half a height in from the chosen end, so it touches the rounded
		// cap. Its radius is 2dp smaller, so a border of track shows around it.
		float cx = mCurrentStatus == 1 ? w - h / 2 : h / 2;
		canvas.drawCircle(cx, h / 2, h / 2 - 2 * mDensity, mPaint);
	}
}
