/*
 * Handles a tap on one chat message entity. A voice tap toggles playback through an
 * AudioCollectHelper and animates an ImageView, a picture tap opens CheckBigPictureActivity with
 * the picture path, and a text tap is only logged. Playback callbacks from VoicePlayListener post
 * to the handler, which cycles three drawables every 300 ms while playing and restores the idle
 * frame on stop, completion or error. setEntity must be called before onClick, and for voice
 * entries setAnim as well, since the handler draws on that view.
 */
package cc.nornevan.activity.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.MessageEntity;
import cc.nornevan.activity.enumerate.MESSAGE_TYPE;
import cc.nornevan.activity.ui.CheckBigPictureActivity;

import com.susie.audiocollectpro.helper.AudioCollectHelper;
import com.susie.audiocollectpro.manager.ConsultSoundManager;
import com.susie.susiejar.interfac.Constants;
import com.susie.susiejar.interfac.TrilogyInterface;
import com.susie.susiejar.tools.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * Description 消息实体布局单击引擎
 * 
 * @package cc.nornevan.activity.engine
 */
public class MessageEntityClickEngine implements TrilogyInterface, Constants
{
	/**
	 * Handler what codes: START reschedules itself, and STOP cancels those pending posts.
	 */
	private static final int STOP_VOICE_PLAYED_ANIM = 5; // 暂停语音播放动画
	private static final int START_VOICE_PLAYED_ANIM = 0; // 开始语音播放动画

	/** 动画图片资源 */
	private LinkedList<Integer> mAnimRess = new LinkedList<Integer>();

	/** MessageEntity */
	private MessageEntity mEntity;
	/** ImageView */
	private ImageView mIvCutAnim;
	private AudioCollectHelper mHelper;
	/**
	 * Set true by each animation tick and false on stop; onClick and stop() read it to choose
	 * between playing and stopping.
	 */
	private boolean isPlay = false;
	/** 语音播放的监听器 */
	private VoicePlayListener mPlayListener = new VoicePlayListener();
	/** 当前引擎集合 */
	private List<MessageEntityClickEngine> mEntityClickEngines;

	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case START_VOICE_PLAYED_ANIM:
					// After resetAnim the queue is [three, two, one]. The first tick shows one and
					// leaves [one, three, two], the next shows two, then three, and the cycle
					// repeats.
					int cutId = mAnimRess.removeLast();
					mIvCutAnim.setBackgroundResource(cutId); // 设置资源
					mAnimRess.addFirst(cutId);
					isPlay = true;

					// Reschedules itself every 300 ms until STOP removes the pending START
					// messages.
					handler.sendMessageDelayed(handler.obtainMessage(START_VOICE_PLAYED_ANIM), 300);
					break;
				case STOP_VOICE_PLAYED_ANIM:
					handler.removeMessages(START_VOICE_PLAYED_ANIM); // 移除消息队列中的动画资源
					// Shows the idle frame and restores the frame order so the next playback
					// starts the same way.
					mIvCutAnim.setBackgroundResource(R.drawable.mingyi_video_play_status_three); // 设置资源
					resetAnim(); // 重置动画资源
					isPlay = false;
					break;
			}
		};
	};

	/** Activity */
	private Activity act;

	/**
	 * Explain 构造方法
	 */
	public MessageEntityClickEngine(Activity act)
	{
		// Used for picture taps and as the context when a voice helper must be created; mHelper
		// stays null here.
		this.act = act;

		initView();
		loadDataAndShowUi();
		registerListener();
	}

	/**
	 * Explain 构建方法
	 */
	public MessageEntityClickEngine(AudioCollectHelper helper)
	{
		// Voice engines receive the shared helper here, and act stays null.
		this.mHelper = helper;

		initView();
		loadDataAndShowUi();
		registerListener();
	}

	/**
	 * Description 初始化view
	 * 
	 * @Override
	 */
	@Override
	public void initView()
	{

	}

	/**
	 * Description 加载数据并显示ui
	 * 
	 * @Override
	 */
	@Override
	public void loadDataAndShowUi()
	{
		resetAnim();
	}

	/**
	 * Description 注册监听器
	 * 
	 * @Override
	 */
	@Override
	public void registerListener()
	{

	}

	/**
	 * Description 单击事件
	 * 
	 */
	public void onClick()
	{
		if (mEntity.getType() == MESSAGE_TYPE.voice)
		{
			// Takes the helper from the engine attached to the entity, which may be this one. A
			// new helper is built only when that engine has none.
			mHelper = mEntity.getClickEngine().mHelper;
			if (mHelper == null)
				mHelper = new AudioCollectHelper(act, new View(act), mEntity.getVoice());

			if (!isPlay)
			{
				mHelper.play(mEntity.getVoice(), mPlayListener);
			} else
			{
				// Stops the animation before stopping the player.
				handler.sendMessage(handler.obtainMessage(STOP_VOICE_PLAYED_ANIM));
				mHelper.stop();
			}
		} else if (mEntity.getType() == MESSAGE_TYPE.text)
		{
			Logger.i("AppLog", "点击了文本");
		} else if (mEntity.getType() == MESSAGE_TYPE.picture) // 点击查看大图
		{
			Intent intent = new Intent(act, CheckBigPictureActivity.class);
			// The viewer receives the picture path or URL under the key "path".
			intent.putExtra("path", mEntity.getPicture());
			act.startActivity(intent);
		}
	}

	/**
	 * Description 重置语音播放的动画资源
	 */
	private void resetAnim()
	{
		// Order matters, because the handler takes frames from the end of this list.
		mAnimRess.clear();
		mAnimRess.add(R.drawable.mingyi_video_play_status_three);
		mAnimRess.add(R.drawable.mingyi_video_play_status_two);
		mAnimRess.add(R.drawable.mingyi_video_play_status_one);
	}

	/**
	 * 停止方法
	 */
	public void stop()
	{
		// Only logs when no animation is running.
		if (isPlay)
		{
			handler.sendMessage(handler.obtainMessage(STOP_VOICE_PLAYED_ANIM));
			mHelper.stop();
		} else
		{
			Logger.i("AppLog", "不暂停咯");
		}
	}

	/**
	 * Description 设置当前引擎集合
	 * 
	 * @param mEntityClickEngines
	 */
	public void setCurrentEngines(List<MessageEntityClickEngine> mEntityClickEngines)
	{
		this.mEntityClickEngines = mEntityClickEngines;
	}

	/**
	 * Description 设置动画图标
	 * 
	 * @param ivAnim
	 */
	public void setAnim(ImageView ivAnim)
	{
		this.mIvCutAnim = ivAnim;
	}

	/**
	 * Description 设置消息实体
	 * 
	 * @param mEntity
	 */
	public void setEntity(MessageEntity mEntity)
	{
		this.mEntity = mEntity;
	}

	/**
	 * Explain 语音播放器的监听器
	 */
	private final class VoicePlayListener implements ConsultSoundManager.OnSoundPlayListener
	{

		/**
		 * Description 停止播放
		 * 
		 */
		@Override
		public void onComplete()
		{
			// Completion and error both reset the animation through STOP.
			handler.sendMessage(handler.obtainMessage(STOP_VOICE_PLAYED_ANIM));
		}

		/**
		 * Description 错误
		 * 
		 */
		@Override
		public void onError()
		{
			handler.sendMessage(handler.obtainMessage(STOP_VOICE_PLAYED_ANIM));
		}

		/**
		 * Description 开始播放
		 * 
		 */
		@Override
		public void onStart()
		{
			// The animation starts only once the player reports that playback has begun.
			handler.sendMessage(handler.obtainMessage(START_VOICE_PLAYED_ANIM));
		}

	}

}
