/*
 * Shows one consultation session as a chat list. loadDataAndShowUi reads the doctor details and
 * session id from the intent and requests up to 100000 question messages.
 * AnswerDetailsResponseHandler then rebuilds mEntities, the list the adapter displays, as send or
 * receive entries. Tapping a text or voice entry stops the previously tapped entry's
 * MessageEntityClickEngine and then runs its own; onPause also stops it. The consult button opens
 * the consult screen, sending the user through registration first when not logged in and
 * continuing from onActivityResult.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.ExpertTreatmentDetailsAnswerDetailsAdapter;
import cc.nornevan.activity.bean.DoctorsDetails;
import cc.nornevan.activity.bean.MessageEntity;
import cc.nornevan.activity.engine.MessageEntityClickEngine;
import cc.nornevan.activity.enumerate.MESSAGE_MODE;
import cc.nornevan.activity.enumerate.MESSAGE_TYPE;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.ACache;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.expertDiagnosis.QuestionMsgItemList;
import com.myh.vo.expertDiagnosis.QuestionMsgItemVeiw;
import com.susie.audiocollectpro.helper.AudioCollectHelper;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

/**
 * 专家会诊回复详情
 */
public class ExpertTreatmentDetailsAnswerDetailsActivity extends MingYiActivity
{

	// key
	public static final String EXPERT_TREATMENT_DETAILS_ANSWER_DETAILS_ID_KEY = "sessionId";

	private CustomListView mClvView;
	private Button mBtnConsult;
	private ExpertTreatmentDetailsAnswerDetailsAdapter mAdapter;

	// 数据源
	private List<MessageEntity> mEntities = new ArrayList<MessageEntity>();

	/**
	 * Doctor details from the intent extra. Its IM account decides which messages are received,
	 * its head URI is set on every send entry, and it is forwarded to the consult screen.
	 */
	private DoctorsDetails mDetails;

	private String mSessionId;

	/**
	 * Created once and shared by the click engine of every voice entry, so all voice playback goes
	 * through one helper.
	 */
	private AudioCollectHelper mHelper;

	/**
	 * Index into mEntities of the last tapped non-picture entry, or -1 before any tap; onPause and
	 * the next tap use it to stop that entry's engine.
	 */
	private int mPrePosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_treatment_details_answer_details_layout);
		initView();
		// Order matters: loadDataAndShowUi uses mClvView found in initView, and registerListener
		// needs both views.
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView()
	{
		mTitleManager = new TitleBarManager(this, getString(R.string.expert_treatment_details_answer_details_title_info),
				TitleBarManager.DISPLAY_MODE.left);
		mClvView = (CustomListView) findViewById(R.id.clv_expert_treatment_details_answer_details_view);
		mBtnConsult = (Button) findViewById(R.id.btn_expert_treatment_details_answer_details_consult);
	}

	@Override
	public void loadDataAndShowUi()
	{
		// Without extras, mDetails and mSessionId stay null, and String.format writes "null" into
		// the groupId parameter.
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			mDetails = (DoctorsDetails) getIntent().getSerializableExtra("E_T_D_O_K");
			mSessionId = getIntent().getStringExtra(EXPERT_TREATMENT_DETAILS_ANSWER_DETAILS_ID_KEY);
		}

		//声音辅助类需要一个View
		mHelper = new AudioCollectHelper(context, findViewById(R.id.tv_expert_treatment_details_answer_details_view),
				"");

		// 请求网络
		String url = String
				.format("http://203.0.113.10:8066/myh/expert/findQuestionMsg?groupId=%s&start=0&limit=100000",
						mSessionId);
		mClient.get(url, new AnswerDetailsResponseHandler());

		// 为适配器准备数据
		mAdapter = new ExpertTreatmentDetailsAnswerDetailsAdapter(context, mEntities, mLoader, options, mDetails);
		// The adapter is bound to the same mEntities list that the response handler clears and
		// refills, so the handler only has to call notifyDataSetChanged.
		mClvView.setAdapter(mAdapter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			String url = String
					.format("http://203.0.113.10:8066/myh/expert/findQuestionMsg?groupId=%s&start=0&limit=100000",
							mSessionId);
			mClient.get(url, new AnswerDetailsResponseHandler());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void registerListener()
	{
		mClvView.setOnItemClickListener(new AnswerDetailsItemClickListener());
		mBtnConsult.setOnClickListener(new AnswerDetailsConsultClickListener());
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops playback of the last tapped entry when the screen leaves the foreground.
		if (mPrePosition != -1)
		{
			MessageEntityClickEngine preClickEngine = mEntities.get(mPrePosition).getClickEngine();
			if (preClickEngine != null)
			{
				preClickEngine.stop();
			}
		}
	}

	/**
	 * 构建接收消息Entity
	 * 
	 * @param item
	 */
	public void createReceiveMsgEntity(QuestionMsgItemVeiw item)
	{
		// Matches the server's type string exactly; any other type adds no entry. Text and image
		// engines get the activity, voice engines get mHelper.
		if (item.getType().equals("text"))
		{// 文本

			mEntities.add(MessageEntity.custom().setMode(MESSAGE_MODE.receive).setType(MESSAGE_TYPE.text)
					.setContent(item.getBody()).setClickEngine(new MessageEntityClickEngine(this)).build());
		}
		else if (item.getType().equals("voice"))
		{// 录音

			String voicePath = item.getBody();
			String duration = obtainDuration(voicePath);
			// The duration comes from the file name; when obtainDuration finds no match it returns
			// "-1", which is parsed to -1.
			mEntities.add(MessageEntity.custom().setMode(MESSAGE_MODE.receive).setType(MESSAGE_TYPE.voice)
					.setVoice(voicePath).setDuration(Integer.parseInt(duration))
					.setClickEngine(new MessageEntityClickEngine(mHelper)).build());

		}
		else if (item.getType().equals("image"))
		{// 图片

			mEntities.add(MessageEntity.custom().setMode(MESSAGE_MODE.receive).setType(MESSAGE_TYPE.picture)
					.setPicture(item.getBody()).setClickEngine(new MessageEntityClickEngine(this)).build());
		}
	}

	/**
	 * 构建发送消息Entity
	 * 
	 * @param item
	 */
	public void createSendMsgEntity(QuestionMsgItemVeiw item)
	{
		if (item.getType().equals("text"))
		{// 文本

			// Only text send entries record the sender id; voice and picture send entries set just
			// the mode, content and head URI.
			mEntities.add(MessageEntity.custom().setSendId(item.getFromUserId()).setMode(MESSAGE_MODE.send)
					.setType(MESSAGE_TYPE.text).setContent(item.getBody()).setSendHead(mDetails.getHeadUri())
					.setClickEngine(new MessageEntityClickEngine(this)).build());
		}
		else if (item.getType().equals("voice"))
		{// 音频

			String voicePath = item.getBody();
			String duration = obtainDuration(voicePath);
			mEntities.add(MessageEntity.custom().setMode(MESSAGE_MODE.send).setType(MESSAGE_TYPE.voice)
					.setVoice(voicePath).setDuration(Integer.parseInt(duration)).setSendHead(mDetails.getHeadUri())
					.setClickEngine(new MessageEntityClickEngine(mHelper)).build());
		}
		else if (item.getType().equals("image"))
		{// 图片

			mEntities.add(MessageEntity.custom().setMode(MESSAGE_MODE.send).setType(MESSAGE_TYPE.picture)
					.setPicture(item.getBody()).setSendHead(mDetails.getHeadUri())
					.setClickEngine(new MessageEntityClickEngine(this)).build());
		}
	}

	/**
	 * 获取时长
	 * 
	 * @param voicePath
	 */
	private String obtainDuration(String voicePath)
	{
		// Takes the characters between the last "x" and the last "." of the path. For
		// "rec_x15.amr", begin is the index after "x" and end is the index of ".", giving "15".
		String duration = "-1";
		int begin = voicePath.lastIndexOf("x") + 1;
		int end = voicePath.lastIndexOf(".");
		// begin为0表示路径中没有"x"
		if (begin != 0 && end != -1)
		{
			duration = voicePath.substring(begin, end);
		}
		return duration;
	}

	// 关于加载数据的Handler
	private final class AnswerDetailsResponseHandler extends TextHttpResponseHandler
	{

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
		{
			Logger.i("Susie", "失败咯");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString)
		{
			Logger.i("Susie", responseString);
			ResponseModel<QuestionMsgItemList> responseModel = mGson.fromJson(responseString,
					new TypeToken<ResponseModel<QuestionMsgItemList>>()
					{
					}.getType());
			// Only status 200 rebuilds the list; any other status is logged and the current
			// entries stay on screen.
			if (responseModel.getStatus() == 200)
			{
				QuestionMsgItemList body = responseModel.getBody();
				List<QuestionMsgItemVeiw> list = body.getList();
				// 先置空后，再循环添加
				mEntities.clear();
				String imaccount = mDetails.getImAccount();
				// 翻转数据顺序
				Collections.reverse(list);
				for (QuestionMsgItemVeiw item : list)
				{
					// 判断收发消息
					if (!item.getFromUserId().equals(imaccount))
					{// 发送的
						createSendMsgEntity(item);

					}
					else
					{
						createReceiveMsgEntity(item);

					}
				}

				mAdapter.notifyDataSetChanged();

			}
			else
			{
				Logger.i("Susie", responseModel.getStatus() + "——————" + responseModel.getMessage());
			}
		}

	}

	// 马上会诊
	private final class AnswerDetailsConsultClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// isLogin comes from the base activity; when logged in, the doctor details go straight
			// to the consult screen.
			if (isLogin())
			{
				Intent intent = new Intent(context, ExpertTreatmentDetailsConsultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("E_T_D_O_K", mDetails);
				intent.putExtras(bundle);
				startActivity(intent);

			}
			else
			{

				// Stores "108" in the cache under login_result_code and starts registration with
				// request code 108. onActivityResult opens the consult screen when the result code
				// is 108.
				ACache.get(context).put("login_result_code", "108");
				startActivityForResult(new Intent(context, PatientRegisterActivity.class), 108);

			}
		}
	}

	// item的监听事件
	private final class AnswerDetailsItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Stops any engine still running from the previous tap before the new entry starts, so
			// only one plays at a time.
			if (mPrePosition != -1)
			{
				MessageEntityClickEngine preClickEngine = mEntities.get(mPrePosition).getClickEngine();
				if (preClickEngine != null)
				{
					preClickEngine.stop();
				}
			}

			MessageEntity entity = mEntities.get(position);

			// Pictures do nothing on tap and leave mPrePosition unchanged.
			if (entity.getType() != MESSAGE_TYPE.picture)// 图片没有点击事件
			{
				ImageView mIvAnim = checkVoiceTakeAnim(view, entity);
				MessageEntityClickEngine clickEngine = entity.getClickEngine();
				clickEngine.setEntity(entity);
				clickEngine.setAnim(mIvAnim);
				// setEntity and setAnim must come before onClick so the engine works on this row's
				// data and animation view.
				clickEngine.onClick();
				mPrePosition = position;
			}

		}

		/**
		 * 如果是语音，获取对应的动画视图
		 * 
		 * @param view
		 * @param entity
		 */
		private ImageView checkVoiceTakeAnim(View view, MessageEntity entity)
		{
			ImageView mIvAnim = null;
			if (entity.getType() == MESSAGE_TYPE.voice)
			{
				if (entity.getMode() == MESSAGE_MODE.receive)
				{
					mIvAnim = (ImageView) view
							.findViewById(R.id.iv_expert_treatment_details_answer_details_item_receive_voice_anim);
				}
				else if (entity.getMode() == MESSAGE_MODE.send)
				{
					mIvAnim = (ImageView) view
							.findViewById(R.id.iv_expert_treatment_details_answer_details_item_send_voice_anim);
				}
			}
			return mIvAnim;
		}

	}

	/**
	 * 登陆成功后再次跳转
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Checks resultCode, not requestCode, and reopens the consult screen with the same doctor
		// details.
		if (resultCode == 108)
		{
			// 回调页面
			Intent intent = new Intent(context, ExpertTreatmentDetailsConsultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("E_T_D_O_K", mDetails);
			intent.putExtras(bundle);
			startActivity(intent);

		}
	}
}
