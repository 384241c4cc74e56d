/*
 * Runs one patient's consultation chat with an expert doctor: it shows the message list, accepts
 * text, voice and picture messages, and sets up the bottom bar according to the question's status.
 * onCreate must call initView, then loadDataAndShowUi, then registerListener, because each step
 * uses the views or engines built by the step before. All messages live in mEntities, which the
 * adapter displays: history pages are put in front of the existing rows, while sent and received
 * messages are added at the end. Sending is blocked until a family member is selected
 * (isSelectMember). isFirstMsg makes the first text at least 10 characters long and attaches the
 * member's database id to the first send.
 */
package cc.nornevan.activity.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.ExpertTreatmentDetailsConsultAdapter;
import cc.nornevan.activity.bean.DoctorsDetails;
import cc.nornevan.activity.bean.MessageEntity;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.engine.ImageSwitcherDialogEngine;
import cc.nornevan.activity.engine.MessageDispatcherEngine;
import cc.nornevan.activity.engine.MessageEntityClickEngine;
import cc.nornevan.activity.engine.MessageRecordEngine;
import cc.nornevan.activity.enumerate.MESSAGE_MODE;
import cc.nornevan.activity.enumerate.MESSAGE_TYPE;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.ui.center.FamilyMemberDataInfoActivity;
import cc.nornevan.activity.ui.center.PersonalDataActivity;
import cc.nornevan.activity.widget.CustomListView;
import cc.nornevan.struct.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.expertDiagnosis.QuestionMsgItemList;
import com.myh.vo.expertDiagnosis.QuestionMsgItemVeiw;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 模块：专家会诊-咨询详情
 * 功能：专家的详细资料，用户的相关咨询
 */
public class ExpertTreatmentDetailsConsultActivity extends MingYiActivity {

	/**
	 * Built in loadDataAndShowUi with the speak button and the user id; its helper is passed to
	 * the dispatcher, so it must exist before mDispatcherEngine is created.
	 */
	private MessageRecordEngine mMesRecEngine;
	/**
	 * Recreated on every onResume; onActivityResult forwards results to whichever instance the
	 * last resume built.
	 */
	private ImageSwitcherDialogEngine mDialogEngine;
	/**
	 * Sends text, picture and voice messages to mDocId, and reports sent and received messages
	 * through DetailsConsultReceiveMessageStatusListener, which adds them to mEntities.
	 */
	private MessageDispatcherEngine mDispatcherEngine;
	//用户信息
	private UserInfo mUserInfo;
	//滚动到底部
	private static final int CONSULT_LIST_FULLSCROLL_BOTTOM = 0;
	//咨询的用户ID key
	public static final String DETAILS_CONSULT_HISTORY_ID_KEY = "id";
	//咨询的用户ID
	private String mHistoryId;
	//咨询的医生详情
	private DoctorsDetails mDetails;
	
	//view
	private RelativeLayout mRlPersonLayout;
	private TextView mTvPerson;
	private PullToRefreshScrollView mPrsView;
	private CustomListView mClvView;
	private ImageView mIvMic,mIvText,mIvPicture,mIvSpeak;
	private EditText mEtContent;
	private TextView mTvSend;
	private TextView mBtView;
	private RelativeLayout mBtRl;
	/**
	 * Stays -1 when the intent has no "msgStatus" extra; loadDataAndShowUi uses the value to
	 * choose the bottom bar layout.
	 */
	private int msgStatus = -1;	
	//刷新用
	private int mCutPage = 1;	
	//选中就诊人名字
	private String select_member_name = "";
	//选中就诊人的年龄
	private String select_member_age = "";
	//性别
	private int select_member_sex;
	/**
	 * Member database id from the change broadcast (0 if absent); it is handed to the dispatcher
	 * only with the first text or voice message.
	 */
	private int select_member_db_int;//就诊人数据库id
	/**
	 * Input mode that the mic and text buttons switch between; changeMessageStatus shows the
	 * matching controls.
	 */
	private MESSAGE_TYPE mCutType = MESSAGE_TYPE.text;
	//是否选择就诊人
	private boolean isSelectMember = false;
	//是否进行了首次的消息发送
	private boolean isFirstMsg = true;
	//groupId
	private String groupId = "";	
	//提示消息
	private MessageEntity mHintMse;
	/**
	 * The adapter's backing list, ordered oldest first; every change is followed by
	 * notifyDataSetChanged so the list view stays in step.
	 */
	private List<MessageEntity> mEntities = new ArrayList<MessageEntity>();
	private ExpertTreatmentDetailsConsultAdapter mAdapter;
	//医生ID
	private String mDocId = "";
	
	 /**
	  * Both receivers are registered in registerListener and unregistered in onDestroy.
	  */
	 private MyBroadCastReceiver myReceiver;
	 private MyBroadCastReceiverForChange myReceiverForChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.expert_treatment_details_consult_layout);
		// The application-wide flag stays false while this screen is open and is set back to true
		// in onDestroy.
		mApplication.isCanEditForConSult = false;
		try{
			msgStatus = getIntent().getIntExtra("msgStatus", -1);
		}
		catch (Exception e) {
			msgStatus = -1;
		}
		
		// Order matters: loadDataAndShowUi needs the views bound here, and registerListener needs
		// the engines it creates.
		initView();
		loadDataAndShowUi();
		registerListener();
	}
	
	@Override
	public void initView() {
		
		// The boolean extra "setTitle" picks which of two title strings the title bar shows.
		if(getIntent().getBooleanExtra("setTitle", false)){
			mTitleManager = new TitleBarManager(this,
					getString(R.string.expert_treatment_details_consult_title_infos), TitleBarManager.DISPLAY_MODE.left);
		}else {
			mTitleManager = new TitleBarManager(this,
					getString(R.string.expert_treatment_details_consult_title_info), TitleBarManager.DISPLAY_MODE.left);
		}
		
		mRlPersonLayout = (RelativeLayout)findViewById(R.id.rl_expert_treatment_details_consult_person_layout);
		mTvPerson = (TextView)findViewById(R.id.tv_expert_treatment_details_consult_person);
		
		mPrsView = (PullToRefreshScrollView)findViewById(R.id.prsv_reserve_visits_view);
		mClvView = (CustomListView)findViewById(R.id.clv_expert_treatment_details_consult_view);
		
		mIvMic = (ImageView)findViewById(R.id.iv_expert_treatment_details_consult_mic);
		mIvText = (ImageView)findViewById(R.id.iv_expert_treatment_details_consult_text);
		mIvPicture = (ImageView)findViewById(R.id.iv_expert_treatment_details_consult_picture);
		mEtContent = (EditText)findViewById(R.id.et_expert_treatment_details_consult_content);
		mIvSpeak = (ImageView)findViewById(R.id.iv_expert_treatment_details_consult_speak);
		
		mTvSend = (TextView)findViewById(R.id.tv_expert_treatment_details_consult_send);		
		mBtView = (TextView) findViewById(R.id.expert_treatment_bottom_tv);
		mBtRl = (RelativeLayout) findViewById(R.id.expert_treatment_bottom_rl);
	}

	@Override
	public void loadDataAndShowUi() {
		//医患ID
		if(getIntent() != null && getIntent().getExtras() != null){
			// Doctor details are read from the "E_T_D_O_K" extra; later lines use mDetails without
			// a check, so the intent must carry it.
			mDetails = (DoctorsDetails)getIntent().getSerializableExtra("E_T_D_O_K");
			mHistoryId = getIntent().getExtras().getString(DETAILS_CONSULT_HISTORY_ID_KEY);
			// The doctor's IM account plus a fixed domain suffix is the address the dispatcher
			// talks to and the sender id stamped on broadcast messages.
			mDocId = mDetails.getImAccount()+"@im.example";
			
			// May set isSelectMember, which decides below whether history is fetched or only the
			// hint is shown.
			setFamilyInfo(mDetails);
		}
		
		// The user id keys both the record engine and the picture engine. The hint message built
		// next is the doctor's greeting row, shown when there is no history.
		mUserInfo = mApplication.getUserInfo();
		//录音引擎
		mMesRecEngine = new MessageRecordEngine(this,mIvSpeak,String.valueOf(mUserInfo.getId()));
		//提示内容
		mHintMse = MessageEntity.custom()
				.setReceiveHead(mDetails.getHeadUri()).setMode(MESSAGE_MODE.receive) 
				.setType(MESSAGE_TYPE.text).setCreateTime("").setClickEngine(new MessageEntityClickEngine(this))
				.setContent(getString(R.string.expert_treatment_details_consult_doctors_hint_info)).build();
		//显示聊天信息
		mAdapter = new ExpertTreatmentDetailsConsultAdapter(context, mEntities, mDetails);		
		mClvView.setAdapter(mAdapter);
		//聊天记录
		mDispatcherEngine = new MessageDispatcherEngine(this,mDocId, mMesRecEngine.getHelper(), mDetails, mHistoryId);
		
		//显示群组的群消息记录
		if(isSelectMember){
			// The group id comes from the "sessionId" extra; the first request uses page 1, i.e.
			// start=0, and pulling down loads older pages.
			groupId = getIntent().getStringExtra("sessionId");
			mPrsView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			mClient.get(String.format("http://203.0.113.10:8066/app/expert/findQuestionMsg?groupId=%s&start=%d&limit=20", groupId,(mCutPage-1)*20), new RequestCircleInfoHandler());
		}else{
			// With no member selected there is no group to load, so pulling is disabled and the
			// list holds only the hint row.
			mPrsView.setMode(PullToRefreshBase.Mode.DISABLED);
			mEntities.add(mHintMse);
			mAdapter.notifyDataSetChanged();
		}
		
		//判断问题状态
		switch (msgStatus) {
		// Statuses -1 and 0 show only the input bar, with no close or rate action.
		case -1:
			mTitleManager.getTvRight().setVisibility(View.GONE);
			mBtView.setVisibility(View.GONE);
			mBtRl.setVisibility(View.VISIBLE);
			break;
		case 0:
			mTitleManager.getTvRight().setVisibility(View.GONE);
			mBtView.setVisibility(View.GONE);
			mBtRl.setVisibility(View.VISIBLE);
			break;
		// An open question shows a title-bar button that asks before closing it.
		case 1://进行中 
			mTitleManager.getTvRight().setVisibility(View.VISIBLE);
			mTitleManager.getTvRight().setText(getString(R.string.expert_treatment_details_consult_string_002));
			mBtView.setVisibility(View.GONE);
			mBtRl.setVisibility(View.VISIBLE);
			mTitleManager.getTvRight().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCloseDialog();
				}
			});
			break;
		// A finished but unrated question hides the input bar; the bottom text opens the rating
		// screen and ends this one.
		case 2://已结束，未评价 
			mTitleManager.getTvRight().setVisibility(View.GONE);
			mBtView.setVisibility(View.VISIBLE);
			mBtRl.setVisibility(View.GONE);
			mBtView.setText(getString(R.string.expert_treatment_details_consult_string_001));
			mBtView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ExpertAppraiseActivity.class);
					intent.putExtra("doctorId", mDetails.getId()+"");
					if(mUserInfo.getUserType() == 1)
					{
						intent.putExtra("userPhone", mUserInfo.getId()+"");
					}else{
						intent.putExtra("userPhone", mUserInfo.getId()+"");
					}
					
					intent.putExtra("groupId", groupId);
					intent.putExtra("doctorType", "2");
					intent.putExtra("userType", mUserInfo.getUserType());
					startActivity(intent);
					finish();
				}
			});
			break;
		// A finished and rated question shows the bottom text greyed out, with no click action.
		case 3://已结束，已评价 
			mBtRl.setVisibility(View.GONE);
			mTitleManager.getTvRight().setVisibility(View.GONE);
			mBtView.setVisibility(View.VISIBLE);
			mBtView.setBackgroundColor(getResources().getColor(R.color.text_box_hint_color));
			break;	
		default:
			break;
		}
	}

	/**
	 * 设置就诊人信息
	 * @param details
	 */
	private void setFamilyInfo(DoctorsDetails details){
		// A non-empty family name means a member is already attached, so isFirstMsg is cleared and
		// the 10-character minimum and member id sending are skipped.
		if(!TextUtils.isEmpty(details.getFamilyName())){
			isSelectMember = true;
			isFirstMsg = false;//导致就诊人信息不发送
			select_member_name = details.getFamilyName();
			select_member_age = details.getFamilyAge()+"";
			select_member_sex = details.getFamilySex();
			String sex_str = "";
			// Only 1 and 0 map to a sex label; any other value leaves it empty, e.g. sex 2 with
			// age 30 shows "Name(30、)".
			if(select_member_sex == 1){				
				sex_str = getString(R.string.expert_treatment_details_consult_string_003);
			}else if(select_member_sex == 0){				
				sex_str = getString(R.string.expert_treatment_details_consult_string_004);
			}
			mTvPerson.setText(select_member_name+"("+select_member_age+"、"+sex_str+")");
		}
	}
	
	@Override
	public void registerListener() {
		// All listeners attach to engines created in loadDataAndShowUi, so this must run after it.
		mIvMic.setOnClickListener(new DetailsConsultMicClickListener());
		mIvText.setOnClickListener(new DetailsConsultTextClickListener());
		mTvSend.setOnClickListener(new DetailsConsultSendMesClickListener());		
		mEtContent.setOnClickListener(new DetailsConsultContentClickListener());
		mMesRecEngine.setOnUploadingVoiceStatusListener(new DetailsConsultUploadingVoiceStatusListener());
		mClvView.setOnItemClickListener(new DetailsConsultItemClickListener());
		mPrsView.setOnRefreshListener(new RefreshListener());
		mDispatcherEngine.setOnReceiveMessageStatusListener(new DetailsConsultReceiveMessageStatusListener());		
		mRlPersonLayout.setOnClickListener(new selectMemeberClickListener());
		
		registerReceiveBroadCastReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();	
		// Any exception while building the picture engine is swallowed, which leaves the picture
		// button without handlers.
		try{
			mDialogEngine = new ImageSwitcherDialogEngine(this, String.valueOf(mUserInfo.getId()));
			mDialogEngine.setOnUploadingPictureStatusListener(new DetailsConsultUploadingPictureStatusListener());
			mDialogEngine.setOnDialogStatusListener(new DetailsConsultDialogStatusListener());
			mIvPicture.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true consumes the touch, so the dialog engine's click never fires.
					// Touches pass through only once a member is selected and the first message
					// has gone out; with no member a toast explains why.
					boolean isr = true;
					if(isSelectMember){
						if(!isFirstMsg){
							//发送过首次消息后就不再拦截图片按钮的点击
							isr = false;
						}
					}else{
						ToastUtils.showToastLong(context,getResources().getString(R.string.expert_treatment_detailas_consult_textview001));
					}
					return isr;
				}
			});
			// The dialog engine only receives the clicks that the touch listener above lets
			// through.
			mIvPicture.setOnClickListener(mDialogEngine);
		}catch(Exception e){
			
		}
		
	}
	/**
	 * 广播接收者方法
	 */
	private void registerReceiveBroadCastReceiver() {
		// 注册广播接收者
		myReceiver = new MyBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter("IM_RECEIVE_EXPERT_TAG");
		registerAppReceiver(myReceiver, intentFilter);
		
		myReceiverForChange = new MyBroadCastReceiverForChange();
		IntentFilter filter = new IntentFilter("experttreatment_detailsconsult_activity_change");
		registerAppReceiver(myReceiverForChange, filter);
	}
	
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// On Android 13 and later the receivers are registered as not exported, so broadcasts from
		// other apps are not delivered to them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	/**
	 * 改变消息状态
	 */
	private void changeMessageStatus(){
		// Text mode shows the mic toggle and the edit box; voice mode shows the text toggle and
		// the hold-to-speak button; picture mode changes nothing.
		if(mCutType == MESSAGE_TYPE.text){
			mIvMic.setVisibility(View.VISIBLE);
			mIvText.setVisibility(View.GONE);
			mEtContent.setVisibility(View.VISIBLE);
			mIvSpeak.setVisibility(View.GONE);
		}else if(mCutType == MESSAGE_TYPE.voice){
			mIvMic.setVisibility(View.GONE);
			mIvText.setVisibility(View.VISIBLE);
			mEtContent.setVisibility(View.GONE);
			mIvSpeak.setVisibility(View.VISIBLE);
		}else if(mCutType == MESSAGE_TYPE.picture){
			
		}
	}
	/**
	 * 改变消息数据
	 */
	private void cheangeMesData(){
		//提示
		mAdapter.notifyDataSetChanged();
		// The 500 ms delay gives the list time to lay out new rows before the scroll to the
		// bottom.
		handler.sendMessageDelayed(handler.obtainMessage(CONSULT_LIST_FULLSCROLL_BOTTOM), 500);
	}
	
	/**
	 * Created at field init on the main thread; it scrolls the outer scroll view to the bottom and
	 * gives focus to the edit box.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//滚动scrollview到底部
			case CONSULT_LIST_FULLSCROLL_BOTTOM:
				((ScrollView)mPrsView.getRefreshableView()).fullScroll(ScrollView.FOCUS_DOWN);	
				mEtContent.setFocusable(true);
				mEtContent.setFocusableInTouchMode(true);
				mEtContent.requestFocus();
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Depends on mDialogEngine from an earlier onResume, since results arrive before this
		// activity resumes again.
		mDialogEngine.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops audio from the last clicked row; errors such as an out-of-range index are printed
		// and ignored.
		try{
			//暂停音频播放
			MessageEntityClickEngine preClickEngine = mEntities.get(mPrePosition).getClickEngine();
			if(preClickEngine != null){
				preClickEngine.stop();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Index of the last clicked row, starting at 0; its click engine is stopped before the next
	 * click and on pause.
	 */
	private int mPrePosition;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
		unregisterReceiver(myReceiverForChange);
		// Removes the dispatcher's listener so it stops calling back into this destroyed screen.
		mDispatcherEngine.unregisterListener();
		mApplication.isCanEditForConSult = true;
	}
	
	/**
	 * 关闭问题提示框
	 */
	private boolean isCanFinish = false;//是否是直接关闭界面的标志，默认是不关闭的去评价
	/**
	 * Both buttons send the same request to set status 2; only isCanFinish differs, and
	 * UpdateStatusResponseHandler reads it to decide between closing and rating.
	 */
	private void showCloseDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("提示");
		dialog.setMessage("问题已经解决,我要关闭问题");
		//如果点击此通需要直接关闭界面
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isCanFinish = true;
				//修改状态
				mClient.get(String.format("http://203.0.113.10:8066/app/expert/updateStatusById?status=2&id=%s", groupId+""), new UpdateStatusResponseHandler());
			}
		});
		//如果点击此项需要进行评价之后再关闭问题
		dialog.setNegativeButton("关闭并评价", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isCanFinish = false;
				//修改状态
				mClient.get(String.format("http://203.0.113.10:8066/app/expert/updateStatusById?status=2&id=%s", groupId+""), new UpdateStatusResponseHandler());
			}
		});
		dialog.create().show();
	}
	
	/**
	 * Handles one page of group history, used for both the first load and pull-to-refresh.
	 */
	private class RequestCircleInfoHandler extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Logger.i("ConsultLog", "出错了:" + throwable.getMessage());
			// Rolls back the page raised by the pull so the next pull asks for the same page
			// again; page 1 is never lowered.
			if(mCutPage > 1){
				mCutPage--;
			}
		}
	
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			ResponseModel<QuestionMsgItemList> responseModel = mGson.fromJson(responseString,
					new TypeToken<ResponseModel<QuestionMsgItemList>>() {
					}.getType());
			if (responseModel.getStatus() == 200) {				
				List<QuestionMsgItemVeiw> items = responseModel.getBody().getList();
				// An empty page means there is nothing older, so pulling is turned off.
				if(items.size() == 0){
					//将不再有新纪录的先关模式进行改变
					mPrsView.setMode(PullToRefreshBase.Mode.DISABLED);
				}				
				List<MessageEntity> nitems = new ArrayList<MessageEntity>();
				for(int i=0;i<items.size();i++){
					String conetent = items.get(i).getBody();
					String FromId = items.get(i).getFromUserId();
					String ToId =  items.get(i).getToUserId();
					String createTime = items.get(i).getCreateTime();
					String type = items.get(i).getType();
					MESSAGE_TYPE mtype = null;
					// A type other than image, voice or text leaves mtype null.
					if(type.equals("image")){						
						mtype = MESSAGE_TYPE.picture;
					}else if(type.equals("voice")){						
						mtype = MESSAGE_TYPE.voice;
					}else if(type.equals("text")){						
						mtype = MESSAGE_TYPE.text;
					}
					// Received rows use a drawable resource id, written as a string, as their
					// avatar; sent rows use the user's avatar.
					String receiveHead = String.valueOf(R.drawable.mingyi_triage_mininurse_head_icon);
					String sendHead = mUserInfo.getAvatar();
					MESSAGE_MODE mode;
					// A row counts as sent only when its sender id equals the current user's id as
					// a string.
					if(!FromId.equals(mUserInfo.getId()+"")){
						mode = MESSAGE_MODE.receive;
					}else{
						mode = MESSAGE_MODE.send;
					}
					// The one body string is stored as content, picture and voice alike; the type
					// decides which of them the row uses.
					MessageEntity entity = MessageEntity.custom()
						.setContent(conetent).setPicture(conetent)
						.setVoice(conetent).setSendHead(sendHead)
						.setReceiveHead(receiveHead).setReceiveId(ToId).setSendId(FromId)
						.setType(mtype).setMode(mode)
						.setClickEngine(new MessageEntityClickEngine(ExpertTreatmentDetailsConsultActivity.this)).setCreateTime(createTime)		
						.build();	
					nitems.add(entity);					
				}
				// The page is reversed and then inserted ahead of the current rows, so page
				// [c,b,a] is shown as a,b,c above what was already there.
				Collections.reverse(nitems);
				mEntities.addAll(0,nitems);

				// Only the first page scrolls to the bottom; older pages keep the current scroll
				// position.
				if(mCutPage == 1){
					handler.sendMessageDelayed(handler.obtainMessage(CONSULT_LIST_FULLSCROLL_BOTTOM), 500);
				}
			} else {
				// A non-200 reply on the first page falls back to the hint row and shows the
				// server's message.
				if(mCutPage == 1){
					mEntities.add(mHintMse);
				}
				Toast.makeText(context, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
			}
			((ScrollView)mPrsView.getRefreshableView()).fullScroll(View.FOCUS_BACKWARD);	
			// This notification runs for both 200 and error replies, after scrolling back toward
			// the top.
			mAdapter.notifyDataSetChanged();			
		}
	
		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after success or failure, so the refresh indicator always stops.
			mPrsView.onRefreshComplete();
		}
	}
	
	private class UpdateStatusResponseHandler extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Toast.makeText(context,"关闭失败!",Toast.LENGTH_LONG).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,	String responseString) {
			// The positive dialog button only closes this screen; the negative one opens the
			// rating screen first.
			if(isCanFinish){
				finish();
			}else{
				String doctorId = mDetails.getImAccount()+"";
				String userPhone = mUserInfo.getPhone();
				int doctorType = 2;
				Intent intent = new Intent(context,ExpertAppraiseActivity.class);
				intent.putExtra("doctorId", mDetails.getId()+"");
				
				intent.putExtra("userPhone", mUserInfo.getId()+"");
				intent.putExtra("groupId", groupId);
				intent.putExtra("doctorType", doctorType+"");
				intent.putExtra("userType", mUserInfo.getUserType());
				startActivity(intent);
				finish();
			}
		}
	}
	
	private final class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// The page is raised before the request, so a pull from page 1 asks for start=20.
			mCutPage++;
			int mNextPageStart = (mCutPage-1)*20;
			mClient.get(String.format("http://203.0.113.10:8066/app/expert/findQuestionMsg?groupId=%s&start=%d&limit=20", groupId,mNextPageStart), new RequestCircleInfoHandler());		

		}
	
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		}
	}
	
	private class MyBroadCastReceiver extends BroadcastReceiver{

		@Override 
		public void onReceive(Context context, Intent intent) {
			try{
				// The broadcast body is JSON with "type", a payload under the key of the same
				// name, and "groupId". Only messages for this chat's groupId are passed to the
				// dispatcher; parse errors are printed and dropped.
				String body = intent.getStringExtra("body");
				JSONObject jsonObj = new JSONObject(body);
				String type = jsonObj.getString("type");
				String bodys = "";
				if(type.equals("text")){				
					bodys = jsonObj.getString("text");
				}else if(type.equals("image")){					
					bodys = jsonObj.getString("image");
				}else if(type.equals("voice")){
					bodys=jsonObj.getString("voice");
				}		
				String groupIds = jsonObj.getString("groupId");
				if(groupIds.equals(groupId)){
				QuestionMsgItemVeiw itemView = new QuestionMsgItemVeiw();
				itemView.setBody(bodys);
				itemView.setCreateTime("");
				itemView.setFromUserId(mDocId);
				itemView.setToUserId(mUserInfo.getId()+"");
				itemView.setType(type);
				mDispatcherEngine.createReceiveMsg(itemView);
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private class MyBroadCastReceiverForChange extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A change broadcast marks a member as selected but leaves isFirstMsg as it is. A
			// missing "sex" reads as 2, which gives an empty sex label.
			isSelectMember = true;
			select_member_name = intent.getStringExtra("name");
			select_member_age = intent.getStringExtra("age");
			select_member_sex = intent.getIntExtra("sex", 2);
			select_member_db_int = intent.getIntExtra("db_id", 0);
			String sex_str = "";
			if(select_member_sex == 1){				
				sex_str = context.getString(R.string.expert_treatment_details_consult_string_003);
			}else if(select_member_sex == 0){				
				sex_str = context.getString(R.string.expert_treatment_details_consult_string_004);
			}
			mTvPerson.setText(select_member_name+"."+select_member_age+".("+sex_str+")");
		}
		
	}
	
	private class selectMemeberClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
				// When the list holds a single row, e.g. just the hint, the personal data screen
				// opens even if a member is selected.
				if(mEntities.size() == 1){
					Intent intent = new Intent(context,PersonalDataActivity.class);
					intent.putExtra("TAG", 0);
					startActivity(intent);
				}else if(isSelectMember){
					Intent intent = new Intent(context,FamilyMemberDataInfoActivity.class);
					intent.putExtra("name", select_member_name);
					intent.putExtra("age", select_member_age);
					intent.putExtra("sex", select_member_sex);
					startActivity(intent);
				}else{
					Intent intent = new Intent(context,PersonalDataActivity.class);
					intent.putExtra("TAG", 0);
					startActivity(intent);
				}
		}		
	}
	
	private final class DetailsConsultContentClickListener implements View.OnClickListener {		
		@Override
		public void onClick(View v) {
			handler.sendMessageDelayed(handler.obtainMessage(CONSULT_LIST_FULLSCROLL_BOTTOM), 500);
		}
	}
	
	private final class DetailsConsultItemClickListener implements AdapterView.OnItemClickListener {		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//停止前一个点击事件
			MessageEntityClickEngine preClickEngine = mEntities.get(mPrePosition).getClickEngine();
			if(preClickEngine != null){
				preClickEngine.stop();
			}
			
			//判断观察者是否为语音
			MessageEntity entity = mEntities.get(position);
			// Only voice rows get an animation view, taken from the receive or send layout
			// according to the row's mode; other types get null.
			ImageView mIvAnim = checkVoiceTakeAnim(view,entity);
			//添加新的点击事件
			MessageEntityClickEngine clickEngine = entity.getClickEngine();
			clickEngine.setEntity(entity);
			clickEngine.setAnim(mIvAnim);
			clickEngine.onClick();
			
			// Remembered so the next click and onPause can stop this row.
			mPrePosition = position;
		}

		/**
		 * 判断观察者是否为语音
		 * @param view
		 * @param entity
		 * @return
		 */
		private ImageView checkVoiceTakeAnim(View view, MessageEntity entity) {
			ImageView mIvAnim = null;
			if(entity.getType() == MESSAGE_TYPE.voice){				
				if(entity.getMode() == MESSAGE_MODE.receive){					
					mIvAnim = (ImageView)view.findViewById(R.id.iv_expert_treatment_details_consult_item_receive_voice_anim);
				}else if(entity.getMode() == MESSAGE_MODE.send){					
					mIvAnim = (ImageView)view.findViewById(R.id.iv_expert_treatment_details_consult_item_send_voice_anim);
				}
			}
			return mIvAnim;
		}
	}
	
	private final class DetailsConsultSendMesClickListener implements View.OnClickListener {		
		@Override
		public void onClick(View v) {
			// Requires a member, a non-empty input and text mode. While isFirstMsg is true, 9
			// characters are rejected and 10 are accepted.
			if(isSelectMember){
				String content = mEtContent.getText().toString();
				if(TextUtils.isEmpty(content)){
					ToastUtils.showToastLong(context,getString(R.string.expert_treatment_detailas_consult_textview003));
				}else if(mCutType == MESSAGE_TYPE.text){
					if(isFirstMsg && content.length()<10){
						ToastUtils.showToastLong(context,getResources().getString(R.string.expert_treatment_detailas_consult_textview002));
					}else{					
						// The box is cleared before sending; isFirstMsg is only cleared when
						// onSendMessage reports the sent message.
						mEtContent.setText("");
						if(isFirstMsg){
							// The member's database id goes out only once, together with the first
							// message.
							mDispatcherEngine.setUserFamilyId(select_member_db_int);
						}
						mDispatcherEngine.sendTextMsg(content);
					}
				}
			}else{
				ToastUtils.showToastLong(context,getResources().getString(R.string.expert_treatment_detailas_consult_textview001));
			}
		}
	}
	
	private final class DetailsConsultMicClickListener implements View.OnClickListener {		
		@Override
		public void onClick(View v) {
			if(isSelectMember){
				// Voice mode is only available after a member is selected; the keyboard is hidden
				// because the edit box is being hidden.
				mCutType = MESSAGE_TYPE.voice;
				changeMessageStatus();
				SoftKeyboardTools.hideSoftKeyboard(context, mEtContent);
			}else{
				Toast.makeText(context, getResources().getString(R.string.expert_treatment_detailas_consult_textview001), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private final class DetailsConsultTextClickListener implements View.OnClickListener {		
		@Override
		public void onClick(View v) {
			// Switching back to text needs no member check, since sending itself checks; the
			// scroll runs after the keyboard has time to open.
			mCutType = MESSAGE_TYPE.text;
			changeMessageStatus();
			SoftKeyboardTools.changeSoftKeyboard(context);
			handler.sendMessageDelayed(handler.obtainMessage(CONSULT_LIST_FULLSCROLL_BOTTOM), 500);
		}
	}
	
	private final class DetailsConsultUploadingPictureStatusListener implements ImageSwitcherDialogEngine.OnUploadingPictureStatusListener {		
		@Override
		public void onStart() {
		}
		@Override
		public void onSuccess(String picturePath) {
			// No member id is set here, because the picture button only passes clicks once the
			// first message has been sent.
			mDispatcherEngine.sendPictureMsg(picturePath);
		}
		@Override
		public void onFailure(int errCode, String errMsg, Exception e) {}
		@Override
		public void onFailure( int statusCode, Header[] headers, byte[] responseBody, Throwable error) {}
		@Override
		public void onFinish() {}
	}
	
	private final class DetailsConsultUploadingVoiceStatusListener implements MessageRecordEngine.OnUploadingVoiceStatusListener {		
		@Override
		public void onFailure(int errCode, String errMsg, Exception e) {}
		@Override
		public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {}
		@Override
		public void onSuccess(String voicePath, int duration) {
			// A voice message can also be the first send, so it attaches the member id and clears
			// isFirstMsg just as the text path does.
			if(isFirstMsg){
				mDispatcherEngine.setUserFamilyId(select_member_db_int);
			}
			mDispatcherEngine.sendVoiceMsg(voicePath, duration);
			
			//取消第一次发送信息标记
			if(isFirstMsg){
				isFirstMsg = false;
			}
		}
		@Override
		public void onFinish() {}
		@Override
		public void onStart() {}
		@Override
		public void onDisplay() {}
		@Override
		public void onDismiss() {}
	}
	
	private final class DetailsConsultDialogStatusListener implements ImageSwitcherDialogEngine.OnDialogStatusListener {		
		@Override
		public void onDisplay() {
			// Hides the keyboard so it does not cover the picture dialog.
			SoftKeyboardTools.hideSoftKeyboard(context, mEtContent);
		}

		@Override
		public void onClose() {
		}
	}
	
	private final class DetailsConsultReceiveMessageStatusListener implements MessageDispatcherEngine.OnReceiveMessageStatusListener {		
		@Override
		public void onReceiveMessage(MessageEntity entity) {
			// Received and sent rows are added at the end, the newest position, and cheangeMesData
			// then refreshes the list and scrolls down.
			mEntities.add(entity);
			cheangeMesData();
		}

		@Override
		public void onSendMessage(MessageEntity entity) {
			mEntities.add(entity);
			cheangeMesData();

			//取消第一次发送信息标记
			if(isFirstMsg){
				isFirstMsg = false;
			}
		}

		@Override
		public void onHistoryMessage(List<MessageEntity> entitys) {
		}
	}
}
