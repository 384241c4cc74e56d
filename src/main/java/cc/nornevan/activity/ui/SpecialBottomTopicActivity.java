/*
 * Shows one medical-circle topic with its paged replies and a bottom input bar for answering by
 * text, voice or picture. onCreate builds the views, turns the intent's SpecialLvItems into a
 * first list row, fetches the first reply page and wires the listeners. onResume, only when logged
 * in, creates the voice, picture and reply engines, whose upload callbacks post the replies. Every
 * list load goes through ToloadDedicatedConsultActivityResponseHandler, which appends a server
 * page to mMsgViews, the list shared with the adapter, and every successful send reloads from page
 * one. mCutType decides which input widgets are visible, and a non-empty EditText hint turns a
 * send from an answer to the topic into an answer to one reply.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.SpecialTopic_ListView_Adapter;
import cc.nornevan.activity.adapter.SpecialTopic_ListView_Adapter.OnAtReplayClickListener;
import cc.nornevan.activity.bean.SpecialLvItems;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.engine.CircleToplicReplyEngine;
import cc.nornevan.activity.engine.ImageSwitcherDialogEngine;
import cc.nornevan.activity.engine.ImageSwitcherDialogEngine.OnUploadingPictureStatusListener;
import cc.nornevan.activity.engine.MessageRecordEngine;
import cc.nornevan.activity.engine.MessageRecordEngine.OnUploadingVoiceStatusListener;
import cc.nornevan.activity.enumerate.MESSAGE_TYPE;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshBase.OnRefreshListener2;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.medicalCircle.ReplyMedcirMessageView;
import com.susie.audiocollectpro.helper.AudioCollectHelper;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.tandong.bottomview.view.BottomView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * @Description: 话题详情的详情界面（最外层）
 * 
 */
public class SpecialBottomTopicActivity extends MingYiActivity {

	
	/**
	 * The what code of the delayed focus message; it only has to match the case in handler.
	 */
	private static final int CONSULT_LIST_FULLSCROLL_BOTTOM = 0;
	private UserInfo mUserInfo = null;
	private CustomListView mClvView;
	private PullToRefreshScrollView mPrsvView;
	private ImageView mIvMic;
	private ImageView mIvText;
	private ImageView mIvPicture;
	private EditText mEtContent;
	private ImageView mIvSpeak;
	private TextView mTvSend;

	/**
	 * The 1-based reply page most recently requested. The server offset is (mCutPage - 1) * 20, so
	 * page 3 asks for start=40.
	 */
	private int mCutPage = 1;
	private ImageSwitcherDialogEngine mDialogEngine;
	private CircleToplicReplyEngine mReplyEngine;
	private SpecialTopic_ListView_Adapter mAdapter;
	/**
	 * Paging data from the last successful response; its total page count stops pull-up loading.
	 */
	private PagerView<ReplyMedcirMessageView> mCutPagerView = new PagerView<ReplyMedcirMessageView>();
	/**
	 * Backing list shared with the adapter. Each reload puts the topic row at index 0 before
	 * server replies are appended, so the reply positions used by @-replies index this list
	 * directly.
	 */
	private List<ReplyMedcirMessageView> mMsgViews = new ArrayList<ReplyMedcirMessageView>();
	private MessageRecordEngine mMesRecEngine;
	public static final String CIRCLETOPIC_SERIALIZABLE_TAG = "circletopic_serializable_tag";
	/**
	 * Current input mode, text by default. The mic and keyboard buttons, list taps and the
	 * adapter's reply callback switch it.
	 */
	private MESSAGE_TYPE mCutType = MESSAGE_TYPE.text;
	private SpecialLvItems mSpecialTitleView;
	private AudioCollectHelper mHelper;
	private BottomView bottomView;
	
	/**
	 * Order matters here: initView must find the views before loadDataAndShowUi hands them to the
	 * adapter, and registerListener needs the mTitleManager that initView creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_topic_layout);
		mApplication.addAct(this);
		initView();
		loadDataAndShowUi();
		registerListener();

	}

	/**
	 * 从第一页重新加载回复列表
	 */
	private void toRefresh(){
		mCutPage = 1;
		// The list is reset to the topic row without notifying the adapter; onSuccess of the
		// response handler calls notifyDataSetChanged once the new page is appended.
		mMsgViews.clear();
		mMsgViews.add(mTopicView);
		// mCutPage was just set to 1, so this requests start=0 with 20 rows.
		String send_id =String.format("http://203.0.113.1:8066/myh/circle/pageReplyMedcirMessage?start=%d&titleId=%d&limit=20",(mCutPage - 1)*20,Integer.valueOf(mSpecialTitleView.getId()));
		mClient.get(send_id,new ToloadDedicatedConsultActivityResponseHandler());
	}
	
	/*
	 * (non-Javadoc)
	 * @see cc.nornevan.activity.ui.base.MingYiActivity#initView()
	 */
	@Override
	public void initView() {
		// The title bar shows both a back icon and a right icon; registerListener makes the right
		// icon open the report sheet.
		mTitleManager = new TitleBarManager(this, getString(R.string.circle_published_topic_title),
				R.drawable.mingyi_top_title_back_normal,
				R.drawable.mingyi_circle_topic_right_icon,
				TitleBarManager.DISPLAY_MODE.displayAll);
		mTitleManager.getTvTitle().setText(getString(R.string.circletopic_title_text));
		mClvView = (CustomListView) findViewById(R.id.clv_circle_topic_view);
		mPrsvView = (PullToRefreshScrollView) findViewById(R.id.prsv_reserve_visits_view);
		mIvMic = (ImageView) findViewById(R.id.iv_expert_treatment_details_consult_mic);
		mIvText = (ImageView) findViewById(R.id.iv_expert_treatment_details_consult_text);
		mIvPicture = (ImageView) findViewById(R.id.iv_expert_treatment_details_consult_picture);
		mEtContent = (EditText) findViewById(R.id.et_expert_treatment_details_consult_content);
		mIvSpeak = (ImageView) findViewById(R.id.iv_expert_treatment_details_consult_speak);
		mTvSend = (TextView) findViewById(R.id.tv_expert_treatment_details_consult_send);

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The engines are rebuilt on every resume, and only for a logged-in user, keyed by that
		// user's id. Without a login they stay null, and the login checks on the send, picture and
		// mic controls send the user to registration instead.
		if (isLogin()) {
			mUserInfo = mApplication.getUserInfo();
			// 初始化语音工具类类
			mMesRecEngine = new MessageRecordEngine(this, mIvSpeak,
					String.valueOf(mUserInfo.getId()));
			mHelper = mMesRecEngine.getHelper();
			// The adapter was built in onCreate before any helper existed, so the helper is
			// supplied here and the list is redrawn.
			mAdapter.setHelper(mHelper);
			mAdapter.notifyDataSetChanged();
			// 拍照工具类
			mDialogEngine = new ImageSwitcherDialogEngine(this,
					String.valueOf(mUserInfo.getId()));
			mReplyEngine = new CircleToplicReplyEngine(this, mUserInfo);
			mMesRecEngine.setOnUploadingVoiceStatusListener(new DetailsConsultUploadingVoiceStatusListener());
			mDialogEngine
					.setOnUploadingPictureStatusListener(new DetailsConsultUploadingPictureStatusListener());
			// onResume runs after onCreate, so this replaces the registration-only click listener
			// set in registerListener with the picture engine itself.
			mIvPicture.setOnClickListener(mDialogEngine);
		}
	}
	/**
	 * Row built from the intent's topic; every reload puts it back at index 0.
	 */
	private ReplyMedcirMessageView mTopicView;
	ReplyMedcirMessageView re = new ReplyMedcirMessageView();
	/*
	 * (non-Javadoc)
	 * @see cc.nornevan.activity.ui.base.MingYiActivity#loadDataAndShowUi()
	 */
	@Override
	public void loadDataAndShowUi() {
		// The intent must carry a SpecialLvItems under CIRCLETOPIC_SERIALIZABLE_TAG, because the
		// following lines dereference it without a check.
		mSpecialTitleView = (SpecialLvItems) getIntent().getSerializableExtra(CIRCLETOPIC_SERIALIZABLE_TAG);
		 mTopicView = new ReplyMedcirMessageView();
		mTopicView.setReplyMessageType(mSpecialTitleView.getMessageType());
		mTopicView.setReplyMessage(mSpecialTitleView.getMessage());
		mTopicView.setReplyTime(mSpecialTitleView.getCreateTime());
		mTopicView.setReplyUserId(Integer.valueOf(mSpecialTitleView.getUserId()));
		mTopicView.setReplyUserImg(mSpecialTitleView.getUserHeadImg());
		mTopicView.setReplyUserName(mSpecialTitleView.getUserName());
		mTopicView.setReplyType(0); //0表示话题简介
		mTopicView.setTitleId(Integer.valueOf(mSpecialTitleView.getId()));
		mMsgViews.clear();
		mMsgViews.add(mTopicView);
		// 整个界面的adapter
		mAdapter = new SpecialTopic_ListView_Adapter(this,mSpecialTitleView.getTitle(),mEtContent,mMsgViews,mLoader,mClvView,mHelper,mSpecialTitleView.getMmessage());
		// Called by the adapter when a reply's @ action is used. It forces text mode so the
		// EditText is visible, then focuses it after 500 ms; in text mode it does nothing.
		mAdapter.setOnAtReplayClickListener(new OnAtReplayClickListener() {

			@Override
			public void onReplay() {
				// 改变状态
				if (mCutType != MESSAGE_TYPE.text) {
					mCutType = MESSAGE_TYPE.text;
					changeMessageStatus();
					MingYiTools.getFocus(mEtContent);
					handler.sendMessageDelayed(handler.obtainMessage(CONSULT_LIST_FULLSCROLL_BOTTOM), 500);
				}
			}
		});
		mClvView.setAdapter(mAdapter);
		// First load: mCutPage is still 1, so start=0.
		String send_id =String.format("http://203.0.113.1:8066/myh/circle/pageReplyMedcirMessage?start=%d&titleId=%d&limit=20",(mCutPage - 1)*20,Integer.valueOf(mSpecialTitleView.getId()));
		mClient.get(send_id,new ToloadDedicatedConsultActivityResponseHandler());
	}

	/*
	 * (non-Javadoc)
	 * @see cc.nornevan.activity.ui.base.MingYiActivity#registerListener()
	 */
	@Override
	public void registerListener() {
		mTitleManager.getIvRight().setOnClickListener(rightBtnClickListener());//标题栏右边点击事件
		mPrsvView.setOnRefreshListener(new RefreshListener());
		mIvMic.setOnClickListener(new DetailsConsultMicClickListener());
		mIvText.setOnClickListener(new DetailsConsultTextClickListener());
		mTvSend.setOnClickListener(new DetailsConsultSendMesClickListener());
		mEtContent.setOnClickListener(new DetailsConsultContentClickListener());
		mClvView.setOnItemClickListener(new DetailsConsultItemClickListener());
		// This listener only sends guests to registration; for logged-in users onResume swaps in
		// mDialogEngine.
		mIvPicture.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isLogin()){
					startActivity(new Intent(context, PatientRegisterActivity.class));
				}
				
			}
		});
		// Returning true consumes the touch, so the mic click listener cannot switch a guest into
		// voice mode; returning false lets the click go through.
		mIvMic.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!isLogin()){
                    startActivity(new Intent(context, PatientRegisterActivity.class));
                    return true;
                }else{
                    return false;
                }
            }
        });
	}

	/**
	 * 标题栏右边点击事件
	 */
	private OnClickListener rightBtnClickListener() {
		return new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showBottomView();
			}
		};
	}
	
	/**
	 * 标题栏右边点击后弹出一个BottomView弹窗
	 */
	private void showBottomView(){
		// A new sheet is built on every press. Both buttons dismiss it, and OK first opens the
		// confirmation dialog.
		bottomView = new BottomView(context, R.style.BottomViewTheme_Defalut, R.layout.circle_topic_popwindow_layout);
		bottomView.setAnimation(R.style.BottomToTopAnim);//设置动画
		bottomView.showBottomView(true);
		bottomView.getView().findViewById(R.id.btnOK).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAlertDialog();
				bottomView.dismissBottomView();
			}
		});
		bottomView.getView().findViewById(R.id.btnCancle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomView.dismissBottomView();
			}
		});
	}

	/**
	 * 在弹出一个提示框
	 */
	private void showAlertDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, so the custom layout is not
		// overwritten when the dialog builds its own content.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.circle_view_report_dialog);
		((TextView) (window.findViewById(R.id.tv_content))).setText("确认举报当前内容");
		Button ok = (Button) window.findViewById(R.id.btnOK);
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Guests are sent to registration instead of seeing the toast; either way the
				// dialog closes.
				if(isLogin()){
					Toast.makeText(SpecialBottomTopicActivity.this,"举报成功！", Toast.LENGTH_LONG).show();
					dlg.cancel();
				}else{
					startActivity(new Intent(context, PatientRegisterActivity.class));
					dlg.cancel();
				}
			}
		});
		Button cancel = (Button) window.findViewById(R.id.btnCancle);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭语音辅助类工具
		try {
			// Pending list and send requests are cancelled so their handlers do not update this
			// finished activity. Any exception here is swallowed, including one from a helper that
			// was never created because nobody logged in, so removeAct still runs.
			mClient.cancelAllRequests(true);
			mHelper.stop();
		} catch (Exception e) {
		}
		mApplication.removeAct(this);
	}

	/**
	 * Main-thread handler used only for the delayed focus request on the EditText.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CONSULT_LIST_FULLSCROLL_BOTTOM:
				mEtContent.setFocusable(true);
				mEtContent.setFocusableInTouchMode(true);// 如果不加这两句的话，会出现点击空间没反映
				mEtContent.requestFocus();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * @Description: 聊天输入区域各个按钮的改变状态 说白了就是点击图片该图片消失点击键盘键盘消失
	 */
	private void changeMessageStatus() {
		// Text mode shows the mic button and the EditText, and voice mode shows the keyboard
		// button and the speak view. Picture mode leaves the visibility unchanged.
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands results of activities started by the picture engine back to it.
		mDialogEngine.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 发送语音消息
	 * @param voicePath  语音文件路径
	 * @param duration  语音时长
	 */
	public void sendVoiceMsg(String voicePath,int duration){
		
	}
	
	/**
	 * <p>
	 * Title: DetailsConsultUploadingVoiceStatusListener
	 * </p>
	 * <p>
	 * Description: 详情界面语音状态
	 * </p>
	 * 
	 */
	private final class DetailsConsultUploadingVoiceStatusListener
			implements OnUploadingVoiceStatusListener {
		@Override
		public void onStart() {

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {

		}

		@Override
		public void onFailure(int errCode, String errMsg, Exception e) {

		}

		@Override
		public void onSuccess(final String filePath,int time) {
			// A non-empty hint marks an @-reply, and the EditText tag is then unboxed as the
			// position in mMsgViews of the message being answered. Otherwise the voice answers the
			// topic itself and is addressed to the topic author's id.
			if(mEtContent.getHint()!=null&&!mEtContent.getHint().toString().equals("")){
//				@答复用户的回复
				int position = (Integer)mEtContent.getTag();
				ReplyMedcirMessageView rpMsg = mMsgViews.get(position);
				mReplyEngine.sendAtVoiceMessage(rpMsg, filePath,Integer.valueOf(mSpecialTitleView.getId()), new SendMessageResponseHandler());
			}else{
//				答复话题文档
				mReplyEngine.sendVoiceMessage(filePath,""+mSpecialTitleView.getUserId(), Integer.valueOf(mSpecialTitleView.getId()), new SendMessageResponseHandler());
			}
		}

		@Override
		public void onDisplay() {
		}

		@Override
		public void onDismiss() {
		}

		@Override
		public void onFinish() {

		}
	}

	/**
	 * <p>
	 * Title: DetailsConsultUploadingPictureStatusListener
	 * </p>
	 * <p>
	 * Description: 详情界面发送图片状态
	 * </p>
	 * 
	 */
	private final class DetailsConsultUploadingPictureStatusListener
			implements OnUploadingPictureStatusListener {
		@Override
		public void onStart() {
			
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {

		}

		@Override
		public void onFailure(int errCode, String errMsg, Exception e) {

		}

		/**
		 * Follows the same rule as the voice callback: a non-empty hint sends an @-image to the
		 * message at the tag's position, and otherwise an image reply to the topic.
		 */
		@Override
		public void onSuccess(String filePath) {
			// 当发送图片信息成功后，发送到服务器
			if(mEtContent.getHint()!=null&&!mEtContent.getHint().toString().equals("")){
//				@答复用户的回复
				int position = (Integer)mEtContent.getTag();
				ReplyMedcirMessageView rpMsg = mMsgViews.get(position);
				mReplyEngine.sendAtImgMessage(rpMsg, filePath, Integer.valueOf(mSpecialTitleView.getId()), new SendMessageResponseHandler());
			}else{
//				答复话题文档

					mReplyEngine.sendImgMessage(filePath,""+mSpecialTitleView.getUserId(), Integer.valueOf(mSpecialTitleView.getId()), new SendMessageResponseHandler());
				}
		}

		@Override
		public void onFinish() {
			
		}
	}

	/**
	 * <p>
	 * Title: DetailsConsultMicClickListener
	 * </p>
	 * <p>
	 * Description: 语音点击
	 * </p>
	 * 
	 */
	private final class DetailsConsultMicClickListener implements
			OnClickListener {
		@Override
		public void onClick(View v) {
			// Voice mode hides the EditText, so the soft keyboard is hidden as well.
			mCutType = MESSAGE_TYPE.voice;
			changeMessageStatus();
			SoftKeyboardTools.hideSoftKeyboard(context, mEtContent);
		}
	}

	/**
	 * <p>
	 * Title: DetailsConsultSendMesClickListener
	 * </p>
	 * <p>
	 * Description: 发送消息点击
	 * </p>
	 * 
	 */
	private final class DetailsConsultSendMesClickListener implements
			OnClickListener {
		@Override
		public void onClick(View v) {
			if (!isLogin()) {
				startActivity(new Intent(context, PatientRegisterActivity.class));
			} else {
				String content = mEtContent.getText().toString();
				// Only non-empty text in text mode is sent. The field is cleared before the
				// request starts, while the hint stays until a send succeeds.
				if (!TextUtils.isEmpty(content)
						&& mCutType == MESSAGE_TYPE.text) {// 发送内容不能为空
					mEtContent.setText("");
					// Same target rule as the upload callbacks: a non-empty hint makes the tag the
					// index of the reply being answered.
					if(mEtContent.getHint()!=null&&!mEtContent.getHint().toString().equals("")){
//						@答复用户的回复
						int position = (Integer)mEtContent.getTag();
						ReplyMedcirMessageView rpMsg = mMsgViews.get(position);
						mReplyEngine.sendAtTextMessage(rpMsg, content,Integer.valueOf(mSpecialTitleView.getId()), new SendMessageResponseHandler());
						
					}else{
//						答复话题文档
						mReplyEngine.sendTextMessage(content,mSpecialTitleView.getUserId(), Integer.valueOf(mSpecialTitleView.getId()), new SendMessageResponseHandler());
					}
					
				}
			}
		}
	}

	/**
	 * <p>
	 * Title: DetailsConsultTextClickListener
	 * </p>
	 * <p>
	 * Description: 键盘点击
	 * </p>
	 * 
	 */
	private final class DetailsConsultTextClickListener implements
			OnClickListener {
		@Override
		public void onClick(View v) {
			mCutType = MESSAGE_TYPE.text;
			changeMessageStatus();
			SoftKeyboardTools.changeSoftKeyboard(context);
			// Focus is requested 500 ms later, after the visibility change and the keyboard
			// toggle.
			handler.sendMessageDelayed(
					handler.obtainMessage(CONSULT_LIST_FULLSCROLL_BOTTOM), 500);
		}
	}

	/**
	 * <p>
	 * Title: DetailsConsultContentClickListener
	 * </p>
	 * <p>
	 * Description: 输入框点击
	 * </p>
	 * 
	 */
	private final class DetailsConsultContentClickListener implements
			OnClickListener {
		@Override
		public void onClick(View v) {
			// Tapping the field schedules the same delayed focus request as switching to text
			// mode.
			handler.sendMessageDelayed(
					handler.obtainMessage(CONSULT_LIST_FULLSCROLL_BOTTOM), 500);
		}
	}

	/**
	 * <p>
	 * Title: DetailsConsultItemClickListener
	 * </p>
	 * <p>
	 * Description: 列表点击
	 * </p>
	 * 
	 */
	private final class DetailsConsultItemClickListener implements
			OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A list tap in voice mode returns to text mode and clears the hint, so the next send
			// answers the topic instead of an earlier @ target.
			if (mCutType == MESSAGE_TYPE.voice) {
				mEtContent.setHint("");
				mCutType = MESSAGE_TYPE.text;
				changeMessageStatus();
				SoftKeyboardTools.changeSoftKeyboard(context);
			}
		}
	}

	/**
	 * @Description: 下拉刷新与上拉加载
	 */
	private final class RefreshListener implements
			OnRefreshListener2<ScrollView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			// Unlike toRefresh, this notifies the adapter at once, so the old replies disappear
			// before the request returns.
			mCutPage = 1;
			mMsgViews.clear();
			mMsgViews.add(mTopicView);
			mAdapter.notifyDataSetChanged();
			String send_id =String.format("http://203.0.113.1:8066/myh/circle/pageReplyMedcirMessage?start=%d&titleId=%d&limit=20",(mCutPage - 1)*20,Integer.valueOf(mSpecialTitleView.getId()));
			mClient.get(send_id,new ToloadDedicatedConsultActivityResponseHandler());
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			// With 3 total pages and mCutPage 2, page 3 is requested with start=40. At mCutPage 3
			// the toast shows, and the refresh spinner is closed here because no request will call
			// onFinish.
			if (mCutPagerView != null && mCutPagerView.getTotalPage() <= mCutPage) {
				Toast.makeText(context, "没有更多了!",Toast.LENGTH_SHORT).show();
				mPrsvView.onRefreshComplete();
			} else {
				// The page is advanced before the request; onFailure rolls it back so a retry asks
				// for the same page.
				mCutPage++;
				int mNextPageStart = (mCutPage - 1) * 20;
				
				mClient.get(String.format("http://203.0.113.1:8066/myh/circle/pageReplyMedcirMessage?start=%d&titleId=%d&limit=20",
						mNextPageStart, Integer.valueOf(mSpecialTitleView.getId())),
						new ToloadDedicatedConsultActivityResponseHandler());
			}

		}

	}

	/**
	 * 回复列表请求的ResponseHandler，解析服务器返回的分页数据
	 */
	private class ToloadDedicatedConsultActivityResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			// All loads share one progress dialog, and it is shown only if it is not already
			// visible.
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Logger.i("Susie", "出错了:" + throwable.getMessage());
			// Undoes the pull-up increment so mCutPage stays the last page actually loaded; it
			// never drops below 1.
			if (mCutPage > 1) {
				mCutPage--;
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// Gson parses the body into a paged reply list. The status field inside the JSON, not
			// the HTTP code, decides success.
			ResponseModel<PagerView<ReplyMedcirMessageView>> responseModel = mGson.fromJson(responseString,
							new TypeToken<ResponseModel<PagerView<ReplyMedcirMessageView>>>() {
							}.getType());
			
			if (responseModel.getStatus() == 200) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				mCutPagerView = responseModel.getBody();
				List<ReplyMedcirMessageView> views = mCutPagerView.getList();
				if (views != null && views.size() > 0) {
					// New rows go after the rows already present, so page 1 follows the topic row
					// and later pages follow earlier ones.
					mMsgViews.addAll(views);
				}
				Logger.i("Susie","列表请求成功" + mMsgViews.size());
			} else {
				Toast.makeText(context, responseModel.getMessage(),Toast.LENGTH_SHORT).show();
			}
			// The list is redrawn even on an error status and shows whatever mMsgViews holds at
			// that point.
			mAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void onFinish() {
			// Runs after both success and failure; it closes the dialog and ends the
			// pull-to-refresh animation.
			super.onFinish();
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mPrsvView.onRefreshComplete();
		}
	}

	/**
	 * 直接把聊天内容发送成功后，调用的方法
	 */
	private class SendMessageResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// A failed send is only logged.
			Logger.i("Susie", "失败了:" + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			Logger.i("Susie", "成功了:");
			// After a successful send the list reloads from page 1, and the hint is cleared so the
			// next send answers the topic.
			toRefresh();
			mEtContent.setHint("");
		}
		

	}

}
