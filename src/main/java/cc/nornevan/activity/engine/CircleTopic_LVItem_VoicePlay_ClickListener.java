/*
 * Plays the voice message of one list row. A click starts playback through the AudioCollectHelper.
 * A main-thread Handler then cycles three status images every 300 ms until playback completes or
 * fails, or the row is clicked again. A static field remembers the last row that started playback,
 * so a click on another row first stops that row's helper and animation. isPlay is set only once
 * playback reports its start, and stopAnim clears it.
 */
package cc.nornevan.activity.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import cc.nornevan.activity.R;

import com.susie.audiocollectpro.helper.AudioCollectHelper;
import com.susie.audiocollectpro.manager.ConsultSoundManager;

/**
 * 列表中语音消息的点击：播放语音并在图标上显示播放动画，再次点击停止. 同一时间只播放一条，
 * 点击另一条时前一条的动画停止.
 * 
 */
public class CircleTopic_LVItem_VoicePlay_ClickListener implements View.OnClickListener {

	private static final long ANIM_INTERVAL = 300;

	private static final int[] ANIM_RES = { R.drawable.mingyi_video_play_status_one,
			R.drawable.mingyi_video_play_status_two, R.drawable.mingyi_video_play_status_three };

	/** 正在播放的一条 **/
	private static CircleTopic_LVItem_VoicePlay_ClickListener mPlaying;

	private Context context;
	private ImageView mIvStatus;
	private AudioCollectHelper mHelper;
	private String mVoicePath;

	private boolean isPlay = false;
	private int mAnimIndex = 0;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable mAnimRunnable = new Runnable() {
		@Override
		public void run() {
			// The index steps 0, 1, 2, 0 and so on. With three frames at 300 ms each, the cycle
			// repeats every 900 ms.
			mAnimIndex = (mAnimIndex + 1) % ANIM_RES.length;
			mIvStatus.setImageResource(ANIM_RES[mAnimIndex]);
			handler.postDelayed(this, ANIM_INTERVAL);
		}
	};

	/**
	 * @param context
	 * @param ivStatus
	 *            播放状态图标
	 * @param helper
	 *            音频帮助类，可为 null
	 * @param voicePath
	 *            语音地址
	 */
	public CircleTopic_LVItem_VoicePlay_ClickListener(Context context, ImageView ivStatus,
			AudioCollectHelper helper, String voicePath) {
		this.context = context;
		this.mIvStatus = ivStatus;
		this.mHelper = helper;
		this.mVoicePath = voicePath;
	}

	@Override
	public void onClick(View v) {
		if (isPlay) {
			mHelper.stop();
			stopAnim();
			return;
		}
		// Only another row that is still animating is stopped here; a second click on this row
		// takes the isPlay branch above.
		if (mPlaying != null && mPlaying != this && mPlaying.isPlay) {
			mPlaying.mHelper.stop();
			mPlaying.stopAnim();
		}
		if (mHelper == null) {
			mHelper = new AudioCollectHelper(context, new View(context), mVoicePath);
		}
		mPlaying = this;
		mHelper.play(mVoicePath, new ConsultSoundManager.OnSoundPlayListener() {
			@Override
			public void onStart() {
				// Each play callback is reposted to the main looper, so all changes to the
				// ImageView run there.
				handler.post(new Runnable() {
					@Override
					public void run() {
						startAnim();
					}
				});
			}

			@Override
			public void onComplete() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						stopAnim();
					}
				});
			}

			@Override
			public void onError() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						stopAnim();
					}
				});
			}
		});
	}

	private void startAnim() {
		isPlay = true;
		mAnimIndex = 0;
		// Removing pending posts first keeps a second start from running two animation loops at
		// once.
		handler.removeCallbacks(mAnimRunnable);
		handler.post(mAnimRunnable);
	}

	private void stopAnim() {
		isPlay = false;
		handler.removeCallbacks(mAnimRunnable);
		// The third frame stays on screen as the idle icon.
		mIvStatus.setImageResource(R.drawable.mingyi_video_play_status_three);
	}
}
