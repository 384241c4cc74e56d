/*
 * Shows one question thread and lets the current user continue it. A list header carries the
 * question text, up to four case images and the first answer, and follow-up messages come from the
 * HTTP server. An input bar accepts text, voice and pictures. findViews reads the intent extras,
 * inflates and injects the header views, then requests the detail. setListener wires the input
 * bar, and processLogic opens the chat conversation. Text and voice are saved to the server first
 * and sent as chat messages only after a success response. Pictures are uploaded and saved while
 * their chat message is sent. Each incoming message from the partner triggers a full re-fetch, and
 * the server's remaining-ask count in askNum gates what ordinary users may send.
 */
package cc.nornevan.activity.mactivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.easechat.chatinputmenu.FaceRelativeLayout;
import cc.nornevan.activity.easechat.chatinputmenu.adapter.FacePagerAdapter;
import cc.nornevan.activity.easechat.chatinputmenu.adapter.MessagePlusAdapter;
import cc.nornevan.activity.easechat.chatinputmenu.entity.MessagePlusEndity;
import cc.nornevan.activity.easechat.mrecorder.AudioRecorder;
import cc.nornevan.activity.easechat.mrecorder.RecordButton;
import cc.nornevan.activity.easechat.utils.EaseCommonUtils;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.utils.Bimp;
import cc.nornevan.activity.framework.utils.LogUtil;
import cc.nornevan.activity.madapter.MessageQuestionDetialAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.HomeDetialQuestionInfo;
import cc.nornevan.activity.mbean.HomeQuestinDetialBean;
import cc.nornevan.activity.mpop.ShowBigImagePopWindow;
import cc.nornevan.activity.mutils.EditChangedListener;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.mutils.UploadUtil;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mutils.YasuImage;
import cc.nornevan.activity.mview.EmojiconTextView;
import cc.nornevan.activity.mview.RoundImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.PathUtil;
import com.tandong.bottomview.view.BottomView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyAskQuestionListActivity extends BaseActivity implements
		EMMessageListener {

	protected static final String TAG = "MyAskQuestionListActivity";
	/**
	 * Case image URLs in display order; onClick opens entry N-1 for imageviewN. Each successful
	 * detail fetch appends to this list and nothing here clears it, so indexes 0 to 3 keep the
	 * URLs from the first fetch.
	 */
	private List<String> headUrls = new ArrayList<>();
	@ViewInject(R.id.message_list)
	private ListView ask_question_listview;
	@ViewInject(R.id.ask_question__voice)
	private ImageView ask_question__voice;
	@ViewInject(R.id.ask_question__word)
	private ImageView ask_question__word;
	@ViewInject(R.id.send_voice_button_btn)
	private RecordButton send_voice_button_btn;
	@ViewInject(R.id.send_content_edit)
	private EditText send_content_edit;
	@ViewInject(R.id.ask_question_camera)
	private ImageView ask_question_camera;
	@ViewInject(R.id.ask_question_send_btn)
	private TextView ask_question_send_btn;
	@ViewInject(R.id.ask_question_time)
	private TextView ask_question_time;
	@ViewInject(R.id.question_detial_ask_num)
	private TextView question_detial_ask_num;
	@ViewInject(R.id.question_detial_time)
	private TextView question_detial_time;
	@ViewInject(R.id.show__image)
	private LinearLayout show__image;
	@ViewInject(R.id.diss_image)
	private LinearLayout diss_image;
	@ViewInject(R.id.show_chatting_content_itv)
	private EmojiconTextView show_chatting_content_itv;
	@ViewInject(R.id.diss_chatting_content_itv)
	private EmojiconTextView diss_chatting_content_itv;

	@ViewInject(R.id.btn_plus)
	private ImageView addBtn;

	/**
	 * Set by the header injection in findViews, and every use is null-checked in case the inflated
	 * header lacks this view.
	 */
	@ViewInject(R.id.to_text)
	private EmojiconTextView to_text;// 去向
	@ViewInject(R.id.chat_user_img_top)
	private RoundImageView chat_user_img_top;
	@ViewInject(R.id.chat_tag_image)
	private ImageView chat_tag_image;
	@ViewInject(R.id.message_bottom)
	private RelativeLayout message_bottom;
	@ViewInject(R.id.activityRoot)
	private LinearLayout activityRootView;

	@ViewInject(R.id.bottom)
	private RelativeLayout bottom;// 底部的东西

	/**
	 * The plus-menu panel, assigned only by Init_View when the plus button is first pressed. Until
	 * then it is null, which is why the close-panel checks test for null first.
	 */
	private View view;

	@ViewInject(R.id.chat_doctor_img)
	private RoundImageView chat_doctor_img;
	@ViewInject(R.id.from_text)
	private EmojiconTextView from_text;
	@ViewInject(R.id.chatting_user_tv)
	private TextView chatting_user_tv;// 医生姓名
	@ViewInject(R.id.chatting_msg_time)
	private TextView chatting_msg_time;// 医生回答时间
	@ViewInject(R.id.chat_user_tag_image)
	private ImageView chat_user_tag_image;
	@ViewInject(R.id.imageview1)
	private ImageView imageview1;// 显示病例图片
	@ViewInject(R.id.imageview2)
	private ImageView imageview2;// 显示病例图片
	@ViewInject(R.id.imageview3)
	private ImageView imageview3;// 显示病例图片
	@ViewInject(R.id.imageview4)
	private ImageView imageview4;// 显示病例图片
	@ViewInject(R.id.top_user_nickname)
	private TextView top_user_nickname;
	@ViewInject(R.id.top_user_time)
	private TextView top_user_time;

	/**
	 * Follow-up messages from the latest detail response, handed to the adapter as its data
	 * source.
	 */
	private List<HomeDetialQuestionInfo> msgList;
	private MessageQuestionDetialAdapter detialAdapter;
	private String questionId;
	private String docId;
	private String useId;
	/**
	 * When present, this also overrides isDoctorNurseConversition in choosing the list and save
	 * endpoints.
	 */
	private String mxhState;// mxhState 0 能问能答 1只答不问
	private String comFrom;// 跳转
	/**
	 * Read from the "chatType" extra; it picks the title and which header layouts are inflated.
	 */
	private String type;// 判断是我的提问还是我的回答 0是我的提问，否则是我的回答
	/**
	 * Starts as a copy of type and is sent as the "type" query parameter. The first response
	 * resets it to "", so every later refresh sends an empty type.
	 */
	private String messageType; // 判断是从消息进入的还是从提问列表进入的

	/**
	 * Passed to EaseCommonUtils.getConversationType when processLogic opens the conversation.
	 */
	protected int chatType = 1;
	/**
	 * Created lazily in processLogic; onMessageReceived relies on it to mark incoming messages
	 * read.
	 */
	protected EMConversation conversation;
	private String toChatUsername;
	/**
	 * Always this activity: it is registered with the chat manager in onResume and removed in
	 * onStop.
	 */
	private EMMessageListener mMessageListener;

	private List<String> arrayList;
	/**
	 * Remaining-ask count as a decimal string from the server. It is null until the first detail
	 * response, and the send and camera handlers do nothing while it is null.
	 */
	String askNum;// 提问次数
	protected File cameraFile;
	/**
	 * When true, the ask-count checks are skipped. The boolean extra is overridden by
	 * "littleNurseStatus": "1" sets it and any other non-null value clears it.
	 */
	private boolean isDoctorNurse;// 是否是小护士的回答
	private String userDoctorType;// 用户类型，0为用户1为医生
	/**
	 * Selects the Mxh endpoints unless mxhState is set, and hides the question bubble and asker
	 * avatar once the detail arrives.
	 */
	private boolean isDoctorNurseConversition;// 是否是小护士的对话
	/**
	 * "0" text, "1" image, "2" voice. saveChatContent reads its own parameter of the same name, so
	 * this field only records the last kind chosen.
	 */
	private String contentType;// 0为文字，1为图片，2为语音

	// 加载图片的配置
	private ImageOptions config = new ImageOptions.Builder()
			.setLoadingDrawableId(R.drawable.c)
			.setFailureDrawableId(R.drawable.c)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setCrop(true)
			.build();

	/**
	 * Path of the compressed copy that YasuImage produces; this file is what gets uploaded, not
	 * the original.
	 */
	private String mCompress;
	/**
	 * Shared with the adapter; the adapter's resumePlayer and releasePlayer run in onResume and
	 * onPause.
	 */
	private MediaPlayer mediaPlayer;
	private String mAudioPath;// 录音文件路径
	/**
	 * Set by each finished recording and kept afterwards. Once positive, every later save,
	 * including text and image, also posts it as "length".
	 */
	private float timelength;// 录音时长

	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	public int getResLayoutId() {
		return R.layout.activity_question_list;
	}

	@Override
	public boolean isShowBar() {
		return false;
	}

	@Override
	protected void findViews() {
		mediaPlayer = new MediaPlayer();
		comFrom = getIntent().getStringExtra("comFrom");
		questionId = getIntent().getStringExtra("questionId");
		type = getIntent().getStringExtra("chatType");
		mxhState = getIntent().getStringExtra("mxhState");
		// Read as a string and compared to "1". When it is present it replaces the boolean extra
		// read just below.
		String littleNurse = getIntent().getStringExtra("littleNurseStatus");
		isDoctorNurse = getIntent().getBooleanExtra("isDoctorNurse", false);
		isDoctorNurseConversition = getIntent().getBooleanExtra(
				"isDoctorNurseConversition", false);
		if (littleNurse != null) {
			if (littleNurse.equals("1")) {
				isDoctorNurse = true;
			} else {
				isDoctorNurse = false;
			}
		} 
		messageType = type;
		toChatUsername = getIntent().getStringExtra("toChatUsername");
		mMessageListener = this;
		detialAdapter = new MessageQuestionDetialAdapter(this, this, mediaPlayer);
		// 添加一个头部
		View headView = null;
		View heardView2 = null;
		// The payment-flow branch runs first. The type check after it wins whenever type is set,
		// because it inflates fresh headers over these.
		if (comFrom != null && comFrom.equals("ConifrmPayWayActivity")) {
			dealBack2(this, "我要提问");
			headView = LayoutInflater.from(this).inflate(
					R.layout.message_question_detial_head_right, null);
			heardView2 = LayoutInflater.from(this).inflate(
					R.layout.chatting_item_from, null);
		}
		if (type != null) {
			if (type.equals("0")) {
				dealBack2(this, "我的提问");
				headView = LayoutInflater.from(this).inflate(
						R.layout.message_question_detial_head_right, null);
				heardView2 = LayoutInflater.from(this).inflate(
						R.layout.chatting_item_from, null);
			} else {
				dealBack2(this, "我的回答");
				headView = LayoutInflater.from(this).inflate(
						R.layout.message_question_detial_head_left, null);
				heardView2 = LayoutInflater.from(this).inflate(
						R.layout.chatting_item_to, null);
			}
		}

		View footView = LayoutInflater.from(this).inflate(
				R.layout.chat_foot_view, null);

		// 把需要初始化的内容注入
		x.view().inject(this, headView);
		x.view().inject(this, heardView2);

		// The avatar stays hidden until the response decides whether the question bubble is shown.
		chat_user_img_top.setVisibility(View.GONE);
		if (from_text != null) {
			from_text.setVisibility(View.GONE);
		}
		if (to_text != null) {
			to_text.setVisibility(View.GONE);
		}

		chat_doctor_img.setVisibility(View.GONE);

		// 提问头部
		ask_question_listview.addHeaderView(headView);
		// 第一条回答
		ask_question_listview.addHeaderView(heardView2);
		ask_question_listview.addFooterView(footView);
		// 请求网络
		messageQuestionDetial();
		ask_question_listview.setAdapter(detialAdapter);
	}

	/**
	 * 请求问题详情及消息列表
	 */
	private void messageQuestionDetial() {
		detialAdapter.notifyDataSetChanged();
		String requestUrl;
		if (isDoctorNurseConversition) {
			requestUrl = "http://www.app.example/aglie-appsd/ask/myhAnswer/getmyhAnswerMxhList";
		} else {
			requestUrl = "http://www.app.example/aglie-appsd/ask/myhAnswer/getmyhAnswerList";
		}

		// mxhState beats the conversation flag. For example, isDoctorNurseConversition true with
		// mxhState "0" still ends on the plain list endpoint.
		if (mxhState != null) {
			if (mxhState.equals("1")) {
				// 只答不问
				requestUrl = "http://www.app.example/aglie-appsd/ask/myhAnswer/getmyhAnswerMxhList";
			} else {
				// 能问能答
				requestUrl = "http://www.app.example/aglie-appsd/ask/myhAnswer/getmyhAnswerList";
			}
		}
		HttpRequestCallBack<HomeQuestinDetialBean> callBack = new HttpRequestCallBack<HomeQuestinDetialBean>() {

			@Override
			protected void handleResult(HomeQuestinDetialBean responseInfo) {
				dismissProgressDialog();
				messageType = "";
				if (responseInfo.getStatus().equals("success")) {
					askNum = responseInfo.getUserAskedCount();

					// Expects qupdate to be milliseconds as a decimal string; Long.parseLong
					// throws on anything else.
					question_detial_time
							.setText(MyUtils
									.getStringDateFromMilliseconds2(Long
											.parseLong(responseInfo.getQupdate())));
					msgList = responseInfo.getBody();
					docId = responseInfo.getDoctorId();// 医生的id
					useId = responseInfo.getUserId();
					// 判断是否加V
					if (responseInfo.getAddvu().equals("1")) {
						chat_tag_image.setVisibility(View.VISIBLE);
					} else {
						chat_tag_image.setVisibility(View.GONE);
					}
					// 得到图片地址数组
					String imagUrls = responseInfo.getImg();
					List<String> imageUrl = new ArrayList<String>();
					// The image field is a JSON array string of URLs; null, empty or "[]" hides
					// all four thumbnails.
					if (imagUrls != null && !imagUrls.equals("[]")
							&& !TextUtils.isEmpty(imagUrls)) {
						Type listType = new TypeToken<ArrayList<String>>() {
						}.getType();
						Gson gson = new Gson();
						imageUrl = gson.fromJson(imagUrls, listType);
					} else {
						imageview1.setVisibility(View.GONE);
						imageview2.setVisibility(View.GONE);
						imageview3.setVisibility(View.GONE);
						imageview4.setVisibility(View.GONE);
					}
					// 图片有1，2，3，4张
					if (imageUrl != null && imageUrl.size() > 0) {
						if (imageUrl.size() == 1) {
							String url1 = imageUrl.get(0);
							headUrls.add(url1);
							x.image().bind(imageview1, url1, config);
							imageview2.setVisibility(View.GONE);
							imageview3.setVisibility(View.GONE);
							imageview4.setVisibility(View.GONE);
						} else if (imageUrl.size() == 2) {
							String url1 = imageUrl.get(0);
							String url2 = imageUrl.get(1);
							headUrls.add(url1);
							headUrls.add(url2);
							x.image().bind(imageview1, url1, config);
							x.image().bind(imageview2, url2, config);
							imageview3.setVisibility(View.GONE);
							imageview4.setVisibility(View.GONE);
						} else if (imageUrl.size() == 3) {
							String url1 = imageUrl.get(0);
							String url2 = imageUrl.get(1);
							String url3 = imageUrl.get(2);

							headUrls.add(url1);
							headUrls.add(url2);
							headUrls.add(url3);
							x.image().bind(imageview1, url1, config);
							x.image().bind(imageview2, url2, config);
							x.image().bind(imageview3, url3, config);
							imageview4.setVisibility(View.GONE);
						} else if (imageUrl.size() == 4) {
							String url1 = imageUrl.get(0);
							String url2 = imageUrl.get(1);
							String url3 = imageUrl.get(2);
							String url4 = imageUrl.get(3);

							headUrls.add(url1);
							headUrls.add(url2);
							headUrls.add(url3);
							headUrls.add(url4);

							x.image().bind(imageview1, url1, config);
							x.image().bind(imageview2, url2, config);
							x.image().bind(imageview3, url3, config);
							x.image().bind(imageview4, url4, config);
						}
					}
					// 谁给谁发送消息
					if (!UserUtils.getUserId().equals(docId)
							& !UserUtils.getUserId().equals(useId)) {
						show__image.setVisibility(View.GONE);
						diss_image.setVisibility(View.VISIBLE);
						diss_chatting_content_itv.setText(responseInfo
								.getQuestion());
					} else {
						show__image.setVisibility(View.VISIBLE);
						diss_image.setVisibility(View.GONE);
						show_chatting_content_itv.setText(responseInfo
								.getQuestion());
					}
					// 只答不问，不显示我的提问
					if (mxhState != null) {
						if (mxhState.equals("1")) {
							// 只答不问
							show__image.setVisibility(View.GONE);
							chat_user_img_top.setVisibility(View.GONE);
						} else {
							// 能问能答
							show__image.setVisibility(View.VISIBLE);
							chat_user_img_top.setVisibility(View.VISIBLE);
						}
					} else {
						chat_user_img_top.setVisibility(View.VISIBLE);
					}
					// 说明是小护士的医生回答 不显示我的提问
					if (isDoctorNurseConversition) {
						show__image.setVisibility(View.GONE);
						chat_user_img_top.setVisibility(View.GONE);
					}
					top_user_nickname.setText(responseInfo.getUserName());
					top_user_time.setText(MyUtils
							.getStringDateFromMilliseconds7(Long
									.parseLong(responseInfo.getCtimeTop())));
					x.image().bind(chat_user_img_top,
							responseInfo.getUserlogo(), config);
					// 设置头布局参数
					setHeadData(responseInfo);
					// 保存数据源
					detialAdapter.setQuestionInfoList(msgList);
				} else {
					showToast(responseInfo.getMessage());
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				if (msg != null && !TextUtils.isEmpty(msg)) {
					showToast(msg);
				} else {
					showToast(R.string.request_timeout);
				}
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,
				requestUrl, callBack);
		// The query key is lowercase "questionid", unlike the "questionId" body key used when
		// saving.
		params.addQueryStringParameter("questionid", questionId);
		params.addQueryStringParameter("type", messageType);
		getNetWorkData2(params);
	}

	/**
	 * 设置listview头部参数
	 * 
	 * @param data
	 *            问题详情数据
	 */
	private void setHeadData(HomeQuestinDetialBean data) {
		if (comFrom != null) {
			from_text.setText(data.getImTop());
		}
		// Same rule as the header choice in findViews: type "0" writes from_text, any other value
		// writes to_text.
		if (type != null) {
			if (type.equals("0")) {
				from_text.setText(data.getImTop());
			} else {
				to_text.setText(data.getImTop());
			}
		}
		chatting_user_tv.setText(data.getDoctorName());
		// ctimeTop must also be milliseconds as a decimal string, as in messageQuestionDetial.
		chatting_msg_time.setText(MyUtils
				.getStringDateFromMilliseconds7(Long.parseLong(data
						.getCtimeTop())));
		x.image().bind(chat_doctor_img, data.getDoctorlogo(), config);
		// 如果没有数据，就隐藏
		if (TextUtils.isEmpty(data.getImTop())) {
			if (from_text != null) {
				from_text.setVisibility(View.GONE);
			}
			if (to_text != null) {
				to_text.setVisibility(View.GONE);
			}
			chat_doctor_img.setVisibility(View.GONE);
		} else {
			if (from_text != null) {
				from_text.setVisibility(View.VISIBLE);
			}
			if (to_text != null) {
				to_text.setVisibility(View.VISIBLE);
			}
			chat_doctor_img.setVisibility(View.VISIBLE);
		}
		// 判断用户是否加V

		if (chat_user_tag_image != null) {
			// Written as "0".equals(...) so a null addvu shows the tag instead of throwing; any
			// value but "0" shows it.
			if ("0".equals(data.getAddvu())) {
				chat_user_tag_image.setVisibility(View.GONE);
			} else {
				chat_user_tag_image.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void setListener() {
		activityRootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (view != null && view.getVisibility() == View.VISIBLE) {
					view.setVisibility(View.GONE);
				}

			}
		});
		// 用来监听软件盘键盘变化
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// 比较Activity根布局与当前布局的大小
						int heightDiff = activityRootView.getRootView()
								.getHeight() - activityRootView.getHeight();
						if (heightDiff > 100) {
							// 大小超过100时，一般为显示虚拟键盘事件
							question_detial_ask_num.setVisibility(View.GONE);
						} else {
							// 大小小于100时，为不显示虚拟键盘或虚拟键盘隐藏
							question_detial_ask_num.setVisibility(View.VISIBLE);

						}
					}
				});

		// 聊天界面发送按钮
		ask_question_send_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String content = send_content_edit.getText().toString().trim();

				// When not logged in to chat, loginEmClient only sends the text as a chat message.
				// It skips both the server save and the ask-count check.
				if (EMClient.getInstance().isLoggedInBefore()) {
					if (TextUtils.isEmpty(content)) {
						return;
					}

					// User type "0" marks an ordinary user, whose text is gated by askNum unless a
					// nurse answers; any other type sends at once.
					if (UserUtils.getUserType().equals("0")) {
						// 文字聊天的时候判断控制剩余次数，小护士回答不用判断
						if (isDoctorNurse) {
							contentType = "0";
							saveChatContent(content, contentType);
						} else {
							if (askNum == null) {
								return;
							}
							// A count of 0 or less and a count of exactly 1 each open a confirm
							// dialog with their own tip. A count of 2 or more saves straight away;
							// for example, askNum "3" saves without a dialog.
							if (Integer.parseInt(askNum) <= 0) {
								String tipContent = getString(R.string.ask_num_last_tip);
								showPopTip(tipContent, content, true);
							} else if (Integer.parseInt(askNum) == 1) {
								String tipContent = getString(R.string.ask_num_five_tip);
								showPopTip(tipContent, content, true);
							} else {
								contentType = "0";
								saveChatContent(content, contentType);
							}
						}
					} else {
						// 文字
						contentType = "0";
						saveChatContent(content, contentType);
					}

				} else {

					loginEmClient(content);

				}

			}
		});
		// 监听点击事件
		addBtn.setOnClickListener(this);
		ask_question_camera.setOnClickListener(this);
		// 按住说话
		ask_question__voice.setOnClickListener(this);
		// 键盘说话
		ask_question__word.setOnClickListener(this);
		// 编辑框,主要是为了关闭表情等其它界面
		send_content_edit.setOnClickListener(this);
		imageview1.setOnClickListener(this);
		imageview2.setOnClickListener(this);
		imageview3.setOnClickListener(this);
		imageview4.setOnClickListener(this);
		// 录音监听
		send_voice_button_btn.setAudioRecord(new AudioRecorder());
		// 录音结束后上传语音
		send_voice_button_btn.setRecordListener(new RecordButton.RecordListener() {

			@Override
			public void recordEnd(String filePath, float recodeTime) {
				timelength = recodeTime;
				mAudioPath = filePath;

				// The upload blocks, so it runs on a plain thread and reports back through
				// upHandler on the main thread.
				new Thread(runnable).start();

			}
		});

		// 这个类的作用主要是用来判断聊天输入框是否为空，如果为空就显示加号按钮否则显示发送按钮
		send_content_edit.addTextChangedListener(new EditChangedListener(
				addBtn, ask_question_send_btn, send_content_edit));
	}

	@Override
	protected void processLogic() {
		// 获取会话
		if (conversation == null) {
			conversation = EMClient.getInstance().chatManager()
					.getConversation(toChatUsername,
							EaseCommonUtils.getConversationType(chatType), true);

		}
		// 把此会话的未读数置为0
		conversation.markAllMessagesAsRead();

		if (from_text != null) {
			from_text.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each thumbnail opens its headUrls entry, imageview1 to index 0 through imageview4 to
		// index 3, in a full-size popup.
		case R.id.imageview1:
			ShowBigImagePopWindow pop1 = new ShowBigImagePopWindow(this,
					headUrls.get(0));
			pop1.show();
			break;
		case R.id.imageview2:
			ShowBigImagePopWindow pop2 = new ShowBigImagePopWindow(this,
					headUrls.get(1));
			pop2.show();
			break;
		case R.id.imageview3:
			ShowBigImagePopWindow pop3 = new ShowBigImagePopWindow(this,
					headUrls.get(2));
			pop3.show();
			break;
		case R.id.imageview4:
			ShowBigImagePopWindow pop4 = new ShowBigImagePopWindow(this,
					headUrls.get(3));
			pop4.show();
			break;
		// Returns to keyboard input: toggles the keyboard, swaps the two mode icons and closes the
		// plus panel.
		case R.id.ask_question__word:// 变成键盘
			SoftKeyboardTools.changeSoftKeyboard(MyAskQuestionListActivity.this);
			ask_question__word.setVisibility(View.GONE);
			ask_question__voice.setVisibility(View.VISIBLE);
			send_voice_button_btn.setVisibility(View.GONE);
			send_content_edit.setVisibility(View.VISIBLE);

			// 关闭表情
			if (view != null && view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.GONE);
			}
			break;
		// Voice mode needs RECORD_AUDIO. Without it, the request uses code 10000 and
		// onRequestPermissionsResult finishes the switch if it is granted.
		case R.id.ask_question__voice:// 变成录音
			// 关闭表情
			if (view != null && view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.GONE);
			}
			// 权限判断
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.RECORD_AUDIO },
						10000);
			} else {
				// 永远保持一个界面现实
				if (SoftKeyboardTools
						.getSoftKeyboardStatus(MyAskQuestionListActivity.this)) {
					SoftKeyboardTools.hideSoftKeyboard(MyAskQuestionListActivity.this,send_content_edit);
				}

				ask_question__voice.setVisibility(View.GONE);
				ask_question__word.setVisibility(View.VISIBLE);
				send_content_edit.setVisibility(View.GONE);
				send_voice_button_btn.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.send_content_edit:
			if (view != null && view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.GONE);
			}

			break;
		case R.id.ask_question_camera:
			// 关闭表情
			if (view != null && view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.GONE);
			}
			// 判断剩余次数，小护士回答不用判断
			if (isDoctorNurse) {
				closeSoftKeyBoard();
				showBottomView();
			} else {
				if (askNum == null) {
					break;
				}
				if (Integer.parseInt(askNum) <= 0) {
					String tipContent = getString(R.string.ask_num_last_tip);
					showPopTip(tipContent, null, false);
				} else if (Integer.parseInt(askNum) == 1) {
					String tipContent = getString(R.string.ask_num_five_tip);
					showPopTip(tipContent, null, false);
				} else {
					closeSoftKeyBoard();
					showBottomView();
				}

			}
			break;
		// Rebuilds the pager, dots and adapter on every press, then toggles the panel. view is
		// non-null here because Init_functionViewPager calls Init_View first.
		case R.id.btn_plus:
			Init_functionViewPager();
			Init_Point();
			Init_functionData();

			// 永远保持一个界面现实
			if (SoftKeyboardTools
					.getSoftKeyboardStatus(MyAskQuestionListActivity.this)) {
				SoftKeyboardTools.hideSoftKeyboard(MyAskQuestionListActivity.this,send_content_edit);
			}

			if (view.getVisibility() == View.GONE) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}

			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void Init_View() {
		vp_face = (ViewPager) findViewById(R.id.vp_contains);
		layout_point = (LinearLayout) findViewById(R.id.iv_image);

		findViewById(R.id.btn_face).setOnClickListener(this);

		view = findViewById(R.id.ll_facechoose);
	}

	private List<MessagePlusAdapter> functionAdapter_list = null;

	private ViewPager vp_face;
	private ArrayList<ImageView> pointViews;
	private LinearLayout layout_point;
	private ArrayList<View> pageViews;
	private int current = 0;

	List<List<MessagePlusEndity>> function_list = null;
	FaceRelativeLayout.FunctionClickListener mFunctionClickListener = null;

	/**
	 * Builds one page holding two items, photo and camera, with positions 0 and 1. Blank views go
	 * before and after it, so pageViews is [blank, grid, blank].
	 */
	public void Init_functionViewPager() {
		Init_View();
		function_list = new ArrayList<List<MessagePlusEndity>>();

		List<MessagePlusEndity> list = new ArrayList<MessagePlusEndity>();
		int[] icons = { R.drawable.ico_picture, R.drawable.ico_camera };
		String[] titles = { "照片", "拍照" };

		for (int i = 0; i < 2; i++) {
			MessagePlusEndity item = new MessagePlusEndity();
			item.icon = icons[i];
			item.name = titles[i];
			item.position = i;

			list.add(item);
		}
		function_list.add(list);

		pageViews = new ArrayList<View>();

		View nullview = new View(this);
		nullview.setBackgroundColor(Color.parseColor("#00000000"));
		pageViews.add(nullview);

		functionAdapter_list = new ArrayList<MessagePlusAdapter>();
		/*
		 * 添加功能区
		 */
		for (int i = 0; i < function_list.size(); i++) {
			GridView gridView = new GridView(this);
			MessagePlusAdapter adapter = new MessagePlusAdapter(this,
					function_list.get(i));
			gridView.setAdapter(adapter);

			functionAdapter_list.add(adapter);
			gridView.setOnItemClickListener(functionOnItemClickListener);
			// Four columns for two items leaves the row partly empty; the icons fill the first two
			// cells.
			gridView.setNumColumns(4);
			gridView.setBackgroundColor(Color.parseColor("#00000000"));// 背景透明
			gridView.setHorizontalSpacing(1);
			gridView.setVerticalSpacing(1);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setCacheColorHint(0);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			gridView.setGravity(Gravity.CENTER);

			pageViews.add(gridView);
		}

		View nullview1 = new View(this);
		nullview1.setBackgroundColor(Color.parseColor("#ffffffff"));
		pageViews.add(nullview1);
	}

	/**
	 * Creates one 8×8 dot per page, hides the first and last and gives dot 1 the d2 background.
	 * Every dot is then set GONE, so no indicator is visible.
	 */
	public void Init_Point() {
		pointViews = new ArrayList<ImageView>();
		ImageView imageView;
		layout_point.removeAllViews();
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;
			layout_point.addView(imageView, layoutParams);
			if (i == 0 || i == pageViews.size() - 1) {
				imageView.setVisibility(View.GONE);
			}
			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.d2);
			}
			imageView.setVisibility(View.GONE);
			pointViews.add(imageView);

		}
	}

	/**
	 * Opens on page 1, the grid. current is an index into function_list and equals the page
	 * position minus 1.
	 */
	private void Init_functionData() {
		vp_face.setAdapter(new FacePagerAdapter(pageViews));
		vp_face.setCurrentItem(1);
		current = 0;
		vp_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				current = position - 1;
				draw_Point(position);

				// The blank edge pages cannot stay selected. For example, position 0 snaps to 1,
				// and position 2 (size 3 - 1) snaps back to 1.
				if (position == pointViews.size() - 1 || position == 0) {
					if (position == 0) {
						vp_face.setCurrentItem(position + 1);
						pointViews.get(1).setBackgroundResource(R.drawable.d1);
					} else {
						vp_face.setCurrentItem(position - 1);
						pointViews.get(position - 1).setBackgroundResource(
								R.drawable.d2);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Starts at 1 because dot 0 belongs to the leading blank page; only the dot at index gets d2.
	 */
	public void draw_Point(int index) {
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}

	/**
	 * Maps a grid tap to its entry in function_list page current and notifies
	 * mFunctionClickListener if one is set. The photo title opens the gallery and any other item
	 * opens the camera.
	 */
	AdapterView.OnItemClickListener functionOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MessagePlusEndity item = (MessagePlusEndity) function_list.get(
					current).get(position);
			if (mFunctionClickListener != null) {
				mFunctionClickListener.onClick(item);
			}
			if (item.name.equals("照片")) {
				// 本地图片
				selectPicFromLocal();
			} else {
				// 照相获取图片
				selectPicFromCamera();
			}
		}
	};

	/*
	 * 获取权限回调方法
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 10000:
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					//开启界面事件显示
					if (SoftKeyboardTools
							.getSoftKeyboardStatus(MyAskQuestionListActivity.this)) {
						SoftKeyboardTools.hideSoftKeyboard(MyAskQuestionListActivity.this,send_content_edit);
					}

					ask_question__voice.setVisibility(View.GONE);
					ask_question__word.setVisibility(View.VISIBLE);
					send_content_edit.setVisibility(View.GONE);
					send_voice_button_btn.setVisibility(View.VISIBLE);
			}else{
					showToast("示例应用已被禁止权限：启用录音，请打开设置找到相应权限进行开启");
				}
			default:
				break;
		}
	}

	/**
	 * 提问次数提示弹框
	 */
	private void showPopTip(String tipContent, final String content,
			final boolean sendType) {

		View layout = View.inflate(this, R.layout.ask_num_tip_pop, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		final AlertDialog dialog = builder.create();

		dialog.setView(layout);
		dialog.show();

		TextView call_tv = (TextView) layout.findViewById(R.id.queren);
		TextView cancle_tv = (TextView) layout.findViewById(R.id.cancle);
		TextView tip = (TextView) layout.findViewById(R.id.tip);
		tip.setText(tipContent);

		call_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// askNum is checked again on confirm. For example, "1" proceeds with the save or
				// picture sheet, while "0" opens a new-question screen for docId and finishes this
				// one.
				if (sendType) {
					if (Integer.parseInt(askNum) > 0) {
						contentType = "0";
						saveChatContent(content, contentType);
					} else {
						// 进入提问页面
						Intent askIntent = new Intent(
								MyAskQuestionListActivity.this,
								MyAskQuestionActivity.class);
						askIntent.putExtra("doctorId", docId);
						startActivity(askIntent);
						finish();
					}
				} else {
					if (Integer.parseInt(askNum) > 0) {
						showBottomView();
					} else {
						// 进入提问页面
						Intent askIntent = new Intent(
								MyAskQuestionListActivity.this,
								MyAskQuestionActivity.class);
						askIntent.putExtra("doctorId", docId);
						startActivity(askIntent);
						finish();
					}
				}

				dialog.dismiss();
			}
		});
		cancle_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 三种底部显示
	 */
	private BottomView bottomView;

	private void showBottomView() {
		// 弹出选择图片窗口
		bottomView = new BottomView(MyAskQuestionListActivity.this,
				R.style.BottomViewTheme_Defalut, R.layout.pop_select_picture2);
		bottomView.setAnimation(R.style.BottomToTopAnim);
		bottomView.showBottomView(true);
		// 拍照
		bottomView.getView().findViewById(R.id.radioButton1)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectPicFromCamera();
						bottomView.dismissBottomView();
					}
				});
		// 本地图片
		bottomView.getView().findViewById(R.id.radioButton2)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectPicFromLocal();
						bottomView.dismissBottomView();
					}
				});
		bottomView.getView().findViewById(R.id.radioButton3)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						bottomView.dismissBottomView();
					}
				});
	}

	/**
	 * select picture from local phone
	 */

	protected void selectPicFromLocal() {
		// Below API 19 it uses GET_CONTENT with an image MIME type, otherwise PICK on external
		// images. Request code 100 routes the result to sendPicByUri.
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

		} else {
			intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		}
		startActivityForResult(intent, 100);
	}

	/**
	 * select picture from camera
	 */
	protected void selectPicFromCamera() {
		// The camera writes into a file under the SDK image path, so external storage is required
		// first.
		if (!EaseCommonUtils.isSdcardExist()) {
			Toast.makeText(this, "sdcard不存在", Toast.LENGTH_SHORT).show();
			return;
		}

		// Name is the current chat user plus the current milliseconds plus ".jpg". Request code 1
		// makes onActivityResult send this file if it exists.
		cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient
				.getInstance().getCurrentUser()
				+ System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				1);
	}

	/**
	 * 登录EM服务器
	 */
	private void loginEmClient(final String content) {
		// Logs in with the user's phone as account. Success sends the pending text as a chat
		// message only, and a failure is only logged.
		EMClient.getInstance().login(UserUtils.getUserPhone(), "EM_PASSWORD_PLACEHOLDER", new EMCallBack() {
			@Override
			public void onSuccess() {
				Log.d("main", "登录聊天服务器成功！");
				sendContentData(content);
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {

				Log.d("main", "登录聊天服务器失败！");
			}
		});
	}

	/**
	 * 发送文字消息
	 */
	private void sendContentData(String content) {
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		sendMessages(message);

	}

	/**
	 * 发送语音消息
	 * 
	 * @param filePath
	 * @param length
	 */
	protected void sendVoiceMessage(String filePath, int length) {
		// length comes from timelength cast to int, which drops the fraction: 3.7 becomes 3.
		EMMessage message = EMMessage.createVoiceSendMessage(filePath, length,
				toChatUsername);
		sendMessages(message);
	}

	/**
	 * 发送图片消息
	 * 
	 * @param imagePath
	 */
	protected void sendImageMessage(String imagePath) {
		// getImageUrl runs before sending and blocks until the upload finishes. The chat message
		// is sent afterwards whatever the upload or save returned.
		EMMessage message = EMMessage.createImageSendMessage(imagePath, true,
				toChatUsername);
		EMImageMessageBody body = (EMImageMessageBody) message.getBody();
		getImageUrl(body.getLocalUrl());
		if (message != null) {
			sendMessages(message);
		}
	}

	/**
	 * Hands the message to the chat manager; the status callback only logs the outcome.
	 */
	private void sendMessages(final EMMessage message) {

		EMClient.getInstance().chatManager().sendMessage(message);
		message.setMessageStatusCallback(new EMCallBack() {

			@Override
			public void onSuccess() {
				LogUtil.d(TAG + "=========onSuccess消息发出");
			}

			@Override
			public void onError(int code, String message) {

				LogUtil.d(TAG + "=========onError" + code + ",," + message);
			}

			@Override
			public void onProgress(int progress, String status) {

				LogUtil.d(TAG + "=========onProgress" + progress + ",," + status);
			}
		});
	}

	@Override
	public void onMessageReceived(List<EMMessage> messages) {
		// Only messages from the current partner count; each one is marked read and triggers a
		// refresh through mHandler.
		for (EMMessage message : messages) {
			// 如果是当前会话的消息，刷新聊天页面
			if (message.getFrom().equals(toChatUsername)) {
				// 设置已读
				conversation.markMessageAsRead(message.getMsgId());
				// 进行刷新操作
				Message msg = mHandler.obtainMessage();
				msg.what = 0;
				msg.obj = message;
				mHandler.sendMessage(msg);
			}

		}
	}

	/**
	 * Created while the activity is built, so it runs on the main thread; what 0 re-fetches the
	 * whole thread instead of appending the message.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 消息改变
			case 0:
				messageQuestionDetial();
				break;
			}
		}
	};

	@Override
	public void onCmdMessageReceived(List<EMMessage> list) {

	}

	@Override
	public void onMessageReadAckReceived(List<EMMessage> list) {

	}

	@Override
	public void onMessageDeliveryAckReceived(List<EMMessage> list) {

	}

	@Override
	public void onMessageChanged(EMMessage emMessage, Object o) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Strips at most two leading newline characters: "\n\n{...}" and "\n{...}" both become
	 * "{...}". Null or empty input is returned unchanged.
	 */
	public static final String removeBOM(String data) {
		if (TextUtils.isEmpty(data)) {
			return data;
		}

		if (data.startsWith("\n")) {
			String tempStr = data.substring(1);
			if (tempStr.startsWith("\n")) {
				tempStr = data.substring(2);
			} else {
				tempStr = data.substring(1);
			}
			return tempStr;
		}
		return data;
	}

	@Override
	protected void onResume() {
		super.onResume();
		EMClient.getInstance().chatManager()
				.addMessageListener(mMessageListener);
		detialAdapter.resumePlayer();
	}

	/**
	 * 保存发送内容到我们服务器
	 * 
	 * @param content
	 *            文字
	 */
	private void saveChatContent(final String content, final String contentType) {
		dismissProgressDialog();
		String requestUrl;
		if (isDoctorNurseConversition) {
			requestUrl = "http://www.app.example/aglie-appsd/ask/myhAnswer/AnswerMxhSave";
		} else {
			requestUrl = "http://www.app.example/aglie-appsd/ask/myhAnswer/answersave?";
		}
		if (mxhState != null) {
			if (mxhState.equals("1")) {
				// 只答不问
				requestUrl = "http://www.app.example/aglie-appsd/ask/myhAnswer/AnswerMxhSave";
			} else {
				// 能问能答
				requestUrl = "http://www.app.example/aglie-appsd/ask/myhAnswer/answersave?";
			}
		}
		HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {

			@Override
			protected void handleResult(BaseBean responseInfo) {
				dismissProgressDialog();
				if (responseInfo.getStatus().equals("success")) {
					send_content_edit.setText("");
					// 刷新列表
					messageQuestionDetial();
					if (contentType.equals("0")) {
						// 发送im
						sendContentData(content);
					}
					if (contentType.equals("2")) {
						// 发送im
						sendVoiceMessage(mAudioPath, (int) timelength);
					}
					LogUtil.d("saveChatContent====success==消息保存成功");
				}

			}

			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				showToast("网络不给力。。");
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
				requestUrl, callBack);
		params.addBodyParameter("userId", UserUtils.getUserId());
		params.addBodyParameter("doctorId", docId);
		params.addBodyParameter("questionId", questionId);
		params.addBodyParameter("content", content);
		params.addBodyParameter("contentType", contentType);
		// The sender is "0" when the current user is the question's asker and "1" otherwise.
		if (UserUtils.getUserId().equals(useId)) {
			userDoctorType = "0";
			params.addBodyParameter("userDoctorType", userDoctorType);
		} else {
			userDoctorType = "1";

			params.addBodyParameter("userDoctorType", userDoctorType);

		}
		if (timelength > 0) {
			params.addBodyParameter("length", timelength + "");
		}
		getNetWorkData2(params);
	}

	/**
	 * Receives upload results on the main thread: 111 parses the returned JSON for "url" and saves
	 * it as voice, and 1111 shows a failure toast.
	 */
	private Handler upHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 111:
				try {
					contentType = "2";
					JSONObject obj2 = new JSONObject(
							removeBOM(resultAnswer.toString()));
					String url = obj2.getString("url");
					saveChatContent(url, contentType);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplication(), "失败！", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 1111:
				Toast.makeText(getApplication(), "失败！", Toast.LENGTH_LONG)
						.show();
				break;
			}
		};
	};
	/**
	 * Written by the upload thread before it posts 111, and read by upHandler after that message
	 * arrives.
	 */
	private String resultAnswer;
	/**
	 * Uploads the last recording and posts 111 on any non-null reply, or 1111 when the reply is
	 * null.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			File uploadFile = new File(mAudioPath);
			HashMap<String, File> file = new HashMap<String, File>();
			file.put("file", uploadFile);
			resultAnswer = UploadUtil.uploadFile(uploadFile,
					"http://www.app.example/aglie-appsd/file/upload");
			if (resultAnswer != null) {
				upHandler.obtainMessage(111).sendToTarget();
			} else {
				upHandler.obtainMessage(1111).sendToTarget();
			}

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		detialAdapter.releasePlayer();
	}

	@Override
	public void onStop() {
		super.onStop();
		// 清除图片的数据
		clearGridList();
		EMClient.getInstance().chatManager()
				.removeMessageListener(mMessageListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:// 调用照相机
				if (cameraFile != null && cameraFile.exists()) {
					sendImageMessage(cameraFile.getAbsolutePath());
				}
				break;
			case 100: // 发送本地图片
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						sendPicByUri(selectedImage);
					}
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * send image
	 * 
	 * @param selectedImage
	 */
	protected void sendPicByUri(Uri selectedImage) {

		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			cursor = null;

			// Treats the literal string "null" like a missing path.
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, "没有发现图片",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendImageMessage(picturePath);
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, "没有发现图片",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;

			}
			sendImageMessage(file.getAbsolutePath());
		}

	}

	private String result;

	/**
	 * Compresses the image, uploads the copy on a thread and joins it, so the caller waits for the
	 * upload. The returned "url" is then saved as an image message.
	 */
	private void getImageUrl(String localUrl) {
		arrayList = new ArrayList<String>();
		if (localUrl != null) {
			YasuImage.yasuoimage(localUrl);
			mCompress = YasuImage.getFileName();
			final File file = new File(mCompress);
			HashMap<String, File> files = new HashMap<String, File>();
			files.put("file", file);
			try {
				Thread uploadThread = new Thread(new Runnable() {

					@Override
					public void run() {
						result = UploadUtil.uploadFile(file,
								"http://www.app.example/aglie-appsd/file/upload");
					}
				});
				uploadThread.start();
				uploadThread.join();
				if (result == null) {
					showToast("上传图片有误");
					return;
				}
				JSONObject obj2 = new JSONObject(removeBOM(result));
				arrayList.add(obj2.getString("url"));

			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("上传图片有误");
			}

		}

		if (result == null) {
			showToast("上传图片有误");
		} else {
			HashMap<String, String> paramsMap = new HashMap<String, String>();

			if (arrayList != null && arrayList.size() > 0) {
				// The list's text form without brackets; one URL [a] becomes "a", and several
				// become comma-separated.
				String s2 = arrayList.toString().replace("[", "")
						.replace("]", "");
				contentType = "1";
				saveChatContent(s2, contentType);
			}
		}
	}

	/**
	 * Clears the shared Bimp picture selection and resets its max to 0 when leaving the screen.
	 */
	public void clearGridList() {

		if (Bimp.tempSelectBitmap.size() != 0) {
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				Bimp.tempSelectBitmap.remove(i);
			}
		}
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
	}
	
	
}
