package cc.nornevan.activity.mview.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 倒计时控件 of the live-video rows; OnCountdownEndListener is the callback for a finished
 * countdown.
 */
public class CountdownView extends View {

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnCountdownEndListener {
		void onEnd(CountdownView cv);
	}
}
