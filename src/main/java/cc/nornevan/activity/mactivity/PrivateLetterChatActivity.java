/*
 * Runs one private-letter chat session: it loads the session's letters from an HTTP service into a
 * PrivateChatAdapter and saves each new text, image or voice letter to that service through
 * saveChatContent, which appends the saved row to msgList on success. Text and voice letters are
 * also sent through the Hyphenate EMClient to toUserName after the save succeeds; image messages
 * are sent from sendImageMessage once the upload and save call returns. Images and recordings are
 * first uploaded to a file endpoint, and the "url" from its JSON reply becomes the saved content,
 * with contentType "1" for images and "2" for voice ("0" is text). Incoming Hyphenate messages
 * from toUserName each trigger a full history reload through mHandler, and the listener is live
 * only between onResume and onStop.
 */
package cc.nornevan.activity.mactivity;

import android.Manifest;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import cc.nornevan.activity.framework.utils.LogUtil;
import cc.nornevan.activity.madapter.PrivateChatAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.PrivateLetterDetialBean;
import cc.nornevan.activity.mbean.PrivateLetterDetialInfo;
import cc.nornevan.activity.mpop.popup.PopupList;
import cc.nornevan.activity.mutils.EditChangedListener;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.mutils.UploadUtil;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mutils.YasuImage;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.PathUtil;
import com.tandong.bottomview.view.BottomView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements EMMessageListener so the Hyphenate chat manager can hand incoming messages to this
 * screen; registration is done in onResume, not here.
 */
public class PrivateLetterChatActivity extends BaseActivity implements EMMessageListener{

	@ViewInject(R.id.activityRoot)
	private LinearLayout activityRootView;

	@ViewInject(R.id.bar)
	private RelativeLayout bar;

	@ViewInject(R.id.ask_question__word)
	private ImageView ask_question__word;

	@ViewInject(R.id.ask_question__voice)
	private ImageView ask_question__voice;

	@ViewInject(R.id.send_voice_button_btn)
	private RecordButton send_voice_button_btn;

	@ViewInject(R.id.send_content_edit)
	private EditText send_content_edit;

	@ViewInject(R.id.ask_question_send_btn)
	private TextView ask_question_send_btn;

	@ViewInject(R.id.btn_plus)
	private ImageView addBtn;
	
	@ViewInject(R.id.message_list)
	private ListView chat_room_list;

	/**
	 * Read from the "sessionId" extra; every history load and save request is keyed by it.
	 */
	private String sessionId;
	private String toUserId;
	protected EMConversation conversation;
	private List<PrivateLetterDetialInfo> msgList;
	private EMMessageListener mMessageListener;
	private PrivateChatAdapter detialAdapter;
	private String toId;
	/**
	 * Shared by the send paths: set to "0", "1" or "2" just before saveChatContent, which posts it
	 * as sendType.
	 */
	private String contentType;
	
	/**
	 * Written by the upload thread in runnable and read on the main thread by upHandler for
	 * message 111.
	 */
	private String resultAnswer;
	private String mAudioPath;
	/**
	 * Set only by recordEnd; saveChatContent posts it as "length" whenever it is above zero and
	 * stores it on each new row.
	 */
	private float timelength;
	private MediaPlayer mediaPlayer;
	private BottomView bottomView;
	protected File cameraFile;
	/**
	 * Read from the "mobile" extra; used as the Hyphenate conversation id, the peer of every
	 * message sent and the sender filter in onMessageReceived.
	 */
	private String toUserName;
	/**
	 * Written by the upload thread in getImageUrl and read after that thread is joined.
	 */
	private String result;

	/**
	 * Holds one entry, so popup index 0 in longClick always means delete.
	 */
	private List<String> popupMenuItemList = new ArrayList<>();
	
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
		sessionId = getIntent().getStringExtra("sessionId");
		toUserName = getIntent().getStringExtra("mobile");

		dealBack2(this, "聊天详情");
		
		bar.setVisibility(View.VISIBLE);

		// Kept so onResume and onStop add and remove the same listener object.
		mMessageListener=this;
		detialAdapter = new PrivateChatAdapter(this, this,mediaPlayer);

		View footView = LayoutInflater.from(this).inflate(R.layout.chat_foot_view, null);
		// Added before setAdapter, which older ListView versions require; the footer takes the row
		// after the last letter, which is why the item click handler checks position <
		// msgList.size().
		chat_room_list.addFooterView(footView);
		// an empty list until the history arrives, so a letter sent is shown even if the history fails
		msgList = new ArrayList<>();
		detialAdapter.setQuestionInfoList(msgList);
		chat_room_list.setAdapter(detialAdapter);
		
		popupMenuItemList.add(getString(R.string.delete));
		// Runs after the adapter is attached, so handleResult can hand it the server list at once.
		messageQuestionDetial();

	}

	int pageSize = 1000;
	int pageNo = 1;
	private boolean isPull = false;

	/**
	 * Fetches up to 1000 messages (page 1) for this session. When isPull is false the adapter list
	 * is replaced and the view is scrolled to the end after layout. An empty or missing list shows
	 * a toast and gives the adapter an empty list, to which sent letters are appended.
	 */
	private void messageQuestionDetial() {
		// Refreshes the current rows before the request; the response handler replaces or fills
		// the list afterwards.
		detialAdapter.notifyDataSetChanged();

		String requestUrl = "https://www.chat-api.example/aglie-appsd/cms/myhPrivateMessageInfo?";
		HttpRequestCallBack<PrivateLetterDetialBean> callBack =
				new HttpRequestCallBack<PrivateLetterDetialBean>() {
					@Override
					protected void handleResult(PrivateLetterDetialBean responseInfo) {

						dismissProgressDialog();

						// Only "success" replaces the list; any other status shows the server
						// message and keeps the rows already shown.
						if (responseInfo.getStatus().equals("success")) {
							
							// Replaces the field, so later appends in saveChatContent and index
							// lookups in deleteMessage work on the server's list.
							msgList = responseInfo.getLetterInfoList();
							
							if (msgList != null && msgList.size() > 0) {
								if (isPull) {
									detialAdapter.addData(msgList);
									chat_room_list.setAdapter(detialAdapter);
								} else {
									isPull = false;
									detialAdapter.setQuestionInfoList(msgList);
									chat_room_list.setAdapter(detialAdapter);
									
									// Posted so the scroll runs after the ListView has laid out
									// the new adapter; scrolling right away would use the old row
									// count.
									chat_room_list.post(new Runnable() {
			                            @Override
			                            public void run() {
			                            	chat_room_list.smoothScrollToPosition(detialAdapter.getCount());
			                            }
			                        });
								}
							} else {
								// a new session gets an empty list, so the first letter sent is shown
								msgList = new ArrayList<>();
								detialAdapter.setQuestionInfoList(msgList);
								chat_room_list.setAdapter(detialAdapter);
								showToast("暂无更多消息");
							}
						} else {
							showToast(responseInfo.getMessage());
						}
					}

					@Override
					protected void handleError(HttpException e, String msg) {
						dismissProgressDialog();
						// A null or empty message falls back to the timeout string.
						if (msg != null && !TextUtils.isEmpty(msg)) {
							showToast(msg);
						} else {
							showToast(R.string.request_timeout);
						}
					}
				};
			HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl,
					callBack);
			params.addQueryStringParameter("sessionId", sessionId);
			params.addQueryStringParameter("userId", UserUtils.getUserId());
			params.addQueryStringParameter("pageSize", "" + pageSize);
			params.addQueryStringParameter("pageNo", "" + pageNo);
			getNetWorkData2(params);
	}

	/**
	 * Despite its name it strips at most two leading "\n" characters: "\n\n{...}" becomes "{...}",
	 * "\n\n\n{" becomes "\n{", and null or "" is returned unchanged. Upload replies are passed
	 * through it before JSON parsing.
	 */
	public static final String removeBOM(String data) {
		  if (TextUtils.isEmpty(data)) {
		    return data;
		  }

		  if (data.startsWith("\n")) {
			  if(data.substring(1).startsWith("\n"))
			  {
				  data = data.substring(2);
			  }else {
				  data = data.substring(1);
			  }
		  	}
		  return data;

	}
	@Override
	protected void setListener() {
		// All five controls share the switch in onClick.
		addBtn.setOnClickListener(PrivateLetterChatActivity.this);
		ask_question__voice.setOnClickListener(PrivateLetterChatActivity.this);
		ask_question__word.setOnClickListener(PrivateLetterChatActivity.this);
		send_content_edit.setOnClickListener(PrivateLetterChatActivity.this);
		ask_question_send_btn.setOnClickListener(PrivateLetterChatActivity.this);

		// recordEnd receives the file path and duration in seconds once a recording stops.
		send_voice_button_btn.setAudioRecord(new AudioRecorder());
		send_voice_button_btn.setRecordListener(new RecordButton.RecordListener() {

			@Override
			public void recordEnd(String filePath, float recodeTime) {
				timelength = recodeTime;
				mAudioPath = filePath;
				// The upload is blocking network work, so it runs on its own thread and reports
				// back through upHandler.
				new Thread(runnable).start();
			}
		});

		send_content_edit.addTextChangedListener(new EditChangedListener(addBtn, ask_question_send_btn, send_content_edit));

		activityRootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// view is the function panel found by Init_View; it stays null until the plus
				// button is first pressed, hence the null check.
				if (view != null) {
					if (view.getVisibility() == View.VISIBLE) {
						view.setVisibility(View.GONE);
					}
				}
			}
		});

		// Delete controls are wired only for letter rows whose userId matches the logged-in user;
		// the footer row below them has none. The first tap on a row installs the bubble
		// listeners. Later taps on a bubble open the popup.
		chat_room_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Each row tap hides the keyboard before the bubble listeners are installed.
				closeSoftKeyBoard();

				LinearLayout chat_click_pop_lv = (LinearLayout) itemView.findViewById(R.id.chat_click_pop_lv);
				FrameLayout fram_voice_to = (FrameLayout) itemView.findViewById(R.id.chatting_voice_play_content_to);
				FrameLayout fram_voice_fram = (FrameLayout) itemView.findViewById(R.id.chatting_voice_play_content_from);
				// The size check skips the footer row, and the userId check limits deletion to the
				// logged-in user's own letters.
				if (position < msgList.size() && UserUtils.getUserId().equals(msgList.get(position).getUserId())) {

					if (chat_click_pop_lv != null) {
						chat_click_pop_lv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								longClick(chat_click_pop_lv, position, detialAdapter.getQuestionInfoList().get(position));
							}
						});
					}

					if(fram_voice_to != null){
						fram_voice_to.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								longClick(fram_voice_to, position, detialAdapter.getQuestionInfoList().get(position));
							}
						});
					}

					if(fram_voice_fram != null){
						fram_voice_fram.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								longClick(fram_voice_fram, position, detialAdapter.getQuestionInfoList().get(position));
							}
						});
					}
				}
			}
		});
	}

	private float mRawX;
	private float mRawY;

	/**
	 * Replaces the listener that called it: from then on every touch on the bubble records its
	 * screen coordinates and every click opens the popup there.
	 */
	private void longClick(View view,final int  position,final PrivateLetterDetialInfo questionInfo){

		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				mRawX = event.getRawX();
				mRawY = event.getRawY();

				// Returning false leaves the touch unconsumed, so the click listener below still
				// fires.
				return false;
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupList mPopupList = new PopupList(v.getContext());
				// The popup is placed at the last recorded raw touch point, so it opens where the
				// finger was.
				mPopupList.showPopupListWindow(v, position, mRawX,
						mRawY, popupMenuItemList, new PopupList.PopupListListener() {
							@Override
							public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
								return true;
							}

							@Override
							public void onPopupListClick(View contextView, int contextPosition, int position) {
								// Index 0 is the delete entry from popupMenuItemList; the inner
								// position parameter here is the popup index, not the row.
								if(position == 0) {
									deleteMessage(contextPosition,questionInfo);
									
								}
							}
						});
			}
		});
	}
	/**
	 * Posts the letter's msgId to the delete endpoint; contextPosition must still index the same
	 * letter in msgList when the reply arrives.
	 */
	private void deleteMessage(final int contextPosition, PrivateLetterDetialInfo questionInfo) {
		String requestUrl = "https://www.chat-api.example/aglie-appsd/cms/myhPrivateMessageInfo/postDel?";
		HttpRequestCallBack<BaseBean> callBack =
				new HttpRequestCallBack<BaseBean>() {
					@Override
					protected void handleResult(BaseBean responseInfo) {

						dismissProgressDialog();

						if (responseInfo.getStatus().equals("success")) {
							// The row is marked hidden with "1" instead of removed, so the
							// positions of later rows stay the same.
							msgList.get(contextPosition).setHideShow("1");
							// Sends a text through Hyphenate so the peer's onMessageReceived
							// reloads its history and sees the deletion.
							sendContentData("修改了一条消息");
							detialAdapter.notifyDataSetChanged();
						}
					}

					@Override
					protected void handleError(HttpException e, String msg) {
						dismissProgressDialog();
						if (msg != null && !TextUtils.isEmpty(msg)) {
							showToast(msg);
						} else {
							showToast("网络不给力。。");
						}
					}
				};
			HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
			params.addBodyParameter("id", questionInfo.getMsgId());
			getNetWorkData2(params);
	}

	/**
	 * Created on the main thread with the no-argument constructor, so handleMessage runs on the
	 * main thread and may update views and start requests.
	 */
	private Handler upHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 111 means the voice upload returned a reply: its "url" is saved as a voice letter. A
			// reply that is not valid JSON or has no "url" only prints the exception, and nothing
			// is saved.
			case 111:
				try {
					contentType="2";
					JSONObject object = new JSONObject(removeBOM(resultAnswer.toString()));
					String url = object.getString("url");

					saveChatContent(url,contentType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 1111:
				showToast("失败");
				break;
				
			default:
				break;
			}
		}
	};

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			File file = new File(mAudioPath);
			Map<String, Object> map = new HashMap<>();
			map.put("file", file);
			// uploadFile blocks until the server answers; null is taken as failure and reported as
			// message 1111.
			resultAnswer = UploadUtil.uploadFile(file, "https://www.chat-api.example/aglie-appsd/file/upload");

			if (resultAnswer != null) {
				upHandler.obtainMessage(111).sendToTarget();
			} else {
				upHandler.obtainMessage(1111).sendToTarget();
			}
		}
	};

	@Override
	protected void processLogic() {
		// Fetched once with create set to true, so the conversation exists even before any message
		// has been exchanged.
		if(conversation==null){
			conversation = EMClient.getInstance().chatManager().getConversation(toUserName, EaseCommonUtils.getConversationType(1), true);
		}
		// Runs each time processLogic is called, clearing the unread count for this peer.
		conversation.markAllMessagesAsRead();
	}
	@Override
	public void onMessageReceived(List<EMMessage> list) {

		for (EMMessage client : list) {
			// Only messages from the current peer are handled; each one is marked read and posts
			// its own reload, so a batch of three from the peer causes three history loads.
			if(client.getFrom().equals(toUserName)){
				conversation.markMessageAsRead(client.getMsgId());
				Message message =mHandler.obtainMessage();
				message.what = 0;
				message.obj = client;
				mHandler.sendMessage(message);
			}
		}
	}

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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ask_question__word:
			// Switches to text input: the keyboard is toggled, the record button is swapped for
			// the edit box and the function panel is closed.
			SoftKeyboardTools.changeSoftKeyboard(this);
			
			ask_question__word.setVisibility(View.GONE);
			ask_question__voice.setVisibility(View.VISIBLE);
			send_voice_button_btn.setVisibility(View.GONE);
			send_content_edit.setVisibility(View.VISIBLE);
			if (view != null) {
				if (view.getVisibility() == View.VISIBLE) {
					view.setVisibility(View.GONE);
				}
			}
			break;

		case R.id.ask_question__voice:
			if (view != null) {
				if (view.getVisibility() == View.VISIBLE) {
					view.setVisibility(View.GONE);
				}
			}
			// Without RECORD_AUDIO the request uses code 10000, and onRequestPermissionsResult
			// performs the same switch to voice input once the permission is granted.
			int permissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
			if (permissionResult != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO }, 10000);
			} else {

				if (SoftKeyboardTools.getSoftKeyboardStatus(this)) {
					SoftKeyboardTools.hideSoftKeyboard(this, send_content_edit);
				}

				ask_question__voice.setVisibility(View.GONE);
				ask_question__word.setVisibility(View.VISIBLE);
				send_content_edit.setVisibility(View.GONE);
				send_voice_button_btn.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.send_content_edit:
			if (view != null) {
				if (view.getVisibility() == View.VISIBLE) {
					view.setVisibility(View.GONE);
				}
			}
			break;

		case R.id.ask_question_send_btn:
			String content = send_content_edit.getText().toString().trim();
			// When Hyphenate has a previous login, non-empty text is saved to the server and sent
			// after the save succeeds; otherwise loginEmClient logs in and sends the text through
			// Hyphenate only, with no server save on that path.
			if(EMClient.getInstance().isLoggedInBefore()){
			if (TextUtils.isEmpty(content)) {} else {
				contentType="0";
				saveChatContent(content,contentType);
			}
			}else{
			      loginEmClient(content);
		     }
			break;
			
		case R.id.ask_question_camera:
			if (view != null) {
				if (view.getVisibility() == View.VISIBLE) {
					view.setVisibility(View.GONE);
				}
			}
			
			closeSoftKeyBoard();
			showBottomView();
			break;

		// 功能列表
		case R.id.btn_plus:
			// The pager, dots and adapter are rebuilt on every press; Init_View inside assigns
			// view, so it is non-null by the visibility toggle below.
			Init_functionViewPager();
			Init_Point();
			Init_functionData();// 初始化数据
			if (SoftKeyboardTools.getSoftKeyboardStatus(this)) {
				SoftKeyboardTools.hideSoftKeyboard(this, send_content_edit);
			}
			if (view.getVisibility() == View.GONE) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	protected void selectPicFromLocal() {
		Intent intent;
		// Below API 19 a generic image picker is used, otherwise the MediaStore gallery; both
		// results arrive with request code 100.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 100);
	}
	protected void selectPicFromCamera() {
		if (!EaseCommonUtils.isSdcardExist()) {
			Toast.makeText(PrivateLetterChatActivity.this, "sdcard不存在", Toast.LENGTH_SHORT).show();
			return;
		}

		// The file name is the current Hyphenate user followed by the current time in
		// milliseconds, so two photos never share a name; onActivityResult reads it back under
		// request code 1.
		cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), 1);
	}
	private void showBottomView() {
		// Bottom sheet with three choices: camera, gallery and cancel; each one dismisses the
		// sheet.
		bottomView = new BottomView(this, R.style.BottomViewTheme_Defalut, R.layout.pop_select_picture2);

		bottomView.setAnimation(R.style.BottomToTopAnim);
		bottomView.showBottomView(true);

		bottomView.getView().findViewById(R.id.radioButton1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPicFromCamera();
				bottomView.dismissBottomView();
			}
		});
		bottomView.getView().findViewById(R.id.radioButton2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPicFromLocal();
				bottomView.dismissBottomView();
			}
		});
		bottomView.getView().findViewById(R.id.radioButton3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bottomView.dismissBottomView();
			}
		});
	}
	
	List<MessagePlusAdapter> functionAdapter_list = null;

	private ArrayList<View> pageViews;
	private ArrayList<ImageView> pointViews;
	List<List<MessagePlusEndity>> function_list = null;// 包含所有的功能列表


	/**
	 * Index into function_list for the page in view; it is the pager position minus one because
	 * page 0 is a blank padding page.
	 */
	private int current = 0; // 页卡当前的索引
	private ViewPager vp_face;
	private LinearLayout layout_point;// 页面指示点的容器
	private View view;

	private void Init_View() {
		vp_face = (ViewPager) this.findViewById(R.id.vp_contains);
		layout_point = (LinearLayout) this.findViewById(R.id.iv_image);
		findViewById(R.id.btn_face).setOnClickListener(this);
		view = findViewById(R.id.ll_facechoose);
	}

	/**
	 * Builds three pages: a transparent blank, one four-column grid holding the photo and camera
	 * items, and a white blank. The blanks at both ends are the pages the pager is pushed back
	 * from in onPageSelected.
	 */
	public void Init_functionViewPager() {
		Init_View();
		function_list = new ArrayList<List<MessagePlusEndity>>();

		List<MessagePlusEndity> functionList = new ArrayList<MessagePlusEndity>();

		int[] icIds = { R.drawable.ico_picture, R.drawable.ico_camera };

		String[] backNos = { "照片", "拍照" };

		// Two items, matching the two entries in icIds and backNos; the loop bound must change
		// with those arrays.
		for (int i = 0; i < 2; i++) {
			MessagePlusEndity funcions = new MessagePlusEndity();
			funcions.icon = icIds[i];
			funcions.name = backNos[i];
			funcions.position = i;
			functionList.add(funcions);
		}
		function_list.add(functionList);

		pageViews = new ArrayList<View>();

		View nullview = new View(this);
		nullview.setBackgroundColor(0x0000);
		pageViews.add(nullview);

		functionAdapter_list = new ArrayList<MessagePlusAdapter>();
		for (int j = 0; j < function_list.size(); j++) { // 功能表情
			GridView view1 = new GridView(this);
			MessagePlusAdapter adapter = new MessagePlusAdapter(this, function_list.get(j));
			view1.setAdapter(adapter);
			functionAdapter_list.add(adapter);
			view1.setOnItemClickListener(functionOnItemClickListener);
			view1.setNumColumns(4);
			view1.setBackgroundColor(0x0000);
			view1.setHorizontalSpacing(1);
			view1.setVerticalSpacing(1);
			view1.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view1.setCacheColorHint(0);
			view1.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view1.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			view1.setGravity(Gravity.CENTER);
			pageViews.add(view1);
		}

		nullview = new View(this);
		nullview.setBackgroundColor(Color.WHITE);
		pageViews.add(nullview);

	}

	/**
	 * Adds one 8 by 8 dot per page, three for the current pages, with dot 1 marked as selected;
	 * each dot ends up hidden.
	 */
	public void Init_Point() {
		pointViews = new ArrayList<ImageView>();
		layout_point.removeAllViews();
		ImageView imageView;
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.d1);
			LayoutParams layoutParams = new LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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

	AdapterView.OnItemClickListener functionOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// current picks the grid page and position the item in it; the item named "照片" opens
			// the gallery and any other item the camera.
			MessagePlusEndity functionBen = function_list.get(current).get(position);
			if (mFunctionClickListener != null) {
				mFunctionClickListener.onClick(functionBen);
			}
			
			if (functionBen.name.equals("照片")) {
				selectPicFromLocal();
			} else {
				selectPicFromCamera();				
			}
		}
	};
	FaceRelativeLayout.FunctionClickListener mFunctionClickListener = null;

	private void Init_functionData() {
		// Starts on page 1, the first real grid, with current set to 0 to match.
		vp_face.setAdapter(new FacePagerAdapter(pageViews));
		vp_face.setCurrentItem(1);
		current = 0;

		vp_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				// Example: swiping to the last page, 2, sets current to 1 and then jumps back to
				// page 1, which calls onPageSelected again and sets current back to 0.
				current = position - 1;
				draw_Point(position);
				if (position == pointViews.size() - 1 || position == 0) {
					if (position == 0) {

						vp_face.setCurrentItem(position + 1);
						pointViews.get(1).setBackgroundResource(R.drawable.d1);
					} else {
						vp_face.setCurrentItem(position - 1);
						pointViews.get(position - 1).setBackgroundResource(R.drawable.d2);
					}
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

	public void draw_Point(int index) {
		// Starts at 1, leaving the dot of the leading blank page untouched.
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with removeMessageListener in onStop, so incoming messages are also handled while
		// the screen is paused but still visible.
		EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
		detialAdapter.resumePlayer();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Voice playback is released when the screen leaves the foreground and resumed in
		// onResume.
		detialAdapter.releasePlayer();
	}

	@Override
	public void onStop() {
		super.onStop();
		EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 1 is the camera: the photo is sent only if the camera actually wrote
			// cameraFile.
			case 1:
				// 发送图片
				if (cameraFile != null && cameraFile.exists())
					sendImageMessage(cameraFile.getAbsolutePath());
				break;
			// Request 100 is the gallery pick; a missing Intent or Uri is ignored.
			case 100:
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
	protected void sendPicByUri(Uri selectedImage) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// Resolves the content Uri to a file path through the DATA column; without a cursor the
		// Uri's own path is treated as a file path.
		Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			// Both null and the literal string "null" count as no image and show a centered toast.
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, "没有发现图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendImageMessage(picturePath);
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, "没有发现图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendImageMessage(file.getAbsolutePath());
		}

	}
	protected void sendImageMessage(String imagePath) {
		// The true argument asks Hyphenate to send the original image; the local file path is
		// taken from the message body before the message is sent.
		EMMessage message = EMMessage.createImageSendMessage(imagePath, true, toUserName);
		EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
		// Uploads and saves the image on the server before the Hyphenate message is sent, so the
		// save request starts first.
		getImageUrl(imageBody.getLocalUrl());
		if (message != null) {
			sendMessages(message);	
		}
	}

	private String mCompress;
	private List<String> arrayList;

	/**
	 * Compresses the image, uploads the compressed file and saves its "url" as an image letter.
	 * The caller's thread waits for the upload because the thread is joined right after start.
	 */
	private void getImageUrl(String localUrl) {
		arrayList = new ArrayList<>();
		if (localUrl != null) {
			 YasuImage.yasuoimage(localUrl);
			    mCompress=YasuImage.getFileName();
				File file = new File(mCompress);
				Map<String, Object> map = new HashMap<>();
				map.put("file", file);
				try {
					Thread uploadThread = new Thread(new Runnable() {
						@Override
						public void run() {
							result = UploadUtil.uploadFile(file, "https://www.chat-api.example/aglie-appsd/file/upload");
						}
					});
					uploadThread.start();
					uploadThread.join();
					// A failed upload returns here after one toast, so the check after the block
					// only runs when the upload returned a reply.
					if (result == null) {
						showToast("上传图片有误");
						return ;
					}else{
						JSONObject object = new JSONObject(removeBOM(result));
						String url = object.getString("url");
						arrayList.add(url);
					}
				
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}

		if (result == null) {
			showToast("上传图片有误");
		} else {
			Map<String, Object> params = new HashMap<>();
			if (arrayList != null && arrayList.size() > 0) {
				// Joins the URL list into one string without brackets: ["u1"] becomes "u1", and
				// ["u1", "u2"] would become "u1, u2".
				String  urlStr = arrayList.toString().replace("[", "").replace("]", "");
				contentType="1";
				saveChatContent(urlStr,contentType);
			}
		}

	}
	/**
	 * Posts one letter; content is plain text, an image URL or a voice URL according to
	 * contentType, and source is always "4".
	 */
	private void saveChatContent(final String  content, final String contentType) {
		dismissProgressDialog();
		String requestUrl = "https://www.chat-api.example/aglie-appsd/cms/myhPrivateMessageInfo/postSave";
		HttpRequestCallBack<BaseBean> callBack =
				new HttpRequestCallBack<BaseBean>() {
					@Override
					protected void handleResult(BaseBean responseInfo) {

						dismissProgressDialog();
						if (responseInfo.getStatus().equals("success")) {
							// Success resets the input: the edit box is cleared, the send button
							// is hidden and the plus button is shown again.
							send_content_edit.setText("");
							ask_question_send_btn.setVisibility(View.GONE);
							addBtn.setVisibility(View.VISIBLE);
							if (contentType.equals("0")) {
								sendContentData(content);
							}

							if (contentType.equals("2")) {
								// The duration is truncated to whole seconds for Hyphenate: 3.7
								// becomes 3.
								sendVoiceMessage(mAudioPath, (int) timelength);
							}
							
							// The new row uses the id, name and time returned by the server, so it
							// matches what a later history load would bring.
							PrivateLetterDetialInfo detialInfo = new PrivateLetterDetialInfo(responseInfo.getId(), content, UserUtils.getUserId(), UserUtils.getUserLogo(), "" + timelength, responseInfo.getName(), responseInfo
									.getCtime(), contentType, "0");

							msgList.add(detialInfo);
							detialAdapter.notifyDataSetChanged();	
							// setSelection is posted so it runs after the list has laid out the
							// appended row.
							chat_room_list.post(new Runnable() {
								@Override
								public void run() {
									chat_room_list.setSelection(detialAdapter.getCount());
								}
							});
							LogUtil.d("saveChatContent====success=="+"消息保存成功");
							}
						
					}

					@Override
					protected void handleError(HttpException e, String msg) {
						dismissProgressDialog();
						// Image and voice saves are posted again with the same content and type on
						// each error; a failed text save only shows the toast.
						if (contentType.equals("1")||contentType.equals("2")) {
							saveChatContent(content, contentType);
						}
						showToast("网络不给力。。");
					}
				};
			HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
			params.addBodyParameter("userId", UserUtils.getUserId());
			params.addBodyParameter("sessionId", sessionId);
			params.addBodyParameter("content", content);
			params.addBodyParameter("sendType", contentType);
			params.addBodyParameter("source", "4");
			if (timelength > 0) {
				params.addBodyParameter("length", timelength+"");
			}
			getNetWorkData2(params);
	}

	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Every incoming message from the peer reloads the whole history instead of appending
			// the single message.
			case 0:
				EMMessage emMessage = (EMMessage) msg.obj;
				messageQuestionDetial();
				break;
			}
		}
	};

	private void loginEmClient(final String content){
		// Logs in with the user's phone number; on success only the Hyphenate text is sent, and a
		// failure is only logged.
		EMClient.getInstance().login(UserUtils.getUserPhone(), "EM_PASSWORD_PLACEHOLDER", new EMCallBack() {
			@Override
			public void onSuccess() {
				Log.d("main", "登录聊天服务器成功！");
				sendContentData(content);
			}

			@Override
			public void onProgress(int i, String s) {
			}

			@Override
			public void onError(int i, String s) {
				Log.d("main", "登录聊天服务器失败！");
			}
		});
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 10000:
			// An empty result array, as from an interrupted request, counts as a refusal and shows
			// the permission toast.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				// 权限被用户同意
				if (SoftKeyboardTools.getSoftKeyboardStatus(this)) {
					SoftKeyboardTools.hideSoftKeyboard(this, send_content_edit);
				}

				ask_question__voice.setVisibility(View.GONE);
				ask_question__word.setVisibility(View.VISIBLE);
				send_content_edit.setVisibility(View.GONE);
				send_voice_button_btn.setVisibility(View.VISIBLE);
			} else {
				showToast("乐康已被禁止权限：启用录音，请打开设置找到相应权限进行开启");
				// 被用户拒绝了，如果想继续使用，可以弹窗提示用户到权限管理中打开权限。
			}
			break;
		default:
			break;

		}
	}
	private void sendContentData(String content) {
		EMMessage message = EMMessage.createTxtSendMessage(content, toUserName);
		sendMessages(message);
	}
	
	protected void sendVoiceMessage(String filePath,int length) {
		EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toUserName);
		sendMessages(message);
	}
	/**
	 * Shared by text, voice and image sends; the status callback only logs, so a failed send does
	 * not change the list.
	 */
	private void sendMessages(EMMessage message) {
          EMClient.getInstance().chatManager().sendMessage(message);
       message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
            	LogUtil.d("MyAskQuestionListActivity=========onSuccess"+"消息发出");
            }

            @Override
            public void onError(int i, String s) {
            	LogUtil.d("MyAskQuestionListActivity=========onError"+i+",,"+s);
            }

            @Override
            public void onProgress(int i, String s) {
            	LogUtil.d("MyAskQuestionListActivity=========onProgress"+i+",,"+s);
            }
        });
	}
	
}
