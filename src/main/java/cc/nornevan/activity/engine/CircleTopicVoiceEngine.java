/*
 * Handles the voice part of posting a topic. The constructor hooks a listener into the
 * AudioCollectHelper. When a recording finishes, that listener stores the bytes and duration,
 * switches the form to voice mode and uploads the recording as a protobuf request over the shared
 * AsyncHttpClient. The response handler passes start, success, failure and finish on to the
 * OnUploadingVoiceClickListener, and each failure path switches the form back so pictures and text
 * can be entered again.
 */
package cc.nornevan.activity.engine;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cc.nornevan.activity.interfac.Constants;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mingyi.user.pb.UserProto;
import com.susie.audiocollectpro.helper.AudioCollectHelper;
import com.susie.audiocollectpro.port.OnAudioCollectListener;
import com.susie.protobufjar.bean.Uploading;
import com.susie.protobufjar.manager.ProtobufJarManager;
import com.susie.susiejar.http.AsyncHttpClient;
import com.susie.susiejar.http.handler.AsyncHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;

/**
 * 发布话题的语音：按住话筒录音，录完上传. 录了语音的话题不再带图片和文字内容，上传失败时恢复.
 * 
 */
public class CircleTopicVoiceEngine implements Constants {

	private Activity act;
	private Context context;
	private AudioCollectHelper mHelper;
	private AsyncHttpClient mClient;

	/** 图片布局 **/
	private LinearLayout mLlPic;
	/** 话筒 **/
	private ImageView mIvMac;
	/** 选择图片按钮 **/
	private ImageView mIvSelectImg;
	private EditText mEtContent;
	private EditText mEtTitle;

	/** 用户标识 **/
	private String mUserId;

	/**
	 * Holds the latest recording and its length. onRecording sets them before changeToVoice shows
	 * the length and before upload() reads the bytes.
	 */
	private byte[] mCutVoices;
	private int mCutDuration;

	private OnUploadingVoiceClickListener listener;

	/**
	 * One handler serves every upload and reads the listener field when each callback fires.
	 */
	private UploadVoiceResponseHandler mResponseHandler = new UploadVoiceResponseHandler();

	/**
	 * @param audioPath
	 *            录音文件路径（与 helper 录音的路径相同）
	 */
	public CircleTopicVoiceEngine(Activity act, AudioCollectHelper helper,
			AsyncHttpClient client, LinearLayout llPic, ImageView ivMac,
			String audioPath, EditText etContent, EditText etTitle,
			String userId, ImageView ivSelectImg) {
		this.act = act;
		this.context = act;
		this.mHelper = helper;
		this.mClient = client;
		this.mLlPic = llPic;
		this.mIvMac = ivMac;
		this.mEtContent = etContent;
		this.mEtTitle = etTitle;
		this.mUserId = userId;
		this.mIvSelectImg = ivSelectImg;
		// After this, recordings made through helper reach onRecording with no further setup.
		mHelper.setAudioCollectListener(new CircleTopicAudioCollectListener());
	}

	public void setOnUploadingVoiceClickListener(OnUploadingVoiceClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 上传录音数据
	 */
	private void upload() {
		// Builds the request body with data type "S", the user id, the recording bytes copied into
		// a ByteString and the duration. The picture engine builds the same request with "P" and
		// picture data.
		final byte[] requestByte = ProtobufJarManager.getInstance()
				.UploadRequest(
						context,
						Uploading.custom().setUserId(mUserId)
								.setDataType("S")
								.setSoundData(ByteString.copyFrom(mCutVoices))
								.setDuration(mCutDuration).build());
		// The producer writes the prepared bytes as they are, so the POST body is exactly the
		// serialized request, sent as application/octet-stream.
		ContentProducer producer = new ContentProducer() {
			@Override
			public void writeTo(OutputStream outstream) throws IOException {
				outstream.write(requestByte);
				outstream.flush();
			}
		};
		mClient.post(context, "http://203.0.113.10:8086/renownedoctor/rdservice",
				new EntityTemplate(producer), "application/octet-stream", mResponseHandler);
	}

	// 有语音时不能再选图片、写内容
	private void changeToVoice(boolean voice) {
		mIvSelectImg.setClickable(!voice);
		// Both focus flags are cleared so the content field takes neither key nor touch focus
		// while a voice is attached.
		mEtContent.setFocusable(!voice);
		mEtContent.setFocusableInTouchMode(!voice);
		if (voice) {
			mLlPic.setVisibility(View.GONE);
			mEtContent.setText("");
			// The hint is the duration followed by a double quote, so a duration of 12 shows as
			// 12".
			mEtContent.setHint(mCutDuration + "\"");
		} else {
			mEtContent.setHint("");
		}
	}

	/**
	 * Hides the keyboard for both fields, since either one may hold it when the recording overlay
	 * appears.
	 */
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(mEtTitle.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
		}
	}

	/**
	 * 录音监听
	 */
	private final class CircleTopicAudioCollectListener implements OnAudioCollectListener {

		@Override
		public void onDisplay() {
			hideSoftKeyboard();
			mIvMac.setSelected(true);
		}

		@Override
		public void onDismiss() {
			mIvMac.setSelected(false);
		}

		@Override
		public void onRecording(byte[] voiceByte, int duration) {
			mCutVoices = voiceByte;
			mCutDuration = duration;
			// Order matters here: the fields are stored first because changeToVoice and upload
			// both read them.
			changeToVoice(true);
			upload();
		}

		@Override
		public void onRecordError(Exception e) {
			Logger.i("Dana", "录制出错");
		}

		@Override
		public void onTimeShort() {
			Toast.makeText(context, "录音时间过短", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onVolume(double voiceValue) {
		}
	}

	/**
	 * 上传语音的响应处理类
	 */
	private final class UploadVoiceResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			if (listener != null) {
				listener.onStart();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// A success with no body counts as a failure with code -2, and the form goes back to
			// text mode.
			if (responseBody == null) {
				changeToVoice(false);
				if (listener != null) {
					listener.onFailure(-2, "Response body is empty", null);
				}
				return;
			}
			try {
				UserProto.UploadResponse response = UserProto.UploadResponse.parseFrom(responseBody);
				// The HTTP call can succeed while the service reports an error. Only a result code
				// of 200 in the base response counts as success, and then its sound URL is passed
				// on.
				if (response.getBaseResponse().getResCode() == 200) {
					if (listener != null) {
						listener.onSuccess(response.getSoundUrl());
					}
				} else {
					changeToVoice(false);
					if (listener != null) {
						listener.onFailure(response.getBaseResponse().getResCode(),
								response.getBaseResponse().getResMessage(), null);
					}
				}
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
				changeToVoice(false);
				if (listener != null) {
					// Code -1 marks a body that does not parse as an UploadResponse.
					listener.onFailure(-1, "Parse the response body Failure", e);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			changeToVoice(false);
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
	 * 上传语音的回调，同开始预约页面的语音（OrderSucceedVoiceEngine）
	 */
	public interface OnUploadingVoiceClickListener extends OrderSucceedVoiceEngine.OnUploadingVoiceClickListener {
	}
}
