/*
 * Lets the user pick a picture and uploads it. As a click listener, it shows a dialog, built on
 * first use, that launches the camera or the gallery for a result. The host activity forwards
 * onActivityResult here. The image is taken from the camera result extras or decoded at reduced
 * size from the gallery, compressed to JPEG and posted as a protobuf request. One response handler
 * reports through OnUploadingPictureStatusListener, and OnDialogStatusListener hears the dialog
 * open and close; both listeners are optional.
 */
package cc.nornevan.activity.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.ui.base.MingYiApplication;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mingyi.user.pb.UserProto;
import com.susie.protobufjar.bean.Uploading;
import com.susie.protobufjar.manager.ProtobufJarManager;
import com.susie.susiejar.http.AsyncHttpClient;
import com.susie.susiejar.http.handler.AsyncHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;

/**
 * 选择图片并上传的引擎：点击时弹出"拍照 / 从相册选择"对话框，所在界面的 onActivityResult 交给
 * 本引擎，取得的图片压缩后上传，结果通过 OnUploadingPictureStatusListener 回调.
 * 
 */
public class ImageSwitcherDialogEngine implements View.OnClickListener, Constants {

	/** 拍照请求码 **/
	private static final int IMAGE_SWITCHER_CAMERA_REQUEST_CODE = 0x5101;

	/** 相册请求码 **/
	private static final int IMAGE_SWITCHER_ALBUM_REQUEST_CODE = 0x5102;

	/** 上传图片的最大边长 **/
	private static final int UPLOAD_MAX_SIDE = 800;

	/**
	 * Sent as the picture type with every upload, which matches the JPEG compression in
	 * onActivityResult.
	 */
	private static final String UPLOAD_REQUEST_PIC_TYPE = ".jpg";

	private Activity act;

	private Context context;

	/** 用户标识 **/
	private String mUserId;

	private AsyncHttpClient mClient;

	private AlertDialog mDialog;

	private OnUploadingPictureStatusListener mUploadingListener;

	private OnDialogStatusListener mDialogListener;

	/**
	 * One handler serves all uploads and reads the listener field when each callback fires.
	 */
	private UploadPictureAsyncHttpResponseHandler mResponseHandler = new UploadPictureAsyncHttpResponseHandler();

	/**
	 * 所需参数：<br>
	 * Activity-Activity对象<br>
	 * userId-用户标识
	 * */
	public ImageSwitcherDialogEngine(Activity act, String userId) {
		this.act = act;
		this.context = act;
		this.mUserId = userId;
		// The cast requires the host's application object to be MingYiApplication; any other type
		// throws ClassCastException.
		this.mClient = ((MingYiApplication) act.getApplication()).getClient();
	}

	public void setOnUploadingPictureStatusListener(OnUploadingPictureStatusListener listener) {
		this.mUploadingListener = listener;
	}

	public void setOnDialogStatusListener(OnDialogStatusListener listener) {
		this.mDialogListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The dialog is built once and reused, so the dismiss listener is attached only once.
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(context)
					.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Item 0 opens the camera and item 1 the gallery. The two request
							// codes let onActivityResult tell which one answered.
							if (which == 0) {
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								act.startActivityForResult(intent, IMAGE_SWITCHER_CAMERA_REQUEST_CODE);
							} else {
								Intent intent = new Intent(Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								intent.setType("image/*");
								act.startActivityForResult(intent, IMAGE_SWITCHER_ALBUM_REQUEST_CODE);
							}
						}
					}).setNegativeButton("取消", null).create();
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (mDialogListener != null) {
						mDialogListener.onClose();
					}
				}
			});
		}
		// Clicks while the dialog is already open neither show it again nor call onDisplay a
		// second time.
		if (!mDialog.isShowing()) {
			mDialog.show();
			if (mDialogListener != null) {
				mDialogListener.onDisplay();
			}
		}
	}

	/**
	 * 所在界面的 onActivityResult 转到这里；不是本引擎发起的请求不处理
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or empty results are dropped silently, for any request code, before the code
		// is even checked.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == IMAGE_SWITCHER_CAMERA_REQUEST_CODE) {
			if (data.getExtras() != null) {
				// No output URI is given, so the camera returns only a small Bitmap under the
				// "data" extra, and that thumbnail is what gets uploaded.
				bitmap = (Bitmap) data.getExtras().get("data");
			}
		} else if (requestCode == IMAGE_SWITCHER_ALBUM_REQUEST_CODE) {
			bitmap = decodeUri(data.getData());
		} else {
			// Results for requests this engine did not start are left alone.
			return;
		}
		// When no image could be obtained, the listener gets code -3 and a toast is also shown.
		if (bitmap == null) {
			if (mUploadingListener != null) {
				mUploadingListener.onFailure(-3, "No picture was obtained", null);
			}
			Toast.makeText(context, "获取图片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The image is compressed to JPEG at quality 80, and the bytes go to upload() unchanged.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		upload(out.toByteArray());
	}

	// 按最大边长缩小读取相册中的图片
	private Bitmap decodeUri(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image size, without pixel data, so the sample size can
			// be chosen before the real decode.
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sampleSize = 1;
			// Doubles sampleSize until both sides fit within 800. For a 3000x2000 image the width
			// goes 3000, 1500, 750, so sampleSize ends at 4 and the decode gives about 750x500.
			while (options.outWidth / sampleSize > UPLOAD_MAX_SIDE
					|| options.outHeight / sampleSize > UPLOAD_MAX_SIDE) {
				sampleSize *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			in = context.getContentResolver().openInputStream(uri);
			// The stream is opened a second time because the first decode consumed it.
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 上传图片数据
	 */
	private void upload(byte[] picture) {
		// Sends data type "P" with the picture type and bytes. The voice engine sends the same
		// request with "S" and sound data instead.
		final byte[] requestByte = ProtobufJarManager.getInstance()
				.UploadRequest(
						context,
						Uploading.custom().setUserId(mUserId)
								.setDataType("P")
								.setPicType(UPLOAD_REQUEST_PIC_TYPE)
								.setPicData(ByteString.copyFrom(picture)).build());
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

	/**
	 * 图片上传的异步接口返回监听类
	 */
	private final class UploadPictureAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			if (mUploadingListener != null) {
				mUploadingListener.onStart();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// Without a listener the body is not parsed, since the result would have nowhere to
			// go.
			if (mUploadingListener == null) {
				return;
			}
			if (responseBody == null) {
				mUploadingListener.onFailure(-2, "Response body is empty", null);
				return;
			}
			try {
				UserProto.UploadResponse response = UserProto.UploadResponse.parseFrom(responseBody);
				// Only a base result code of 200 counts as success, and the URL field read from
				// the response is what reaches onSuccess.
				if (response.getBaseResponse().getResCode() == 200) {
					Logger.i("Susie", response.getSoundUrl());
					mUploadingListener.onSuccess(response.getSoundUrl());
				} else {
					mUploadingListener.onFailure(response.getBaseResponse().getResCode(),
							response.getBaseResponse().getResMessage(), null);
				}
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
				// Code -1 marks a body that does not parse as an UploadResponse.
				mUploadingListener.onFailure(-1, "Parse the response body Failure", e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			if (mUploadingListener != null) {
				mUploadingListener.onFailure(statusCode, headers, responseBody, error);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (mUploadingListener != null) {
				mUploadingListener.onFinish();
			}
		}
	}

	/**
	 * 选择图片对话框的显示与关闭
	 */
	public static interface OnDialogStatusListener {
		void onDisplay();

		void onClose();
	}

	/**
	 * 图片上传返回监听器
	 */
	public static interface OnUploadingPictureStatusListener {
		/**
		 * NetRequest开始发送
		 */
		void onStart();

		/**
		 * 成功，返回图片地址
		 */
		void onSuccess(String picturePath);

		/**
		 * NetRequest返回错误
		 */
		void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

		/**
		 * 取图、服务端操作或解析出错
		 */
		void onFailure(int errCode, String errMsg, Exception e);

		/**
		 * NetRequest请求结束
		 */
		void onFinish();
	}
}
