/*
 * Records a voice note for the order-submitted screen, uploads it as a protobuf request and plays
 * it back with an animated icon. Recording goes through an AudioCollectHelper that writes to a
 * file in the cache directory. Each finished recording is uploaded at once, and the voice bar is
 * shown while the brief text field is locked. Upload progress and results go to one
 * OnUploadingVoiceClickListener. Playback callbacks start and stop the icon animation by posting
 * messages to a Handler, which also re-arms the play/stop toggle.
 */
package cc.nornevan.activity.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.interfac.Constants;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mingyi.user.pb.UserProto;
import com.susie.audiocollectpro.helper.AudioCollectHelper;
import com.susie.audiocollectpro.manager.ConsultSoundManager;
import com.susie.audiocollectpro.port.OnAudioCollectListener;
import com.susie.protobufjar.bean.Uploading;
import com.susie.protobufjar.manager.ProtobufJarManager;
import com.susie.susiejar.http.AsyncHttpClient;
import com.susie.susiejar.http.handler.AsyncHttpResponseHandler;
import com.susie.susiejar.interfac.TrilogyInterface;
import com.susie.susiejar.tools.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.Header;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;

/**
 * 开始预约的语音（订单提交成功页面）
 * 
 */
public class OrderSucceedVoiceEngine implements TrilogyInterface, Constants {

	/**
	 * Message code that advances the playback icon one frame and schedules the next frame.
	 */
	private static final int START_VOICE_PLAYED_ANIM = 0;

	/**
	 * Message code that ends the icon loop and resets the icon, frame order and play toggle.
	 */
	private static final int STOP_VOICE_PLAYED_ANIM = 5;

	private Activity act;

	private EditText mEtBrief;

	private LinearLayout mLlVoiceRoot;
	private LinearLayout mLlVoiceLayout;
	private ImageView mIvVoice;
	private TextView mTvVoiceTime;
	private TextView mTvDel;

	private LinearLayout mLlRecordHintLayout;
	private ImageView mIvRecordHintAnimate;
	private ImageView mIvRecordHintError;

	private ImageView mIvMac;

	private Context context;

	private AsyncHttpClient mClient;

	private AudioCollectHelper mHelper;

	private OnUploadingVoiceClickListener listener;

	private String userId;
	private String mAudioPath;

	/**
	 * True when the next click on the voice bar should start playback and false while it plays;
	 * the handler's stop case sets it back to true, so a playback completion or error also re-arms
	 * the toggle.
	 */
	private boolean flag = true;

	/**
	 * 上传语音的响应处理类
	 */
	private UploadVoiceResponseHandler mResponseHandler = new UploadVoiceResponseHandler();

	/**
	 * Duration and bytes of the latest recording, stored by onRecording just before it calls
	 * upload.
	 */
	private int mCutDuration;
	private byte[] mCutVoices;
	/**
	 * 语音播放动画资源集合容器
	 */
	private LinkedList<Integer> mAnimRess = new LinkedList<Integer>();

	public OrderSucceedVoiceEngine(Activity act, AsyncHttpClient mClient,
			EditText mEtBrief, String userId) {
		this.act = act;
		this.context = act;
		this.mClient = mClient;
		this.mEtBrief = mEtBrief;
		this.userId = userId;
		// The order matters: loadDataAndShowUi needs mIvMac found by initView, and
		// registerListener needs mHelper and mAudioPath set by loadDataAndShowUi.
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mIvMac = (ImageView) act.findViewById(R.id.iv_order_succeed_mac);
		mLlVoiceRoot = (LinearLayout) act
				.findViewById(R.id.ll_order_succeed_voice_root_layout);
		mLlVoiceLayout = (LinearLayout) act
				.findViewById(R.id.ll_order_succeed_voice_layout);
		mIvVoice = (ImageView) act
				.findViewById(R.id.iv_order_succeed_voice_status);
		mTvVoiceTime = (TextView) act
				.findViewById(R.id.tv_order_succeed_voice_time);
		mTvDel = (TextView) act.findViewById(R.id.iv_order_succeed_voice_del);
		mLlRecordHintLayout = (LinearLayout) act
				.findViewById(R.id.ll_order_succeed_record_hint_layout);
		mIvRecordHintAnimate = (ImageView) act
				.findViewById(R.id.iv_order_succeed_record_hint_animate);
		mIvRecordHintError = (ImageView) act
				.findViewById(R.id.iv_order_succeed_record_hint_error);
	}

	@Override
	public void loadDataAndShowUi() {
		resetAnim();
		// Every instance uses this one file name under the app cache directory, and both playback
		// and deletion refer to this path.
		mAudioPath = this.context.getCacheDir() + File.separator
				+ "phoneOrderVoice.amr";
		mHelper = new AudioCollectHelper(this.context, mIvMac, mAudioPath);
	}

	@Override
	public void registerListener() {
		mLlVoiceLayout
				.setOnClickListener(new OrderSucceedVoiceClickListener());
		mHelper.setAudioCollectListener(new OrderSucceedAudioCollectListener());
		mTvDel.setOnClickListener(new OrderSucceedDeleteVoiceClickListener());
	}

	/**
	 * Builds the request bytes through ProtobufJarManager from the user id, data type "S", the
	 * latest recording and its duration. It posts them as an octet-stream body, and
	 * mResponseHandler receives the result; mCutVoices must already hold a recording.
	 */
	public void upload() {
		final byte[] requestByte = ProtobufJarManager.getInstance()
				.UploadRequest(
						this.context,
						Uploading.custom().setUserId(userId)
								.setDataType("S")
								.setSoundData(ByteString.copyFrom(mCutVoices))
								.setDuration(mCutDuration).build());
		// The producer writes the prebuilt request bytes to the HTTP body and flushes whenever the
		// entity is written out.
		AtomicReference<ContentProducer> cp = new AtomicReference<ContentProducer>(
				new ContentProducer() {

					@Override
					public void writeTo(OutputStream outstream)
							throws IOException {
						outstream.write(requestByte);
						outstream.flush();
					}
				});
		mClient.post(this.context,
				"http://203.0.113.10:8086/renownedoctor/rdservice",
				new EntityTemplate(cp.get()), "application/octet-stream",
				mResponseHandler);
	}

	/**
	 * 设置上传语音的点击监听事件
	 * 
	 * @param listener
	 */
	public void setOnUploadingVoiceClickListener(
			OnUploadingVoiceClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Stops playback without posting the stop message, so the icon animation and flag are not
	 * reset here.
	 */
	public void stopPlayed() {
		if (mHelper != null) {
			mHelper.stop();
		}
	}

	/**
	 * 重置集合容器中的资源
	 */
	private void resetAnim() {
		// Restores the deque to three, two, one; the handler's start case takes frames from the
		// end, so playback shows one, two, three in a loop.
		mAnimRess.clear();
		mAnimRess.add(R.drawable.mingyi_video_play_status_three);
		mAnimRess.add(R.drawable.mingyi_video_play_status_two);
		mAnimRess.add(R.drawable.mingyi_video_play_status_one);
	}

	/**
	 * 上传语音的响应处理类的类型
	 * 
	 */
	private final class UploadVoiceResponseHandler extends
			AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			if (listener != null) {
				listener.onStart();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (listener != null) {
				listener.onFinish();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			// Maps every response onto the listener: result code 200 passes the sound URL, any
			// other code passes the server code and message, an unparsable body reports -1 with
			// the exception, and a null body reports -2.
			if (responseBody != null) {
				try {
					UserProto.UploadResponse response = UserProto.UploadResponse
							.parseFrom(responseBody);
					if (response.getBaseResponse().getResCode() == 200) {
						if (listener != null) {
							listener.onSuccess(response.getSoundUrl());
						}
					} else {
						if (listener != null) {
							listener.onFailure(response.getBaseResponse()
									.getResCode(), response.getBaseResponse()
									.getResMessage(), null);
						}
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onFailure(-1,
								"Parse the response body Failure", e);
					}
				}
			} else {
				if (listener != null) {
					listener.onFailure(-2, "Response body is empty", null);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// HTTP or transport failures use the header-based onFailure overload instead of the
			// result-code one used by onSuccess.
			if (listener != null) {
				listener.onFailure(statusCode, headers, responseBody, error);
			}
		}

	}

	/**
	 * 开始预约页面语音点击事件类型
	 * 
	 */
	private final class OrderSucceedVoiceClickListener implements
			View.OnClickListener {

		/**
		 * One play listener instance is reused for every playback started from this voice bar.
		 */
		private VoicePlayListener mListener = new VoicePlayListener();

		private final class VoicePlayListener implements
				ConsultSoundManager.OnSoundPlayListener {
			@Override
			public void onStart() {
				handler.sendMessage(handler
						.obtainMessage(START_VOICE_PLAYED_ANIM));
				Logger.i("Susie", "开始播放");
			}

			@Override
			public void onError() {
				handler.sendMessage(handler
						.obtainMessage(STOP_VOICE_PLAYED_ANIM));
				Logger.i("Susie", "播放失败");
			}

			@Override
			public void onComplete() {
				handler.sendMessage(handler
						.obtainMessage(STOP_VOICE_PLAYED_ANIM));
				Logger.i("Susie", "播放完成");
			}
		}

		@Override
		public void onClick(View v) {
			// Each click toggles between starting playback of the saved file and stopping it, with
			// the icon reset on stop.
			if (flag) {
				mHelper.play(mAudioPath, mListener);
				flag = false;
				Logger.i("Susie", "执行了哦");
			} else {
				handler.sendMessage(handler
						.obtainMessage(STOP_VOICE_PLAYED_ANIM));
				mHelper.stop();
				flag = true;
				Logger.i("Susie", "关闭了哦");
			}
		}
	}

	/**
	 * 删除语音的点击监听事件
	 * 
	 */
	private final class OrderSucceedDeleteVoiceClickListener implements
			View.OnClickListener {

		/**
		 * Built when registerListener creates this listener, so mAudioPath must already be set;
		 * with a null path the File constructor would throw.
		 */
		private File mPathFile = new File(mAudioPath);

		@Override
		public void onClick(View v) {
			if (mPathFile.exists()) {
				mPathFile.delete();
			}
			// Re-enables recording, which onRecording turned off after a take. It then hides the
			// voice bar and makes the brief field editable again; the Boolean tag mirrors whether
			// the field is focusable.
			mHelper.setCollect(true);
			mLlVoiceRoot.setVisibility(View.INVISIBLE);
			mEtBrief.setFocusable(true);
			mEtBrief.setTag(true);
			mEtBrief.requestFocus();
			mEtBrief.setFocusableInTouchMode(true);
			mHelper.stop();
			handler.sendMessage(handler.obtainMessage(STOP_VOICE_PLAYED_ANIM));
		}
	}

	/**
	 * 开始预约页面音频集合监听事件类型
	 * 
	 */
	private final class OrderSucceedAudioCollectListener implements
			OnAudioCollectListener {

		@Override
		public void onDisplay() {
			mLlRecordHintLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onRecording(byte[] voiceByte, int duration) {
			// Stores the take and uploads it straight away; collection stays off until the delete
			// button turns it back on, so only one voice note exists at a time.
			mCutVoices = voiceByte;
			mCutDuration = duration;
			upload();
			mHelper.setCollect(false);
			mLlVoiceRoot.setVisibility(View.VISIBLE);
			// The duration is inserted as a string into the format resource shown beside the voice
			// icon.
			mTvVoiceTime.setText(String.format(
					act.getString(R.string.order_succeed_text_video_time_info),
					String.valueOf(duration)));
			mEtBrief.setFocusableInTouchMode(false);
			mEtBrief.setTag(false);
			mEtBrief.setFocusable(false);
		}

		@Override
		public void onRecordError(Exception e) {
			Logger.i("Susie", "录制出错");
		}

		@Override
		public void onTimeShort() {
			Toast.makeText(context, "录音时间过短", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onDismiss() {
			mLlRecordHintLayout.setVisibility(View.GONE);
		}

		@Override
		public void onVolume(double voiceValue) {
			// Maps the volume onto 14 frames with widening bands. For example, 3500 falls in
			// [3200, 5000) and shows frame 06, any value below 200 (negatives included) shows 01,
			// and 28000 or more shows 14. A NaN matches no branch and leaves the image unchanged.
			if (voiceValue < 200.0) {
				mIvRecordHintAnimate
						.setImageResource(R.drawable.record_animate_01);
			} else if (voiceValue >= 200.0 && voiceValue < 400) {
				mIvRecordHintAnimate
						.setImageResource(R.drawable.record_animate_02);
			} else if (voiceValue >= 400.0 && voiceValue < 800) {
				mIvRecordHintAnimate
						.setImageResource(R.drawable.record_animate_03);
			} else if (voiceValue >= 800.0 && voiceValue < 1600) {
				mIvRecordHintAnimate
						.setImageResource(R.drawable.record_animate_04);
			} else if (voiceValue >= 1600.0 && voiceValue < 3200) {
				mIvRecordHintAnimate
						.setImageResource(R.drawable.record_animate_05);
			} else if (voiceValue >= 3200.0 && voiceValue < 5000) {
				mIvRecordHintAnimate
						.setImageResource(R.drawable.record_animate_06);
			} else if (voiceValue >= 5000.0 && voiceValue < 7000) {
				mIvRecordHintAnimate
						.setImageResource(R.drawable.record_animate_07);
			} else if (voiceValue >= 7000.0 && voiceValue < 10000) {
				mIvRecordHintAnimate
						.setImageResource(R.drawable.record_animate_08);
			} else if (voiceValue >= 10000.0 && voiceValue < 14000) {
				mIvRecordHintAnimate
						.setImageResource(R.drawable.record_animate_09);
			} else if (voiceValue >= 14000.0 && voiceValue < 17000) {
				mIvRecordHintAnimate
						.setImageResource(R.drawable.record_animate_10);
			} else if (voiceValue >= 17000.0 && voiceValue < 20000) {
				mIvRecordHintAnimate
						.setImageResource(R.drawable.record_animate_11);
			} else if (voiceValue >= 20000.0 && voiceValue < 24000) {
				mIvRecordHintAnimate
						.setImageResource(R.drawable.record_animate_12);
			} else if (voiceValue >= 24000.0 && voiceValue < 28000) {
				mIvRecordHintAnimate
						.setImageResource(R.drawable.record_animate_13);
			} else if (voiceValue >= 28000.0) {
				mIvRecordHintAnimate
						.setImageResource(R.drawable.record_animate_14);
			}
		}
	}

	/**
	 * 开始预约的语音点击事件类型
	 * 
	 */
	public interface OnUploadingVoiceClickListener {

		public abstract void onStart();

		public abstract void onSuccess(String voiceUrl);

		/**
		 * Reports an HTTP or transport failure with the raw status, headers and body.
		 */
		public abstract void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error);

		/**
		 * Reports a response that arrived but was rejected or unreadable: the server's code and
		 * message, or -1 / -2 from onSuccess, with the parse exception when there is one.
		 */
		public abstract void onFailure(int resCode, String resMessage,
				Exception e);

		public abstract void onFinish();
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * created the engine; every icon update for playback happens there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case START_VOICE_PLAYED_ANIM:
				Logger.i("Susie", "开始了哦");
				// Rotates the deque: the last frame is shown, moved to the front, and the next
				// tick is posted 300 ms later. Starting from [three, two, one], this shows one,
				// then two, then three, and repeats.
				Integer animRes = mAnimRess.removeLast();
				Logger.i("Susie", animRes + "————");
				mIvVoice.setBackgroundResource(animRes);
				mAnimRess.addFirst(animRes);
				handler.sendMessageDelayed(
						handler.obtainMessage(START_VOICE_PLAYED_ANIM), 300);
				break;
			case STOP_VOICE_PLAYED_ANIM:
				Logger.i("Susie", "停止了哦");
				// Dropping pending start messages ends the 300 ms loop; resetting the deque makes
				// the next playback begin from frame one again.
				handler.removeMessages(START_VOICE_PLAYED_ANIM);
				mIvVoice
						.setBackgroundResource(R.drawable.mingyi_video_play_status_three);
				resetAnim();
				flag = true;
				break;
			}
		}
	};
}
