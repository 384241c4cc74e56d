package cc.nornevan.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cc.nornevan.activity.vo.Sentence;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的提示文字：setList 设置要显示的句子，updateUI 开始每隔几秒向上滚出下一句。
 * 
 */
public class VerticalScrollTextView extends TextView {
	// 每句停留的时间
	private static final long SCROLL_INTERVAL = 3000;
	private static final long SCROLL_DURATION = 500;

	private List<Sentence> mList = new ArrayList<Sentence>();
	private int mIndex = 0;
	private boolean mRunning = false;

	private final Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			showNext();
			if (mList.size() > 1) {
				postDelayed(this, SCROLL_INTERVAL);
			} else {
				mRunning = false;
			}
		}
	};

	public VerticalScrollTextView(Context context) {
		super(context);
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setList(List<Sentence> list) {
		mList = list == null ? new ArrayList<Sentence>() : list;
		mIndex = 0;
	}

	// 从第一句开始滚动显示
	public void updateUI() {
		removeCallbacks(mScrollRunnable);
		mRunning = false;
		if (mList.size() == 0) {
			return;
		}
		mIndex = 0;
		setText(mList.get(0).getMessage());
		if (mList.size() > 1) {
			mRunning = true;
			postDelayed(mScrollRunnable, SCROLL_INTERVAL);
		}
	}

	private void showNext() {
		if (mList.size() == 0) {
			return;
		}
		mIndex = (mIndex + 1) % mList.size();
		setText(mList.get(mIndex).getMessage());
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(SCROLL_DURATION);
		startAnimation(anim);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mRunning) {
			removeCallbacks(mScrollRunnable);
			postDelayed(mScrollRunnable, SCROLL_INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mScrollRunnable);
		super.onDetachedFromWindow();
	}
}
