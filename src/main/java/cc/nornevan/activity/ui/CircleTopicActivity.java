/*
 * Shows one medical-circle topic and its paged replies, and lets a logged-in user reply to the
 * topic or to one reply with text, voice or a picture. The topic arrives as a serialized extra and
 * is wrapped as a ReplyMedcirMessageView. That view is always put at index 0 of mMsgViews, the
 * list the adapter draws. Replies are fetched 20 per page and appended to that list by
 * ToloadDedicatedConsultActivityResponseHandler. A successful send reloads from page one. The
 * input hint decides the target: an empty hint replies to the topic, and a non-empty hint replies
 * to the message whose list position is stored as the input's tag.
 */
package cc.nornevan.activity.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.CircleTopic_ListView_Adapter;
import cc.nornevan.activity.bean.MessageEntity;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.engine.CircleToplicReplyEngine;
import cc.nornevan.activity.engine.ImageSwitcherDialogEngine;
import cc.nornevan.activity.engine.MessageDispatcherEngine;
import cc.nornevan.activity.engine.MessageRecordEngine;
import cc.nornevan.activity.enumerate.MESSAGE_TYPE;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.medicalCircle.MedicalCircleTitleView;
import com.myh.vo.medicalCircle.ReplyMedcirMessageView;
import com.susie.audiocollectpro.helper.AudioCollectHelper;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.tandong.bottomview.view.BottomView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 名医圈话题
 * 
 */
public class CircleTopicActivity extends MingYiActivity {
	private TextView mTvSend;
	private EditText mEtContent;
	private PullToRefreshScrollView mPrsvView;
	private ImageView mIvText;
	private ImageView mIvPicture;
	private ImageView mIvMic;
	private ImageView mIvSpeak;
	private CustomListView mClvView;
	private UserInfo mUserInfo = null;
	/**
	 * One-based page number of the last reply page requested; the request offset is derived from
	 * it as (mCutPage - 1) * 20.
	 */
	private int mCutPage = 1;
	/**
	 * Last page body the server returned; pull-up compares its total page count with mCutPage to
	 * decide whether another page exists.
	 */
	private PagerView<ReplyMedcirMessageView> mCutPagerView = new PagerView<ReplyMedcirMessageView>();
	/**
	 * Backing list shared with the adapter: the topic itself at index 0, followed by replies in
	 * the order the pages arrived.
	 */
	private List<ReplyMedcirMessageView> mMsgViews = new ArrayList<ReplyMedcirMessageView>();
	private List<MessageEntity> mEntities = new ArrayList<MessageEntity>();
	/**
	 * Current input mode; changeMessageStatus reads it to choose which input controls are visible.
	 */
	private MESSAGE_TYPE mCutType = MESSAGE_TYPE.text;
	private MessageRecordEngine mMesRecEngine;
	private AudioCollectHelper mHelper;
	private ImageSwitcherDialogEngine mDialogEngine;
	private CircleToplicReplyEngine mReplyEngine;
	private MedicalCircleTitleView mCircleTitleView;
	private ReplyMedcirMessageView mTopicView;
	private CircleTopic_ListView_Adapter mAdapter;
	/**
	 * Message code the handler reacts to by giving the text input focus; it is always posted with
	 * a 500 ms delay.
	 */
	private static final int CONSULT_LIST_FULLSCROLL_BOTTOM = 0; // 输入框获取焦点
	/**
	 * Intent extra key under which the caller must put the MedicalCircleTitleView;
	 * loadDataAndShowUi reads it without a null check.
	 */
	public static final String CIRCLETOPIC_SERIALIZABLE_TAG = "circletopic_serializable_tag";
	private int mPrePosition;
	
	
	private BottomView bottomView;

	/**
	 * The order matters: initView finds the views that loadDataAndShowUi passes to the adapter,
	 * and registerListener needs the title manager that initView creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.circle_topic_layout);
		mApplication.addAct(this);
		initView();
		loadDataAndShowUi();
		registerListener();
	}
	/**
	 * Reloads from the first page. It resets the list to just the topic, and the response handler
	 * appends page one to it.
	 */
	private void toRefresh() {
		mCutPage = 1;
		mMsgViews.clear();
		mMsgViews.add(mTopicView);
		// With mCutPage reset to 1 the offset is 0, so this always requests the first 20 replies
		// of this topic.
		String send_id = String
				.format("http://203.0.113.10:8066/myh/circle/pageReplyMedcirMessage?start=%d&titleId=%d&limit=20",
						(mCutPage - 1) * 20,
						mCircleTitleView.getId());
		mClient.get(send_id, new ToloadDedicatedConsultActivityResponseHandler());
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(this,
				getString(R.string.circle_published_topic_title),
				R.drawable.mingyi_top_title_back_normal,
				R.drawable.mingyi_circle_topic_right_icon,
				TitleBarManager.DISPLAY_MODE.displayAll);
		mTitleManager.getTvTitle().setText(
				getString(R.string.circletopic_title_text));
		mClvView = (CustomListView) this
				.findViewById(R.id.clv_circle_topic_view);
		mPrsvView = (PullToRefreshScrollView) this
				.findViewById(R.id.prsv_reserve_visits_view);
		mIvMic = (ImageView) this
				.findViewById(R.id.iv_expert_treatment_details_consult_mic);
		mIvText = (ImageView) this
				.findViewById(R.id.iv_expert_treatment_details_consult_text);
		mIvPicture = (ImageView) this
				.findViewById(R.id.iv_expert_treatment_details_consult_picture);
		mEtContent = (EditText) this
				.findViewById(R.id.et_expert_treatment_details_consult_content);
		mIvSpeak = (ImageView) this
				.findViewById(R.id.iv_expert_treatment_details_consult_speak);
		mTvSend = (TextView) this
				.findViewById(R.id.tv_expert_treatment_details_consult_send);

	}

	/**
	 * Recording, picture and reply engines are built only for a logged-in user. Rebuilding them on
	 * each resume picks up a login made in PatientRegisterActivity, and the adapter gets the new
	 * audio helper.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 登录后初始化录音、图片和回复引擎
		if (isLogin()) {
			mUserInfo = mApplication.getUserInfo();
			mMesRecEngine = new MessageRecordEngine(this, mIvSpeak,
					String.valueOf(mUserInfo.getId()));
			mHelper = mMesRecEngine.getHelper();
			mAdapter.setHelper(mHelper);
			mAdapter.notifyDataSetChanged();

			mDialogEngine = new ImageSwitcherDialogEngine(this,
					String.valueOf(mUserInfo.getId()));
			mReplyEngine = new CircleToplicReplyEngine(this, mUserInfo);
			mMesRecEngine
					.setOnUploadingVoiceStatusListener(new DetailsConsultUploadingVoiceStatusListener());
			mDialogEngine
					.setOnUploadingPictureStatusListener(new DetailsConsultUploadingPictureStatusListener());
			// Replaces the login-redirect click listener set in registerListener, because onResume
			// runs after onCreate.
			mIvPicture.setOnClickListener(mDialogEngine);
		}
	}

	/**
	 * Builds the topic row from the extra, installs the adapter over mMsgViews, then requests the
	 * first reply page.
	 */
	@Override
	public void loadDataAndShowUi() {
		mCircleTitleView = (MedicalCircleTitleView) getIntent()
				.getSerializableExtra(CIRCLETOPIC_SERIALIZABLE_TAG);
		mTopicView = new ReplyMedcirMessageView();
		mTopicView.setReplyMessageType(mCircleTitleView.getMessageType());
		mTopicView.setReplyMessage(mCircleTitleView.getMessage());
		mTopicView.setReplyTime(mCircleTitleView.getCreateTime());
		mTopicView.setReplyUserId(mCircleTitleView.getUserId());
		mTopicView.setReplyUserImg(mCircleTitleView.getUserHeadImg());
		mTopicView.setReplyUserName(mCircleTitleView.getUserName());
		mTopicView.setReplyType(0);
		mTopicView.setTitleId(mCircleTitleView.getId());
		mMsgViews.clear();
		mMsgViews.add(mTopicView);
		// The adapter holds the same mMsgViews list, so later additions appear after
		// notifyDataSetChanged. mHelper is still null on first creation and is supplied later
		// through setHelper in onResume.
		mAdapter = new CircleTopic_ListView_Adapter(this,
				mCircleTitleView.getTitle(), mEtContent, mMsgViews, mLoader,
				mClvView, mHelper);
		

		//点击列表中的At图片
		mAdapter.setOnAtReplayClickListener(new CircleTopic_ListView_Adapter.OnAtReplayClickListener(){
			@Override
			public void onReplay() {
				// Acts only when not already in text mode. It switches the controls back to text,
				// then focuses the input half a second later.
				if (mCutType != MESSAGE_TYPE.text) {
					mCutType = MESSAGE_TYPE.text;
					changeMessageStatus();
					MingYiTools.getFocus(mEtContent);
					handler.sendMessageDelayed(
							handler.obtainMessage(CONSULT_LIST_FULLSCROLL_BOTTOM), 500);
				}
			}});
		mClvView.setAdapter(mAdapter);

		// mCutPage is still 1 here, so the first load uses offset 0.
		String send_id = String
				.format("http://203.0.113.10:8066/myh/circle/pageReplyMedcirMessage?start=%d&titleId=%d&limit=20",
						(mCutPage - 1) * 20,
						mCircleTitleView.getId());
		
		mClient.get(send_id, new ToloadDedicatedConsultActivityResponseHandler());

	}

	/**
	 * Also sets a login check on the picture and mic buttons, so an anonymous user is sent to
	 * registration instead of recording or picking an image.
	 */
	@Override
	public void registerListener() {
		mTitleManager.getIvRight().setOnClickListener(
				rightBtnClickListener());
		mPrsvView.setOnRefreshListener(new RefreshListener());
		mIvMic.setOnClickListener(new DetailsConsultMicClickListener());
		mIvText.setOnClickListener(new DetailsConsultTextClickListener());
		mTvSend.setOnClickListener(new DetailsConsultSendMesClickListener());
		mEtContent.setOnClickListener(new DetailsConsultContentClickListener());
		mClvView.setOnItemClickListener(new DetailsConsultItemClickListener());
		mIvPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!isLogin()){
					startActivity(new Intent(context,PatientRegisterActivity.class));
				}
			}
		});
		mIvMic.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning true consumes the touch when logged out so nothing else acts on it;
				// false lets normal handling continue.
				if(!isLogin()){
					startActivity(new Intent(context,PatientRegisterActivity.class));
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 右上角按钮事件
	 * 
	 * @return
	 */
	private View.OnClickListener rightBtnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showBottomView();
			}
		};
	}
    
	/**
	 * 显示底部view
	 */
	private void showBottomView(){
		// A new bottom sheet is inflated each time the title bar's right icon is pressed; its OK
		// button opens the report confirmation.
		bottomView = new BottomView(
				context, R.style.BottomViewTheme_Defalut,R.layout.circle_topic_popwindow_layout);
		bottomView.setAnimation(R.style.BottomToTopAnim);//动画效果
		
		bottomView.showBottomView(true);//显示
		//确定事件
		bottomView.getView().findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showAlertDialog();
				bottomView.dismissBottomView();
			}
		});
		//取消事件
		bottomView.getView().findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View arg0) {
				bottomView.dismissBottomView();
			}
		});
	}
	/**
	 * 显示弹出框布局
	 */
	private void showAlertDialog(){
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown and would overwrite an earlier setContentView.
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.circle_view_report_dialog);
		TextView tv = (TextView)window.findViewById(R.id.tv_content);
		tv.setText("确认举报当前内容");
		// 为确认按钮添加事件,执行举报操作
		Button ok = (Button)window.findViewById(R.id.btnOK);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {			
				// A logged-out user is sent to registration. Otherwise only a success toast is
				// shown, and both paths close the dialog.
				if(!isLogin()){
					startActivity(new Intent(context,PatientRegisterActivity.class));
					dlg.cancel();
				}else{
					Toast.makeText(CircleTopicActivity.this, "举报成功！", Toast.LENGTH_LONG).show();
					dlg.cancel();
				}
			}
		});
		Button cancel = (Button)window.findViewById(R.id.btnCancle);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * The audio helper is stopped and all pending HTTP requests cancelled. Any exception there is
	 * ignored, so the activity is always removed from the application's list.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (mHelper != null) {
				mHelper.stop();
			}
			mClient.cancelAllRequests(true);
		} catch (Exception e) {

		}
		mApplication.removeAct(CircleTopicActivity.this);
	}

	/**
	 * 改变输入状态
	 */
	private void changeMessageStatus() {
		// Text mode shows the mic toggle and the edit box. Voice mode shows the keyboard toggle
		// and the hold-to-speak button. Picture mode leaves the controls unchanged.
		if (mCutType == MESSAGE_TYPE.text) {
			mIvMic.setVisibility(View.VISIBLE);
			mIvText.setVisibility(View.GONE);

			mEtContent.setVisibility(View.VISIBLE);

			mIvSpeak.setVisibility(View.GONE);
		} else if (mCutType == MESSAGE_TYPE.voice) {
			mIvMic.setVisibility(View.GONE);
			mIvText.setVisibility(View.VISIBLE);

			mEtContent.setVisibility(View.GONE);

			mIvSpeak.setVisibility(View.VISIBLE);
		} else if (mCutType == MESSAGE_TYPE.picture) {

		}
	}

	/**
	 * 发送图片消息
	 * 
	 * @param picturePath
	 */
	private void sendPictureMsg(String picturePath) {
	}

	public void sendVoiceMsg(String voicePath, int duration) {
	}

	/**
	 * Forwards picked-image results to the picture engine, which then calls back through
	 * DetailsConsultUploadingPictureStatusListener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mDialogEngine.onActivityResult(requestCode, resultCode, data);
	}

	private final class DetailsConsultItemClickListener implements
			AdapterView.OnItemClickListener {
		/**
		 * Tapping a row in voice mode returns to text mode and clears the hint, so the next send
		 * goes to the topic rather than to a reply.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mCutType == MESSAGE_TYPE.voice) {
				mEtContent.setHint("");
				mCutType = MESSAGE_TYPE.text;
				changeMessageStatus();
				SoftKeyboardTools.changeSoftKeyboard(context);
			}
		}
	}

	private final class DetailsConsultContentClickListener implements
			View.OnClickListener {
		/**
		 * Focuses the input 500 ms after it is tapped.
		 */
		@Override
		public void onClick(View v) {
			handler.sendMessageDelayed(
					handler.obtainMessage(CONSULT_LIST_FULLSCROLL_BOTTOM), 500);
		}

	}

	// 发送消息
	private final class DetailsConsultSendMesClickListener implements
			View.OnClickListener {
		/**
		 * Sends only non-empty text while in text mode, and clears the box first. An empty or null
		 * hint posts a reply to the topic owner. Otherwise the tag holds the list position of the
		 * reply being answered, for example tag 3 selects mMsgViews.get(3).
		 */
		@Override
		public void onClick(View v) {
			if(!isLogin()){
				startActivity(new Intent(context,PatientRegisterActivity.class));
				return;
			}
			String content = mEtContent.getText().toString();
			if (!TextUtils.isEmpty(content) && mCutType == MESSAGE_TYPE.text) {
				mEtContent.setText("");
				// 有提示文字时为回复
				if (mEtContent.getHint() == null
						|| "".equals(mEtContent.getHint().toString())) {
					mReplyEngine.sendTextMessage(content,
							String.valueOf(mCircleTitleView.getUserId()),
							mCircleTitleView.getId(),
							new SendMessageResponseHandler());
				} else {
					int position = (Integer) mEtContent.getTag();
					ReplyMedcirMessageView rpMsg = mMsgViews.get(position);
					mReplyEngine.sendAtTextMessage(rpMsg, content,
							mCircleTitleView.getId(),
							new SendMessageResponseHandler());
				}

			}
		}
	}

	/**
	 * Switching to voice hides the keyboard so the hold-to-speak button is reachable.
	 */
	private final class DetailsConsultMicClickListener implements
			View.OnClickListener {
		@Override
		public void onClick(View v) {
			mCutType = MESSAGE_TYPE.voice;
			changeMessageStatus();
			SoftKeyboardTools.hideSoftKeyboard(context, mEtContent);
		}
	}

	/**
	 * Switching back to text toggles the keyboard and focuses the input after 500 ms.
	 */
	private final class DetailsConsultTextClickListener implements
			View.OnClickListener {
		@Override
		public void onClick(View v) {
			mCutType = MESSAGE_TYPE.text;
			changeMessageStatus();
			SoftKeyboardTools.changeSoftKeyboard(context);
			handler.sendMessageDelayed(
					handler.obtainMessage(CONSULT_LIST_FULLSCROLL_BOTTOM), 500);
		}
	}

	/**
	 * 列表刷新监听
	 */
	private final class RefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ScrollView> {
		/**
		 * Pull-down clears the list down to the topic and redraws before requesting page one, so
		 * stale replies are not shown while it loads.
		 */
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			mCutPage = 1;
			mMsgViews.clear();
			mMsgViews.add(mTopicView);
			mAdapter.notifyDataSetChanged();
			String send_id = String
					.format("http://203.0.113.10:8066/myh/circle/pageReplyMedcirMessage?start=%d&titleId=%d&limit=20",
							(mCutPage - 1) * 20,
							mCircleTitleView.getId());
			
			mClient.get(send_id,
					new ToloadDedicatedConsultActivityResponseHandler());
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			// Stops when the last known total page count is already reached. For example, with 3
			// total pages, the pull from page 2 fetches page 3 at offset 40, and the next pull
			// shows the toast.
			if (mCutPagerView != null
					&& mCutPagerView.getTotalPage() <= mCutPage) {
				Toast.makeText(context, "没有更多了!", Toast.LENGTH_SHORT).show();
				mPrsvView.onRefreshComplete();
				return;
			}
			mCutPage++;
			int mNextPageStart = (mCutPage - 1) * 20;
			mClient.get(String.format("http://203.0.113.10:8066/myh/circle/pageReplyMedcirMessage?start=%d&titleId=%d&limit=20",
					mNextPageStart, mCircleTitleView.getId()),
					new ToloadDedicatedConsultActivityResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// Undoes the page increment on failure, so the next pull-up asks for
							// the same page again.
							mCutPage--;
							super.onFailure(statusCode, headers, responseString, throwable);
						}
					});
		}

	}

	/**
	 * 接收消息状态监听
	 */
	private final class DetailsConsultReceiveMessageStatusListener implements
			MessageDispatcherEngine.OnReceiveMessageStatusListener {
		/**
		 * Collects sent and received message entities into mEntities; a history batch is ignored.
		 */
		@Override
		public void onReceiveMessage(MessageEntity entity) {
			mEntities.add(entity);
		}

		@Override
		public void onSendMessage(MessageEntity entity) {
			mEntities.add(entity);
		}

		@Override
		public void onHistoryMessage(List<MessageEntity> entitys) {

		}
	}

	private final class DetailsConsultUploadingPictureStatusListener implements
			ImageSwitcherDialogEngine.OnUploadingPictureStatusListener {
		@Override
		public void onStart() {

		}

		/**
		 * Once an image upload succeeds, the same hint rule as text sending decides between a
		 * topic reply and an @-reply to the row stored in the input's tag.
		 */
		@Override
		public void onSuccess(String picturePath) {
			// 发送一条带有图片的话题或者回复
			if (mEtContent.getHint() == null
					|| "".equals(mEtContent.getHint().toString())) {
				mReplyEngine.sendImgMessage(picturePath,
						String.valueOf(mCircleTitleView.getUserId()),
						mCircleTitleView.getId(),
						new SendMessageResponseHandler());
			} else {
				int position = (Integer) mEtContent.getTag();
				ReplyMedcirMessageView rpMsg = mMsgViews.get(position);
				mReplyEngine.sendAtImgMessage(rpMsg, picturePath,
						mCircleTitleView.getId(),
						new SendMessageResponseHandler());
			}
		}

		@Override
		public void onFailure(int errCode, String errMsg, Exception e) {
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
		}
	}

	private final class DetailsConsultUploadingVoiceStatusListener implements
			MessageRecordEngine.OnUploadingVoiceStatusListener {
		@Override
		public void onStart() {

		}

		@Override
		public void onDisplay() {

		}

		@Override
		public void onDismiss() {
		}

		@Override
		public void onFailure(int errCode, String errMsg, Exception e) {

		}

		@Override
		public void onFinish() {

		}

		/**
		 * Once a voice upload succeeds, the recording path and duration are sent with the same
		 * hint rule: topic reply when the hint is empty, otherwise an @-reply to the tagged row.
		 */
		@Override
		public void onSuccess(String voicePath, int duration) {
			// 发送一条带有语音的话题或者回复
			if (mEtContent.getHint() == null
					|| "".equals(mEtContent.getHint().toString())) {
				mReplyEngine.sendVoiceMessage(voicePath,
						String.valueOf(mCircleTitleView.getUserId()),
						mCircleTitleView.getId(),
						new SendMessageResponseHandler());
			} else {
				int position = (Integer) mEtContent.getTag();
				ReplyMedcirMessageView rpMsg = mMsgViews.get(position);
				mReplyEngine.sendAtVoiceMessage(rpMsg, voicePath,
						mCircleTitleView.getId(),
						new SendMessageResponseHandler());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
		}
	}

	/**
	 * 消息响应
	 */
	private class SendMessageResponseHandler extends TextHttpResponseHandler {

		/**
		 * Failures are only logged; the typed text was already cleared when sending.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Logger.i("Alder", "失败了:" + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			Logger.i("Alder", "成功了:");
			// Reloads the whole thread from page one so the new reply appears. Clearing the hint
			// makes the following send target the topic again.
			toRefresh();
			mEtContent.setHint("");

		}
	}

	/**
	 * 处理列表响应
	 */
	private class ToloadDedicatedConsultActivityResponseHandler extends
			TextHttpResponseHandler {
		/**
		 * Each list request shows the shared progress dialog unless it is already visible;
		 * onFinish hides it and ends the pull-to-refresh animation.
		 */
		@Override
		public void onStart() {
			super.onStart();
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Logger.i("Alder", "出错了:" + throwable.getMessage());
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// A JSON parse failure leaves responseModel null. The list is then redrawn unchanged
			// and onFinish still runs.
			ResponseModel<PagerView<ReplyMedcirMessageView>> responseModel = null;
			try {
				responseModel = mGson
					.fromJson(
							responseString,
							new TypeToken<ResponseModel<PagerView<ReplyMedcirMessageView>>>() {
							}.getType());
			} catch (JsonParseException e) {
				Logger.i("Alder", "列表解析失败:" + e.getMessage());
			}
			if (responseModel == null) {
				mAdapter.notifyDataSetChanged();
				return;
			}
			// Only status 200 appends data. Any other status shows the server's message text as a
			// toast.
			if (responseModel.getStatus() == 200) {
				PagerView<ReplyMedcirMessageView> body = responseModel.getBody();
				if (body != null) {
					// Stored even when its list is empty, so the total page count stays current
					// for the next pull-up check.
					mCutPagerView = body;
					List<ReplyMedcirMessageView> views = body.getList();
					if (views != null && views.size() > 0) {
						mMsgViews.addAll(views);
					}
				}
				Logger.i("Alder", "列表请求成功" + mMsgViews.size());
			} else {
				Toast.makeText(context, responseModel.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFinish() {
			super.onFinish();

			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mPrsvView.onRefreshComplete();
		}
	}
		ReplyMedcirMessageView re = new ReplyMedcirMessageView();
		/**
		 * Runs on the main thread, so the delayed focus requests from the listeners above can
		 * touch the EditText directly.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case CONSULT_LIST_FULLSCROLL_BOTTOM:
					// 输入框获取焦点
					mEtContent.setFocusable(true);
					mEtContent.setFocusableInTouchMode(true);
					mEtContent.requestFocus();
					break;
				}
			};
		};
		
}
