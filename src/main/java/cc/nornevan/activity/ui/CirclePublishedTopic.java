/*
 * An activity that lets the user write a topic for a circle (a title plus text, picked images, one
 * uploaded picture or a recorded voice clip) and posts it to the server as JSON. onCreate reads
 * circleId from the intent, then runs initView, loadDataAndShowUi and registerListener in that
 * order, because the listeners use views and engines that the first two create. On publish, each
 * image path in set is compressed and uploaded on a worker thread. The returned urls, the audio
 * helper's collect flag and the picture button's clickable state then pick the message type, and a
 * MedicalCircleTitleView is serialized and posted. Picked images live in the static
 * Bimp.tempSelectBitmap list, which is emptied on back and after a successful post.
 */
package cc.nornevan.activity.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.madapter.OrderGridAdapter;
import cc.nornevan.activity.mbean.ImageItem;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.engine.CircleTopicVoiceEngine;
import cc.nornevan.activity.engine.ImageSwitcherDialogEngine;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.ACache;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.framework.album.AlbumActivity;
import cc.nornevan.activity.framework.album.GalleryActivity;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.framework.utils.Bimp;
import cc.nornevan.activity.framework.utils.FileUtils;
import cc.nornevan.activity.utility.HttpUploadFile;
import cc.nornevan.activity.utility.PublicWay;
import cc.nornevan.activity.utility.Res;
import cc.nornevan.activity.mutils.YasuImage;
import cc.nornevan.activity.framework.widget.CustomGridView;
import cc.nornevan.struct.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.myh.vo.medicalCircle.MedicalCircleTitleView;
import com.susie.audiocollectpro.helper.AudioCollectHelper;
import com.susie.protobufjar.bean.Uploading;
import com.susie.protobufjar.manager.ProtobufJarManager;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.tandong.bottomview.view.BottomView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.Header;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CirclePublishedTopic extends MingYiActivity {
	/**
	 * Picture type suffix put into the protobuf upload request built in upload.
	 */
	private static final String UPLOAD_REQUEST_PIC_TYPE = ".png";
	/**
	 * Request code for the camera intent; onActivityResult matches on it.
	 */
	private static final int TAKE_PICTURE = 1;
	/**
	 * Static, so every instance shares it; each onCreate decodes the add-picture drawable into it
	 * again.
	 */
	public static Bitmap bimap;
	private BottomView bottomView;
	private OrderGridAdapter adapter;// 自定义的适配器
	// 编辑内容
	private EditText mEtContent;
	// 编辑标题
	private EditText mEtTitle;
	// 图片布局
	private LinearLayout mLLpic;
	// 图片控件
	private ImageView iv_circle_published_topic_img;
	// 删除图片按钮
	private ImageButton ib_circle_published_topic_img_delete;
	// 选择图片按钮
	private ImageView iv_circle_published_topic_select_img;
	private ImageSwitcherDialogEngine mDialogEngine;
	// 音频按钮
	private ImageView mIvMac;
	// 圈子ID
	private int circleId;
	/**
	 * Its collect flag is the main switch in publishedTopic. Picture success sets it false,
	 * picture delete sets it true, and any uploaded url forces it false.
	 */
	private AudioCollectHelper mHelper;
	private CircleTopicVoiceEngine mVoiceEngine;
	/**
	 * Set by a successful voice upload and reset to an empty string on failure; it becomes the
	 * message of a voice post.
	 */
	private String mCutVoicePath;

	/**
	 * Image paths to upload on publish. The same instance is handed to OrderGridAdapter, and more
	 * than four paths blocks publishing.
	 */
	private Set<String> set = new HashSet<String>();
	private String mUserId;

	private UserInfo mUserInfo;
	
	private CustomGridView noScrollgridview;
	private String mCompress;
	
	/**
	 * Written by the upload thread and read on the calling thread after join returns.
	 */
	private StringBuilder result;
	// 上传图片服务器路径
	private static String IMG_PATH = "";
	/**
	 * Reads circleId (0 when the extra is absent) before the setup steps, so the value is ready
	 * when publishing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_published_topic_layout);
		mApplication.addAct(this);
		Res.init(this);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_focused);
		// Also registers the activity in PublicWay.activityList, next to the application's own
		// list.
		PublicWay.activityList.add(this);
		// 圈子ID
		circleId = getIntent().getIntExtra("circleId", 0);
		// 初始化
		initView();
		// 加载数据，显示界面
		loadDataAndShowUi();
		// 点击事件监听
		registerListener();
	}

	@Override
	public void initView() {
		// 获取用户信息
		mUserInfo = mApplication.getUserInfo();
		// 头部
		mTitleManager = new TitleBarManager(this,
				getString(R.string.circle_published_topic_title),
				R.drawable.mingyi_top_title_back_normal,
				R.drawable.mingyi_circle_send_icon,
				TitleBarManager.DISPLAY_MODE.displayAll);
		mEtContent = (EditText) findViewById(R.id.et_circle_published_topic_content);
		mEtTitle = (EditText) findViewById(R.id.et_circle_published_topic_title);
		mLLpic = (LinearLayout) findViewById(R.id.ll_circle_published_topic_img);
		iv_circle_published_topic_img = (ImageView) findViewById(R.id.iv_circle_published_topic_img);
		ib_circle_published_topic_img_delete = (ImageButton) findViewById(R.id.ib_circle_published_topic_img_delete);
		iv_circle_published_topic_select_img = (ImageView) findViewById(R.id.iv_circle_published_topic_select_img);
		mIvMac = (ImageView) findViewById(R.id.iv_circle_published_topic_mac);
		// 图片选择对话框
		mDialogEngine = new ImageSwitcherDialogEngine(CirclePublishedTopic.this,
				String.valueOf(mUserInfo.getId()));
		
		mLLpic.setVisibility(View.GONE);
		// One recording file in the cache dir is shared by the helper and the voice engine, so
		// each new recording writes to the same path.
		String mAudioPath = context.getCacheDir() + File.separator
				+ "phoneOrderVoice.amr";
		mHelper = new AudioCollectHelper(context, mIvMac, mAudioPath);
		mVoiceEngine = new CircleTopicVoiceEngine(
				CirclePublishedTopic.this, mHelper, mClient, mLLpic, mIvMac,
				mAudioPath, mEtContent, mEtTitle, String.valueOf(mUserInfo
						.getId()), iv_circle_published_topic_select_img);
	}

	@Override
	public void loadDataAndShowUi() {
		// The publish branches test clickable states, so both controls start clickable here.
		mIvMac.setClickable(true);
		iv_circle_published_topic_select_img.setClickable(true);

		// 图片工具相关
		noScrollgridview = (CustomGridView) this.findViewById(R.id.evaluation_layout_grid);
		noScrollgridview.setClickable(true);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter gets the same set instance, and update runs before setAdapter so the grid
		// starts from the current selection.
		adapter = new OrderGridAdapter(this, set);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The cell whose position equals the number of selected bitmaps opens the picker.
				// With two images, positions 0 and 1 open the gallery and position 2 opens the
				// bottom sheet.
				if (position == Bimp.tempSelectBitmap.size()) {
					// 选择图片
					showBottomView();
				} else {
					// 浏览图片
					Intent intent = new Intent(CirclePublishedTopic.this,
							GalleryActivity.class);
					// GalleryActivity receives the string "1" as position and the tapped index as
					// ID.
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void registerListener() {
		// 发布按钮监听
		mTitleManager.getIvRight().setOnClickListener(new publishedTopicListener());
		// The left title button clears the shared selection before finishing, like the back key.
		mTitleManager.getIvLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				clearGridList();
				finish();
			}
		});
		// 删除图片监听
		ib_circle_published_topic_img_delete
				.setOnClickListener(new deleteImgListener());
		// The dialog engine is itself the click listener; its upload results come back through the
		// status listener set next.
		iv_circle_published_topic_select_img.setOnClickListener(mDialogEngine);
		mDialogEngine
				.setOnUploadingPictureStatusListener(new DetailsConsultUploadingPictureStatusListener());
		mVoiceEngine
				.setOnUploadingVoiceClickListener(new OrderSucceedUploadingVoiceClickListener());

		// 注册切换内容变化事件监听器
		IntentFilter counterActionFilter = new IntentFilter(
				"CIRCLE_CHANGE_EDITTEXT");
		// Lets other components enable or disable the text fields by broadcasting the
		// CIRCLE_CHANGE_EDITTEXT action.
		registerReceiver(new ChangeEditText(), counterActionFilter);
	}

	private final class ChangeEditText extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取Intent中的isClick标志，false表示禁用输入
			boolean isclick = intent.getBooleanExtra("isClick", false);
			mEtTitle.setClickable(isclick);
			mEtTitle.setFocusable(isclick);
			mEtTitle.setFocusableInTouchMode(isclick);
			if (isclick == false) {
				// 内容输入框也禁用
				mEtContent.setClickable(isclick);
				mEtContent.setFocusable(isclick);
				mEtTitle.setFocusableInTouchMode(isclick);
			}
		}
	}

	/** 点击上传语音监听 */
	private final class OrderSucceedUploadingVoiceClickListener implements
			CircleTopicVoiceEngine.OnUploadingVoiceClickListener {
		@Override
		public void onStart() {
			Logger.i("Dana", "开始咯");
		}

		@Override
		public void onSuccess(String voicePath) {
			Logger.i("Dana", "成功了");
			// The stored path is sent as the message when the voice branch is chosen.
			mCutVoicePath = voicePath;
		}

		@Override
		public void onFailure(int errCode, String errMsg, Exception e) {
			Logger.i("Dana", "出错了哦" + errCode + "——" + errMsg + "————");
			showVoiceErrorToast();

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			Logger.i("Dana", "出错了哦" + statusCode + "——" + error.toString()
					+ "————");
			showVoiceErrorToast();

		}

		@Override
		public void onFinish() {
			Logger.i("Dana", "结束了");
		}
	}

	/** 显示语音录制失败Toast */
	private void showVoiceErrorToast() {
		// Clearing the path means a later voice post carries an empty message.
		mCutVoicePath = "";
		ToastUtils.showToastLong(context, "录制语音失败!");
	}

	/** 发布话题 */
	private void publishedTopic() {
		// 图片的url集合
		final List<String> urls = new ArrayList<String>();

		// An empty trimmed title stops publishing and moves focus to the title field.
		String title = mEtTitle.getText().toString().trim();
		final String content = mEtContent.getText().toString().trim();
		Log.i("Dana", "mac:" + mHelper.isCollect());
		Log.i("Dana",
				"img:" + iv_circle_published_topic_select_img.isClickable());
		Log.i("Dana",
				"---------------------------------------------------------");
		if (title.equals("")) {
			ToastUtils.showToastLong(context, "标题不能为空！");
			MingYiTools.getFocus(mEtTitle);
		} else if(set.size()>4){
			ToastUtils.showToastLong(context, "不可以放多于四张图片！");
		} else {
			if(String.valueOf(set.size()) != null) {
				for (Iterator<String> it = set.iterator();it.hasNext();) {
					String st = it.next();
					// The compressed file's name is read from YasuImage right after compressing,
					// so these two calls must stay in this order.
					YasuImage.yasuoimage(st);
					mCompress = YasuImage.getFileName();
					File file = new File(mCompress);
					final Map<String, File> fileParas = new HashMap<String, File>();
					fileParas.put("file", file);
					try {
						// Each image gets its own thread, but join waits for it before the next
						// one starts, so uploads run one at a time and publishedTopic waits for
						// all of them.
						Thread uploadThread = new Thread(new Runnable() {
							@Override
							public void run() {
								result = HttpUploadFile
										.sendFile(
												"http://upload.example/api/file/upload",
												null, fileParas);
							}
						});
						uploadThread.start();
						// 等待上传线程返回结果
						uploadThread.join();
						// A null response ends publishing with no message. Otherwise the JSON
						// field "url" is added, in the same order as the paths.
						if (result != null) {
							JSONObject obj;
							obj = new JSONObject(result.toString());
							urls.add(obj.getString("url"));
						} else {
							return;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else{
				ToastUtils.showToastLong(context, "上传文件失败！");
			}
			String messageType = "";
			String message = "";
			
			Log.i("Dana", "mac:" + mHelper.isCollect());
			Log.i("Dana",
					"img:" + iv_circle_published_topic_select_img.isClickable());
			// Any uploaded url sets collect to false, so a post with images always takes the
			// picture branch below.
			if(!urls.isEmpty()){
				mHelper.setCollect(false);
			}
			// Type table: collect true with the picture button clickable gives "text" and needs
			// content; collect false with the grid clickable gives "tp" or "image"; collect true
			// with the button not clickable gives "voice". Anything else is still posted, with an
			// empty type and message.
			if (mHelper.isCollect() && iv_circle_published_topic_select_img.isClickable()) {
				if (content.equals("")) {
					ToastUtils.showToastLong(context, "内容不能为空！");
					MingYiTools.getFocus(mEtContent);
					return;
				} else {
					// 文本消息
					messageType = "text";
					message = content;
				}
			} else if (!mHelper.isCollect() && noScrollgridview.isClickable()) {
				// Example: content "hi" and urls [u1, u2] give "tp" with text "hi", url u2 and
				// images [u1, u2]. Empty content gives "image" with IMG_PATH as the message.
				if (!content.equals("")) {
					// 图文消息
					messageType = "tp";
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("text", content);
					if(urls!=null && urls.size()>0){
						int i;
						// Each pass overwrites "url", so it ends up holding the last uploaded url.
						for(i=0;i<urls.size();i++){
							map.put("url", urls.get(i));
						}
						map.put("images", urls);
						
					}else{
						// A text-and-picture post with no uploaded urls stops here.
						ToastUtils.showToastShort(context, "上传图片有误");
						return;
					}
					message = new Gson().toJson(map).toString();
				} else {
					// 图片
					messageType = "image";
					message = IMG_PATH;
				}
			} else if (!iv_circle_published_topic_select_img.isClickable()
					&& mHelper.isCollect()) {
				// 音频消息
				messageType = "voice";
				message = mCutVoicePath;
			} else {
				Log.i("Dana", "发生了错误！");
			}
			
			try {
				// The user id goes through its string form and parseInt, so a non-numeric id
				// throws and falls into the catch below.
				MedicalCircleTitleView medicalCircleTitleView = new MedicalCircleTitleView();
				// 消息
				medicalCircleTitleView.setMessage(message);
				// 标题
				medicalCircleTitleView.setTitle(title);
				// 消息类型
				medicalCircleTitleView.setMessageType(messageType);
				// 圈子id
				medicalCircleTitleView.setCircleId(circleId);
				// 用户头像
				medicalCircleTitleView.setUserHeadImg(mUserInfo.getAvatar());
				// 用户姓名
				medicalCircleTitleView.setUserName(mUserInfo.getUsername());
				// 用户ID
				medicalCircleTitleView.setUserId(Integer
						.parseInt(String.valueOf(mUserInfo
								.getId())));

				Gson gson = new Gson();
				// 转化为JSON
				String req = gson.toJson(medicalCircleTitleView);

				// The JSON body is posted as UTF-8, and the reply goes to PublishedTopicHandler. A
				// failure while building the request is only logged.
				mClient.post(
						context,
						"http://203.0.113.10:8066/myh/circle/saveMedicalCircleTitle",
						new StringEntity(req, "UTF-8"),
						"application/json;charset=UTF-8",
						new PublishedTopicHandler());
			} catch (Exception e) {
				Logger.i("Dana", e.getMessage());
			}
		}
	}

	/** 发布话题回调 */
	private class PublishedTopicHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// Failures are only logged; the user sees nothing beyond the earlier "please wait"
			// toast.
			Logger.i("Dana", "出错了:" + throwable.getMessage());
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// On success it clears the shared selection, sets the MYTOPIC_REFRESH cache flag to
			// true and closes the screen.
			Logger.i("Dana", "发帖成功,请等待审核!");
			ToastUtils.showToastShort(context, "发帖成功！");
			clearGridList();
			ACache mCache = ACache.get(context);
			mCache.put("MYTOPIC_REFRESH", true);
			finish();
		}

	}

	/** 删除图片监听 */
	private class deleteImgListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Removing the picture empties IMG_PATH, hides its layout and sets collect to true, so
			// the next publish takes the text or voice branch.
			IMG_PATH = "";
			mLLpic.setVisibility(View.GONE);
			iv_circle_published_topic_img.setBackgroundDrawable(null);
			mHelper.setCollect(true);
		}
	};

	/** 发布话题监听 */
	private class publishedTopicListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The toast appears before publishedTopic runs, which waits for every image upload to
			// finish.
			ToastUtils.showToastLong(CirclePublishedTopic.this.context, "发帖中请稍候···");
			// 上传到服务器
			publishedTopic();
		}
	};

	/** 上传照片状态监听器 */
	private final class DetailsConsultUploadingPictureStatusListener implements
			ImageSwitcherDialogEngine.OnUploadingPictureStatusListener {
		@Override
		public void onStart() {
		}

		@Override
		public void onFailure(int errCode, String errMsg, Exception e) {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
		}

		@Override
		public void onSuccess(String picturePath) {
			Logger.i("TAG", "----------------------" + picturePath);

			// Stores the uploaded path for an "image" post, shows it and sets collect to false, so
			// the picture branch applies.
			IMG_PATH = picturePath;
			iv_circle_published_topic_img.setBackgroundDrawable(null);
			mLoader.displayImage(picturePath, iv_circle_published_topic_img);
			mLLpic.setVisibility(View.VISIBLE);
			mHelper.setCollect(false);
		}

		@Override
		public void onFinish() {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the application's activity list is updated here.
		mApplication.removeAct(this);
	}
	

	/**
	 * Ends with a full clear of the shared list and resets Bimp.max to 0, whatever the loop before
	 * it did.
	 */
	public void clearGridList() {
		if(Bimp.tempSelectBitmap.size()!=0){
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				Bimp.tempSelectBitmap.remove(i);
			}
		}
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the title-bar back button and returns true, so the default handling
		// does not run.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			clearGridList();
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void showBottomView() {
		// Bottom sheet with camera, gallery and cancel buttons; each button also dismisses it.
		bottomView = new BottomView(context, R.style.BottomViewTheme_Defalut,R.layout.circle_addphoto_popwindow_layout);
		bottomView.setAnimation(R.style.BottomToTopAnim);
		bottomView.showBottomView(true);
        bottomView.getView().findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	// The camera result comes back through onActivityResult with TAKE_PICTURE.
            	photo(); 
                bottomView.dismissBottomView();
            }
        });
        bottomView.getView().findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	
				// The album is started without a result; picks come back through the shared Bimp
				// list, and onRestart refreshes the grid.
				Intent intent = new Intent(CirclePublishedTopic.this, AlbumActivity.class);
				startActivity(intent);
            	
            	bottomView.dismissBottomView();
            }
        });
        bottomView.getView().findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	bottomView.dismissBottomView();
            }
        });
	}

	@SuppressLint("HandlerLeak")
	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	@Override
	protected void onRestart() {
		// Refreshes the grid when returning from the album, gallery or camera, so it shows the
		// current Bimp list.
		adapter.update();
		super.onRestart();
	}
	
	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the dialog engine first, then the camera case is handled here.
		mDialogEngine.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// Keeps at most nine images. With nine already selected, a new photo is dropped;
			// otherwise the thumbnail in the "data" extra is saved under a millisecond timestamp
			// name.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				String imagePath = FileUtils.saveMyBitmap(bm, fileName, this);

				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(imagePath);
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		}
	}
	
	/**
	 * Turns a content Uri into a file path through the DATA column; a null cursor shows a toast
	 * and returns an empty string.
	 */
	public String doSelectPic(Uri selectImage) {
		String picPath = null;
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor c = getContentResolver().query(selectImage, filePathColumn, null,
				null, null);
		if (c == null) {
			Toast.makeText(this, "路径选取不对", Toast.LENGTH_LONG)
					.show();
			picPath = "";
		} else {
			// Reads only the first row, then closes the cursor.
			c.moveToFirst();
			int columnIndex = c.getColumnIndex(filePathColumn[0]);
			picPath = c.getString(columnIndex);
			c.close();
		}
		return picPath;
	}

	private void upload(byte[] bitByte) {
		final byte[] requestByte = ProtobufJarManager.getInstance()
				.UploadRequest(context,
						Uploading.custom().setUserId(mUserId)
						.setDataType("P")
						.setPicType(UPLOAD_REQUEST_PIC_TYPE)
						.setPicData(ByteString.copyFrom(bitByte)).build());
		
		final AtomicReference<ContentProducer> producer =
				new AtomicReference<ContentProducer>(new ContentProducer() {
					@Override
					public void writeTo(OutputStream outstream) throws IOException {
						outstream.write(requestByte);
						outstream.flush();
					}
				});
	}
}
