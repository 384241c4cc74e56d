package cc.nornevan.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 性别开关：左边"男"，右边"女"，点击切换. 选中"男"时 isChecked() 为 true.
 * 
 */
public class GenderSwitchButton extends View implements View.OnClickListener {
	private static final String MALE = "男";
	private static final String FEMALE = "女";
	private static final int SELECTED_COLOR = Color.rgb(0x2b, 0xb2, 0x7c);

	private boolean mChecked = true;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public GenderSwitchButton(Context context) {
		super(context);
		init();
	}

	public GenderSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GenderSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setClickable(true);
		setOnClickListener(this);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void onClick(View v) {
		mChecked = !mChecked;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (100 * density), widthMeasureSpec);
		int height = resolveSize((int) (32 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float radius = h / 2;
		float half = w / 2;

		// 边框
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(SELECTED_COLOR);
		mRect.set(1, 1, w - 1, h - 1);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		// 选中的一半
		mPaint.setStyle(Paint.Style.FILL);
		if (mChecked) {
			mRect.set(1, 1, half, h - 1);
		} else {
			mRect.set(half, 1, w - 1, h - 1);
		}
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		// 文字
		mPaint.setTextSize(h * 0.45f);
		float baseline = h / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
		mPaint.setColor(mChecked ? Color.WHITE : SELECTED_COLOR);
		canvas.drawText(MALE, half / 2, baseline, mPaint);
		mPaint.setColor(mChecked ? SELECTED_COLOR : Color.WHITE);
		canvas.drawText(FEMALE, half + half / 2, baseline, mPaint);
	}
}
