/*
 * Floats hearts upward: each addFavor call adds a tinted heart image at the bottom centre and
 * animates it up, sideways and out of view. Once its 2.5 s animation ends, the heart is removed.
 * Calls may overlap, and each heart runs its own independent AnimatorSet.
 */
package cc.nornevan.activity.mview.heartanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.nornevan.activity.R;

import java.util.Random;

/**
 * 点赞飘心: each addFavor sends a heart in a random colour up from the bottom centre, drifting
 * sideways and fading, and removes it when it is gone.
 */
public class HeartLayout extends RelativeLayout {

	/**
	 * One of these five tints is picked at random for each heart and applied over the image with
	 * SRC_ATOP.
	 */
	private static final int[] COLORS = { Color.parseColor("#ff5a5f"), Color.parseColor("#ffb400"),
			Color.parseColor("#4cd964"), Color.parseColor("#5ac8fa"), Color.parseColor("#cc73e1") };
	private static final long DURATION = 2500;
	private final Random mRandom = new Random();

	public HeartLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addFavor() {
		final ImageView heart = new ImageView(getContext());
		heart.setImageResource(R.drawable.xin_left);
		heart.setColorFilter(COLORS[mRandom.nextInt(COLORS.length)], PorterDuff.Mode.SRC_ATOP);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		addView(heart, lp);

		// The rise is taken from the current height, so a layout not yet measured (height 0)
		// leaves the heart where it starts. A height of 500 lifts it 400 px.
		float rise = -getHeight() * 0.8f;
		// The drift lands anywhere within a quarter of the width either side: a width of 400 gives
		// -100 up to just under 100.
		float drift = (mRandom.nextFloat() - 0.5f) * getWidth() / 2;
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(heart, "translationY", 0, rise),
				ObjectAnimator.ofFloat(heart, "translationX", 0, drift),
				ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f),
				ObjectAnimator.ofFloat(heart, "scaleX", 0.5f, 1f),
				ObjectAnimator.ofFloat(heart, "scaleY", 0.5f, 1f));
		set.setDuration(DURATION);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Removing the heart on end keeps the child count from growing with every tap.
				removeView(heart);
			}
		});
		set.start();
	}
}
