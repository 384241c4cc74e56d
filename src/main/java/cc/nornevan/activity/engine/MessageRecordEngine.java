/*
 * Records a chat voice message, shows a volume animation while recording, and uploads the finished
 * audio over HTTP. The constructor finds the activity's voice overlay views and creates an
 * AudioCollectHelper bound to the record view and a fixed cache-file path. It then registers a
 * collect listener on that helper. When the helper reports a finished recording, the listener
 * stores the bytes and duration in shared fields and calls upload(), which wraps them in a
 * protobuf request and posts it. The response handler parses the reply and reports start, success
 * with the returned sound URL, failure and finish to one optional OnUploadingVoiceStatusListener.
 */
package cc.nornevan.activity.engine;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.ui.base.MingYiApplication;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mingyi.user.pb.UserProto;
import com.susie.audiocollectpro.helper.AudioCollectHelper;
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
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.Header;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;

/**
 * 用于聊天消息录音的引擎
 * 
 */
public class MessageRecordEngine implements TrilogyInterface, Constants{

	private Context context;

	private Activity act;

	private View mRecordView;

	/** 音频录制帮助类 **/
	private AudioCollectHelper mHelper;

	/** 录音功能的动画View **/
	private LinearLayout mLlVoiceLayout;

	/** 展示录音动画的View **/
	private ImageView mIvVoiceAnim, mIvVoiceErr;

	/** 剪切后的音频流 **/
	private byte[] mCutVoices;

	/** 剪切后的剩余数据流时间 **/
	private int mCutDuration;

	/** 录制音频文件存储路径 **/
	private String mAudioPath;

	/** 用户标识 **/
	private String mUserId;

	/** NetResponse框架必备 **/
	private AsyncHttpClient mClient;

	/**
	 * One handler instance is created with the engine and reused for every upload.
	 */
	private UploadVoiceAsyncHttpResponseHandler mResponseHandler = new UploadVoiceAsyncHttpResponseHandler();

	/** 录制语音状态的监听器 **/
	private OnUploadingVoiceStatusListener listener;

	/**
	 * 所需参数：<br>
	 * Activity-Activity对象<br>
	 * recordView-录制音频的View<br>
	 * userId-用户标识
	 * */
	public MessageRecordEngine(Activity act, View recordView, String userId) {
		// These steps must run in this order: registerListener uses the helper that
		// loadDataAndShowUi creates.
		this.act = act;
		context = this.act;
		mRecordView = recordView;
		mUserId = userId;
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		// The overlay views are looked up in the activity's layout, not in recordView, so the
		// activity's content must contain these ids.
		mLlVoiceLayout = (LinearLayout) act
				.findViewById(R.id.ll_record_widget_voice_layout);
		mIvVoiceAnim = (ImageView) act
				.findViewById(R.id.iv_record_widget_voice_animate);
		mIvVoiceErr = (ImageView) act
				.findViewById(R.id.iv_record_widget_voice_error);
	}

	@Override
	public void loadDataAndShowUi() {
		// The HTTP client is shared through the application object; the cast means the activity
		// must run under that application class.
		mClient = ((MingYiApplication) act.getApplication()).getClient();
		// Every recording uses this same file name in the app cache directory.
		mAudioPath = context.getCacheDir() + File.separator
				+ "messageVoice.amr";
		mHelper = new AudioCollectHelper(context, mRecordView, mAudioPath);
	}

	@Override
	public void registerListener() {
		mHelper.setAudioCollectListener(new MesRecAudioCollectListener());
	}

	/**
	 * 上传录音数据
	 */
	public void upload() {
		// Reads mCutVoices and mCutDuration, which onRecording sets just before calling this; the
		// request carries the user id, data type "S", the audio bytes and the duration.
		final byte[] requestByte = ProtobufJarManager.getInstance()
				.UploadRequest(
						context,
						Uploading
								.custom()
								.setUserId(mUserId)
								.setDataType("S")
								.setSoundData(ByteString.copyFrom(mCutVoices))
								.setDuration(mCutDuration).build());

		// The producer writes the already serialized request bytes as the whole body; the
		// AtomicReference only holds it until the entity is built.
		AtomicReference<ContentProducer> cp = new AtomicReference<ContentProducer>(
				new ContentProducer() {

					@Override
					public void writeTo(OutputStream outstream)
							throws IOException {
						outstream.write(requestByte);
						outstream.flush();
					}
				});
		// Posted as a raw binary body; the outcome arrives on mResponseHandler and is relayed to
		// listener.
		mClient.post(context, "http://203.0.113.10:8086/renownedoctor/rdservice", new EntityTemplate(cp.get()),
				"application/octet-stream", mResponseHandler);
	}

	/**
	 * 设置录音状态监听器
	 */
	public void setOnUploadingVoiceStatusListener(
			OnUploadingVoiceStatusListener listener) {
		// Only one listener is kept; setting another replaces it, and null turns reporting off.
		this.listener = listener;
	}

	/**
	 * @return 返回音频录制帮助类
	 */
	public AudioCollectHelper getHelper() {
		return mHelper;
	}

	/**
	 * 音频录制监听器<br>
	 * 用于处理音频录制结果回调
	 */
	private final class MesRecAudioCollectListener implements
			OnAudioCollectListener {

		/**
		 * Maps the reported volume to one of 14 animation frames through rising thresholds; for
		 * example 300.0 lies between 200 and 400 and selects frame 02, and anything above 28000
		 * selects frame 14.
		 */
		@Override
		public void onVolume(double voiceValue) {
			// 判断音量大小用于显示动画
			if (voiceValue < 200.0) {
				mIvVoiceAnim.setImageResource(R.drawable.record_animate_01);
			} else if (voiceValue > 200.0 && voiceValue < 400.0) {
				mIvVoiceAnim.setImageResource(R.drawable.record_animate_02);
			} else if (voiceValue > 400.0 && voiceValue < 800.0) {
				mIvVoiceAnim.setImageResource(R.drawable.record_animate_03);
			} else if (voiceValue > 800.0 && voiceValue < 1600.0) {
				mIvVoiceAnim.setImageResource(R.drawable.record_animate_04);
			} else if (voiceValue > 1600.0 && voiceValue < 3200.0) {
				mIvVoiceAnim.setImageResource(R.drawable.record_animate_05);
			} else if (voiceValue > 3200.0 && voiceValue < 5000.0) {
				mIvVoiceAnim.setImageResource(R.drawable.record_animate_06);
			} else if (voiceValue > 5000.0 && voiceValue < 7000.0) {
				mIvVoiceAnim.setImageResource(R.drawable.record_animate_07);
			} else if (voiceValue > 7000.0 && voiceValue < 10000.0) {
				mIvVoiceAnim.setImageResource(R.drawable.record_animate_08);
			} else if (voiceValue > 10000.0 && voiceValue < 14000.0) {
				mIvVoiceAnim.setImageResource(R.drawable.record_animate_09);
			} else if (voiceValue > 14000.0 && voiceValue < 17000.0) {
				mIvVoiceAnim.setImageResource(R.drawable.record_animate_10);
			} else if (voiceValue > 17000.0 && voiceValue < 20000.0) {
				mIvVoiceAnim.setImageResource(R.drawable.record_animate_11);
			} else if (voiceValue > 20000.0 && voiceValue < 24000.0) {
				mIvVoiceAnim.setImageResource(R.drawable.record_animate_12);
			} else if (voiceValue > 24000.0 && voiceValue < 28000.0) {
				mIvVoiceAnim.setImageResource(R.drawable.record_animate_13);
			} else if (voiceValue > 28000.0) {
				mIvVoiceAnim.setImageResource(R.drawable.record_animate_14);
			}
		}

		@Override
		public void onTimeShort() {
			// 录音时间过短
			Toast.makeText(context, "录音时间过短", Toast.LENGTH_SHORT).show();
		}

		/**
		 * Each finished recording is uploaded at once; the fields hold only the latest recording.
		 */
		@Override
		public void onRecording(byte[] voiceByte, int duration) {
			mCutVoices = voiceByte;
			mCutDuration = duration;
			upload();
		}

		/**
		 * Errors are only logged; the status listener is not told.
		 */
		@Override
		public void onRecordError(Exception error) {
			Logger.i("Susie", "录制出错");
		}

		/**
		 * The overlay is hidden or shown first, then the event is forwarded.
		 */
		@Override
		public void onDismiss() {
			mLlVoiceLayout.setVisibility(View.GONE);
			if (listener != null) {
				listener.onDismiss();
			}
		}

		@Override
		public void onDisplay() {
			mLlVoiceLayout.setVisibility(View.VISIBLE);
			if (listener != null) {
				listener.onDisplay();
			}
		}
	}

	/**
	 * 录音上传的异步接口返回监听类
	 */
	private final class UploadVoiceAsyncHttpResponseHandler extends
			AsyncHttpResponseHandler {

		/**
		 * Calls super first so the base handler keeps its own start handling, then notifies the
		 * listener.
		 */
		@Override
		public void onStart() {
			super.onStart();
			if (listener != null) {
				listener.onStart();
			}
		}

		/**
		 * Even when the HTTP call succeeds, the protobuf body decides whether the upload counts as
		 * a success.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			if (responseBody != null) {
				try {
					UserProto.UploadResponse response = UserProto.UploadResponse
							.parseFrom(responseBody);
					// Only result code 200 counts as success; the returned sound URL and the
					// stored recording duration go to the listener.
					if (response.getBaseResponse().getResCode() == 200) {
						if (listener != null) {
							Logger.i("Susie", response.getSoundUrl());
							listener.onSuccess(response.getSoundUrl(),
									mCutDuration);
						}
					} else {
						// Any other code is passed on with the server's code and message and no
						// exception.
						if (listener != null) {
							listener.onFailure(response.getBaseResponse()
									.getResCode(), response.getBaseResponse()
									.getResMessage(), null);
						}
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
					// -1 marks a body that could not be parsed.
					if (listener != null) {
						listener.onFailure(-1, "Parse the response body Failure",
								e);
					}
				}
			} else {
				// -2 marks a missing body; both negative codes are chosen here, not sent by the
				// server.
				if (listener != null) {
					listener.onFailure(-2, "Response body is empty", null);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// Transport-level failures go unchanged to the header-based overload.
			if (listener != null) {
				listener.onFailure(statusCode, headers, responseBody, error);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (listener != null) {
				listener.onFinish();
			}
		}
	}

	/**
	 * 录音上传返回监听器
	 */
	public static interface OnUploadingVoiceStatusListener {
		/**
		 * NetRequest开始发送
		 */
		void onStart();

		/**
		 * 成功
		 * 
		 */
		void onSuccess(String voicePath, int duration);

		/**
		 * NetRequest返回错误
		 * */
		void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error);

		/**
		 * 服务端操作错误回调 内部逻辑出现错误、解析ResponseBody出错
		 */
		void onFailure(int faultCode, String message, Exception e);

		/**
		 * NetRequest请求结束
		 */
		void onFinish();

		/**
		 * Called after the engine has hidden the voice overlay.
		 */
		void onDismiss();

		/**
		 * Called after the engine has shown the voice overlay.
		 */
		void onDisplay();

	}
}
