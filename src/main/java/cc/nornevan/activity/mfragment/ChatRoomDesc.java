/*
 * Shows a doctor's profile header inside a ViewPager page and lets the user post text or voice
 * into a chat room identified by groupid. Text goes from the send button to saveChatContent, which
 * posts it to the server; only after a "success" reply is it sent as a chat-room message. Voice
 * goes from the RecordButton into the mAudioPath and timelength fields, then to a background
 * upload. The upload result reaches upHandler on the main thread, which posts the returned url
 * through the same saveChatContent path. The like counter opens the login screen for a logged-out
 * user; otherwise it animates a heart and asks the server for a new count.
 */
package cc.nornevan.activity.mfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.easechat.mrecorder.AudioRecorder;
import cc.nornevan.activity.easechat.mrecorder.RecordButton;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.utils.LogUtil;
import cc.nornevan.activity.mactivity.LoginActivity;
import cc.nornevan.activity.mactivity.PersonHomePageActivity;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.ChatRoomDescInfo;
import cc.nornevan.activity.mbean.ChatRoomDzBean;
import cc.nornevan.activity.mbean.HomeVideoResumeInfo;
import cc.nornevan.activity.mutils.UploadUtil;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.activity.mview.chatRoomImg.NineGridTestLayout;
import cc.nornevan.activity.mview.heartanim.HeartLayout;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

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
import org.xutils.x;

/**
 * Lint's ValidFragment check is suppressed because state arrives through constructors; a fragment
 * re-created by the system through the no-argument constructor has groupid, viewPager and both
 * info fields null.
 */
@SuppressLint("ValidFragment")
public class ChatRoomDesc extends BaseFragment {
	private ViewPager viewPager;
	private HomeVideoResumeInfo resumeInfo;
	@ViewInject(R.id.doctor_position)
	private TextView doctor_position;
	@ViewInject(R.id.doctor_name)
	private TextView doctor_name;
	@ViewInject(R.id.desc_title)
	private TextView desc_title;
	@ViewInject(R.id.home_image_head)
	private RoundImageView home_image_head;
	@ViewInject(R.id.doctor_skilled)
	private TextView doctor_skilled;
	@ViewInject(R.id.content_text)
	private TextView content_text;
	@ViewInject(R.id.doctor_desc_text)
	private TextView doctor_desc_text;
	@ViewInject(R.id.bar)
	private RelativeLayout bar_rv;
	@ViewInject(R.id.btn_plus)
	private ImageView addBtn;
	@ViewInject(R.id.chat_room_zan_num)
	private TextView chat_room_zan_num;

	@ViewInject(R.id.ask_question__voice)
	private ImageView ask_question__voice;
	@ViewInject(R.id.ask_question__word)
	private ImageView ask_question__word;
	@ViewInject(R.id.ask_question_send_btn)
	private TextView ask_question_send_btn;
	@ViewInject(R.id.baoming_xuzhi)
	private TextView baoming_xuzhi;
	@ViewInject(R.id.baoming_xuzhi_content)
	private TextView baoming_xuzhi_content;
	@ViewInject(R.id.send_voice_button_btn)
	private RecordButton send_voice_button_btn;
	@ViewInject(R.id.send_content_edit)
	private EditText send_content_edit;
	@ViewInject(R.id.jianjie_text)
	private TextView jianjie_text;
	@ViewInject(R.id.layout_nine_grid)
	private NineGridTestLayout layout_nine_grid;
	@ViewInject(R.id.chat_room_desc_content)
	private TextView chat_room_desc_content;
	@ViewInject(R.id.blue_view)
	private View blue_view;
	@ViewInject(R.id.heart_layout)
	private HeartLayout heart_layout;
	/**
	 * Chat room id, used as the recipient of every EMMessage and as the groupid body parameter of
	 * each post.
	 */
	private String groupid;
	private String userType = "0";
	private String hideShow = "0";
	private String bannedFlag = "0";
	private String communityAdmin;
	/**
	 * Filled by setHeadValue and handed to PersonHomePageActivity when the avatar is tapped; null
	 * if no header info was set.
	 */
	String toUserId;
	String doctorName;
	private List<String> mList = new ArrayList<String>();

	/**
	 * Only the first element is read, by getDzCount, as the id of the like request.
	 */
	private List<ChatRoomDescInfo> chatRoomDescInfo;

	/**
	 * Sets groupid and the like list but leaves resumeInfo null, so setHeadValue fills no header
	 * fields.
	 */
	public ChatRoomDesc(String groupid,
			ViewPager view_pager,
			List<ChatRoomDescInfo> chartRoomDescList) {
		this.groupid = groupid;
		this.viewPager = view_pager;
		this.chatRoomDescInfo = chartRoomDescList;
	}

	public ChatRoomDesc() {
		super();
	}

	/**
	 * Sets the header info only; with chatRoomDescInfo null, getDzCount returns before any
	 * request.
	 */
	public ChatRoomDesc(ViewPager viewPager, HomeVideoResumeInfo info) {
		this.viewPager = viewPager;
		this.resumeInfo = info;

	}

	/**
	 * Null input leaves every view and the doctorName and toUserId fields untouched.
	 */
	private void setHeadValue(HomeVideoResumeInfo detialInfo) {

		if (detialInfo != null) {
			doctorName = detialInfo.getName();
			toUserId = detialInfo.getToUserId();
			desc_title.setText(detialInfo.getTitle());
			x.image().bind(home_image_head, detialInfo.getLogo(),
					BaseActivity.config);
			doctor_name.setText(doctorName);
			doctor_position.setText(detialInfo.getName());
			doctor_skilled.setText("擅长:  " + detialInfo.getSkilled());
			doctor_desc_text.setText("简介:  " + detialInfo.getIntro());
			content_text.setText(detialInfo.getContent());
			// This second write to doctor_position replaces the name set above, so the view ends
			// up showing hospital and job title.
			doctor_position.setText(detialInfo.getHospital() + "      "
					+ detialInfo.getJobTitle());
		}

	}

	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	protected View setConentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.chart_room_desc_frag, null);
		return mView;
	}

	@Override
	protected void findViews(View view) {
		// The @ViewInject fields must already be bound here, since each is dereferenced; the
		// header is filled only after the unused bars are hidden.
		bar_rv.setVisibility(View.GONE);
		addBtn.setVisibility(View.GONE);
		chat_room_zan_num.setVisibility(View.VISIBLE);
		baoming_xuzhi.setVisibility(View.GONE);
		baoming_xuzhi_content.setVisibility(View.GONE);
		setHeadValue(resumeInfo);
	}

	private void getIntentData() {
		layout_nine_grid.setIsShowAll(true);
		layout_nine_grid.setUrlList(mList);
		layout_nine_grid.setBaseActivity(mAct);
	}

	/**
	 * Send type of the current post: "0" for text, "2" for voice (set in upHandler); handleError
	 * also retries type "1".
	 */
	private String contentType;
	/**
	 * Shared by all posts: true while a single retry is in flight, cleared by any success or by
	 * the second failure.
	 */
	private boolean postRetried;

	@Override
	protected void setListener() {
		ask_question_send_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = send_content_edit.getText().toString().trim();
				// The emptiness check applies only on the logged-in path; without a chat login,
				// loginEmClient gets the trimmed text as is.
				if (EMClient.getInstance().isLoggedInBefore()) {
					if (!TextUtils.isEmpty(content)) {
						contentType = "0";
						saveChatContent(content, contentType);
					}
				} else {
					loginEmClient(content);

				}

			}
		});
		chat_room_zan_num.setOnClickListener(this);
		ask_question__voice.setOnClickListener(this);
		ask_question__word.setOnClickListener(this);
		send_content_edit.setOnClickListener(this);
		send_voice_button_btn.setAudioRecord(new AudioRecorder());
		send_voice_button_btn.setRecordListener(new RecordButton.RecordListener() {
			@Override
			public void recordEnd(String filePath, float recodeTime) {
				// The path and length are parked in fields because the runnable takes no
				// arguments; it copies them as soon as it starts.
				timelength = recodeTime;
				mAudioPath = filePath;
				new Thread(runnable).start();

			}
		});
		home_image_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent personAlIntent = new Intent(context, PersonHomePageActivity.class);
				personAlIntent.putExtra("userNickName", doctorName);
				personAlIntent.putExtra("userId", toUserId);
				context.startActivity(personAlIntent);
			}
		});
	}

	private void saveChatContent(final String content, final String contentType) {
		// The fields are copied now so that the callback and any retry use this post's recording,
		// even if a newer one overwrites the fields meanwhile.
		final String audioPath = mAudioPath;
		final float audioLength = timelength;
		mAct.dismissProgressDialog();
		String requestUrl = "http://www.health-portal.example/aglie-appsd/cms/myhChatGroupsInfo/postSave";

		HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {

			@Override
			protected void handleResult(BaseBean responseInfo) {
				mAct.dismissProgressDialog();
				postRetried = false;
				if (responseInfo.getStatus().equals("success")) {
					send_content_edit.setText("");
					Intent chatIntent = new Intent("chatRoomDesc");
					mAct.sendBroadcast(chatIntent);
					viewPager.setCurrentItem(0);
					// The parameter, not the field, decides the message kind; type "1" is saved on
					// the server but sends no chat message here.
					if (contentType.equals("0")) {
						sendContentData(content);
					}
					if (contentType.equals("2")) {
						sendVoiceMessage(audioPath, (int) audioLength);
					}
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				mAct.dismissProgressDialog();
				// Types "1" and "2" re-post once with the same arguments straight away. Text ("0")
				// only shows the toast.
				if (!postRetried && (contentType.equals("1") || contentType.equals("2"))) {
					postRetried = true;
					// saveChatContent reads mAudioPath and timelength from the fields, so the
					// captured values are restored before the re-post.
					mAudioPath = audioPath;
					timelength = audioLength;
					saveChatContent(content, contentType);
				} else {
					postRetried = false;
				}
				// Runs after either branch, so a voice post that fails twice shows the toast
				// twice, once per failure.
				showToast("网络不给力。。");
			}

		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
				requestUrl, callBack);

		params.addBodyParameter("userId", UserUtils.getUserId());
		params.addBodyParameter("groupid", groupid);
		params.addBodyParameter("groupType", "4");
		params.addBodyParameter("content", content);

		params.addBodyParameter("sendType", contentType);
		params.addBodyParameter("userType", communityAdmin);
		params.addBodyParameter("hideShow", hideShow);
		params.addBodyParameter("toId", "");
		// Reads the field, which keeps the last recording's length, so any post after a recording
		// also carries a length.
		if (timelength > 0.0f) {
			params.addBodyParameter("length", timelength + "");
		}
		mAct.getNetWorkData2(params);
	}

	/**
	 * On success the text goes straight to the chat room, without the server post that
	 * saveChatContent makes. A failure is logged and shown as a toast.
	 */
	private void loginEmClient(final String content) {
		EMClient.getInstance().login(UserUtils.getUserPhone(), "EM_PASSWORD_PLACEHOLDER",
				new EMCallBack() {

					// 登陆成功后，发送消息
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
						mAct.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showToast("登录聊天服务器失败！");
							}
						});
					}
				});
	}

	private void sendContentData(String content) {
		// groupid is the recipient, and ChatType.ChatRoom makes the message go to the room rather
		// than to a single user.
		EMMessage message = EMMessage.createTxtSendMessage(content, groupid);
		message.setChatType(EMMessage.ChatType.ChatRoom);
		sendMessages(message);
	}

	protected void sendVoiceMessage(String filePath, int length) {
		EMMessage message = EMMessage.createVoiceSendMessage(filePath, length,
				groupid);
		message.setChatType(EMMessage.ChatType.ChatRoom);
		sendMessages(message);

	}

	// 发送消息
	private void sendMessages(EMMessage message) {
		// The delivery result only reaches the log; the UI is never told whether the message went
		// out.
		EMClient.getInstance().chatManager().sendMessage(message);
		message.setMessageStatusCallback(new EMCallBack() {
			@Override
			public void onSuccess() {
				LogUtil.d("ChatRoomDesc=========onSuccess消息发出");
			}

			@Override
			public void onError(int i, String s) {
				LogUtil.d("MyAskQuestionListActivity=========onError" + i + ",,"
						+ s);

			}

			@Override
			public void onProgress(int i, String s) {
				LogUtil.d("MyAskQuestionListActivity=========onProgress" + i
						+ ",," + s);

			}
		});
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_room_zan_num:
			// A logged-out user is sent to LoginActivity with no heart animation and no count
			// request.
			if (!UserUtils.isLogin()) {
				Intent loginIntent = new Intent(mAct, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				heart_layout.addFavor();
				getDzCount();
			}
			break;
		default:
			break;
		}
	}

	private String mAudioPath;
	private float timelength;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the fragment; messages come from runnable.
	 */
	private Handler upHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 111:
				try {
					contentType = "2";
					// msg.obj is {server reply, audio path, length} as packed by runnable; the
					// path and length go back into the fields for saveChatContent.
					Object[] upload = (Object[]) msg.obj;
					mAudioPath = (String) upload[1];
					timelength = (Float) upload[2];
					JSONObject json = new JSONObject(
							removeBOM((String) upload[0]));
					String content = json.getString("url");
					saveChatContent(content, contentType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1111:
				Toast.makeText(mAct, "失败！", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	/**
	 * Strips leading "\n" characters and nothing else. Null or empty input comes back as is.
	 * Example: "\n{..}" gives "{..}". Two leading newlines, as in "\n\n{..}", also give "{..}".
	 */
	public static final String removeBOM(String data) {
		if (TextUtils.isEmpty(data)) {
			return data;
		}
		if (data.startsWith("\n")) {
			String data2 = data.substring(1);
			if (data2.startsWith("\n")) {
				data = data2.replaceFirst("^\n+", "");
			} else {
				data = data2;
			}
		}
		return data;
	}

	/**
	 * Runs on a fresh thread for each finished recording, because the upload blocks.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			String RequestURL = "http://www.health-portal.example/aglie-appsd/file/upload";
			String audioPath = mAudioPath;
			float audioLength = timelength;
			File file = new File(audioPath);
			Map<String, File> files = new HashMap<String, File>();
			files.put("file", file);
			String answer = UploadUtil.uploadFile(file, RequestURL);
			// A null reply from the upload counts as failure and is reported as message 1111,
			// which shows a toast.
			if (answer != null) {
				upHandler.obtainMessage(111, new Object[] { answer, audioPath, audioLength }).sendToTarget();
			} else {
				upHandler.obtainMessage(1111).sendToTarget();
			}
		}
	};

	private void getDzCount() {
		// Returns silently when the fragment was built without the like list.
		if (chatRoomDescInfo == null) {
			return;
		}
		String requestUrl = "http://www.health-portal.example/aglie-appsd/cms/myhChatGroups/postAddCount";

		HttpRequestCallBack<ChatRoomDzBean> callBack = new HttpRequestCallBack<ChatRoomDzBean>() {

			@Override
			protected void handleResult(ChatRoomDzBean responseInfo) {
				if (responseInfo.getStatus().equals("success")) {
					String dzCount = responseInfo.getCount();
					// The label shows the server's count as it arrives rather than adding one
					// locally.
					chat_room_zan_num.setText(dzCount);
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				if (msg != null) {
					mAct.showToast(msg);
				} else {
					showToast(mAct.getString(R.string.request_timeout));
				}
			}

		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST,
				requestUrl, callBack);

		// Expects a non-empty list; get(0) on an empty one throws IndexOutOfBoundsException.
		params.addBodyParameter("id", chatRoomDescInfo.get(0).getId());
		mAct.getNetWorkData2(params);
	}
}
