/*
 * Shows one consultation order passed in by Intent: doctor and hospital, time, patient name and
 * phone, a status line with one action that depends on the order status, and a note that is either
 * text or a playable voice clip. onCreate finds the views, then loadDataAndShowUi fills them from
 * the order and wires the status action, and registerListener adds nothing. The detailsType extra
 * selects phone or visit mode, which sets the title and whether the address row is shown. The
 * status actions open the payment or appraisal screen and close this page.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.DedicatedConsultOrderBean;
import cc.nornevan.activity.engine.CircleTopic_LVItem_VoicePlay_ClickListener;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.susie.audiocollectpro.helper.AudioCollectHelper;
import com.susie.susiejar.tools.Logger;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class PrivateDoctorManagerDetailsActivity extends MingYiActivity {
	/**
	 * 电话咨询
	 */
	public static final int PRIVATE_DOCTOR_MANAGER_DETAILS_PHONE_TYPE_KEY = 0x01;
	/**
	 * 预约手诊
	 */
	public static final int PRIVATE_DOCTOR_MANAGER_DETAILS_VISIT_TYPE_KEY = 0x02;
	/**
	 * “detailsType”的参数key
	 */
	public static final String PRIVATE_DOCTOR_MANAGER_DETAILS_TYPE_KEY = "detailsType";

	/**
	 * Order read from the Intent; every view filled in loadDataAndShowUi reads it, so the
	 * launching Intent must carry it.
	 */
	private DedicatedConsultOrderBean mDoctor;
	private TextView mTvDoctors;
	private TextView mTvTime;
	private TextView mTvStatus;
	private TextView mTvName;
	private TextView mTvPhone;
	private LinearLayout mLlAddressLayout;
	private ImageView mIvAddressLine;
	private TextView mTvAddress;
	private TextView mTvResult;
	private TextView mTvReplay;
	private Button mBtView;
	/**
	 * Display mode, PHONE_TYPE_KEY or VISIT_TYPE_KEY; any other value leaves the title and address
	 * row as initView and the layout set them.
	 */
	private int mCutType;
	private LinearLayout mLlNoteVoice;
	private TextView mTvNoteVoiceTime;
	private ImageView mIvNoteVoiceStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_doctor_manager_details_layout);
		// 初始化界面视图
		initView();
		// 加载数据，并显示UI视图
		loadDataAndShowUi();
		// 初始化各控件的监听
		registerListener();
	}

	@Override
	public void initView() {
		// 标题栏
		mTitleManager = new TitleBarManager(
				this,
				getString(R.string.private_doctor_manager_details_phone_title_info),
				TitleBarManager.DISPLAY_MODE.left);
		mTvDoctors = (TextView) findViewById(R.id.tv_private_doctor_manager_details_doctors);
		mTvTime = (TextView) findViewById(R.id.tv_private_doctor_manager_details_time);
		mTvStatus = (TextView) findViewById(R.id.tv_private_doctor_manager_details_status);
		mTvName = (TextView) findViewById(R.id.tv_private_doctor_manager_details_name);
		mTvPhone = (TextView) findViewById(R.id.tv_private_doctor_manager_details_phone);
		mLlAddressLayout = (LinearLayout) findViewById(R.id.ll_private_doctor_manager_details_address_layout);
		mIvAddressLine = (ImageView) findViewById(R.id.iv_private_doctor_manager_details_address_line);
		mTvAddress = (TextView) findViewById(R.id.tv_private_doctor_manager_details_address);
		mTvResult = (TextView) findViewById(R.id.tv_private_doctor_manager_details_result);
		mTvReplay = (TextView) findViewById(R.id.tv_private_doctor_manager_details_replay_status);
		mBtView = (Button) findViewById(R.id.tv_bottom_view);
		mLlNoteVoice = (LinearLayout) findViewById(R.id.ll_note_voice);
		mIvNoteVoiceStatus = (ImageView) findViewById(R.id.iv_note_voice_status);
		mTvNoteVoiceTime = (TextView) findViewById(R.id.tv_note_voice_time);
	}

	@Override
	public void loadDataAndShowUi() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			// The phone list, the one caller, puts only the order under this key, so the type
			// falls back to a phone order.
			this.mCutType = getIntent().getIntExtra(
					PRIVATE_DOCTOR_MANAGER_DETAILS_TYPE_KEY, PRIVATE_DOCTOR_MANAGER_DETAILS_PHONE_TYPE_KEY);
			// The order and the type share one key; the cast here needs that key to hold a
			// DedicatedConsultOrderBean, and getIntExtra returns the phone default when the key
			// holds a non-int value.
			this.mDoctor = (DedicatedConsultOrderBean) getIntent()
					.getSerializableExtra(PRIVATE_DOCTOR_MANAGER_DETAILS_TYPE_KEY);
		}
		// The doctor line reads as name then hospital in brackets, for example "Doctor(Hospital)".
		this.mTvDoctors.setText(mDoctor.getDoctorName() + "("
				+ mDoctor.getHosptialName() + ")");
		this.mTvTime.setText(mDoctor.getResTime());
		this.mTvName.setText(mDoctor.getResPeoName());
		this.mTvPhone.setText(mDoctor.getUserPhone());
		
		// Status 0 offers a link to pay, 1 shows only the status text, 2 shows a button to
		// appraise the doctor, 3 shows the button disabled with the alternate background; any
		// other code leaves both action views as the layout declared them.
		switch (mDoctor.getOrderStatus()) {
		case 0:
			this.mTvStatus.setText(getResources().getString(R.string.private_doctor_manager_details_textview001));
			this.mBtView.setVisibility(View.GONE);
			this.mTvReplay.setVisibility(View.VISIBLE);
			this.mTvReplay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the same order on under "D_C_D_O", then finish removes this page so
					// going back skips it.
					Intent intent = new Intent(context, DedicatedConsultOrderPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("D_C_D_O", mDoctor);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			});
			break;
		case 1:
			this.mTvStatus.setText(getResources().getString(R.string.private_doctor_manager_details_textview005));
			this.mBtView.setVisibility(View.GONE);
			this.mTvReplay.setVisibility(View.GONE);
			break;
		case 2:
			this.mTvStatus.setText(getResources().getString(R.string.private_doctor_manager_details_textview003));
			this.mBtView.setVisibility(View.VISIBLE);
			this.mTvReplay.setVisibility(View.GONE);
			this.mBtView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ExpertAppraiseActivity.class);
					// Ids are sent as strings by appending an empty string; "userPhone" carries
					// the logged-in user's id, and doctorType is fixed to "1".
					intent.putExtra("doctorId", mDoctor.getDoctorId()+"");
					intent.putExtra("userPhone", mApplication.getUserInfo().getId()+"");
					intent.putExtra("orderId", mDoctor.getOrderId()+"");
					intent.putExtra("doctorType", "1");
					intent.putExtra("userType", mApplication.getUserInfo().getUserType());
					startActivity(intent);
					finish();
				}
			});
			break;
		case 3:
			this.mTvStatus.setText(getResources().getString(R.string.private_doctor_manager_details_textview006));
			this.mBtView.setVisibility(View.VISIBLE);
			this.mBtView.setText(getString(R.string.private_doctor_manager_details_textview007));
			this.mBtView.setBackgroundColor(context.getResources().getColor(R.color.order_status_textview_background_color_two));
			// Without a listener and with clicks disabled, the button acts only as a label in this
			// status.
			this.mBtView.setClickable(false);
			this.mTvReplay.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		try {
			// resNote must be JSON with string fields "type" and "info"; a parse error or a
			// missing field lands in the catch, leaving both note views as the layout set them.
			JSONObject jsonObj = new JSONObject(mDoctor.getResNote());
			String type = jsonObj.getString("type");
			String info = jsonObj.getString("info");
			// 判断信息是否是语音
			if (type.equals("text")) {
				// 如果不是语音，则设置图文名称
				mTvResult.setText(info);
				this.mLlNoteVoice.setVisibility(View.GONE);
				this.mTvResult.setVisibility(View.VISIBLE);
			} else {
				// 如果是语音数据，则设置语音时间
				String audioTime = MingYiTools.obtainDuration(info);
				String voicePath = info;
				this.mLlNoteVoice.setVisibility(View.VISIBLE);
				this.mTvResult.setVisibility(View.GONE);
				this.mTvNoteVoiceTime.setText(audioTime + "\"");
				// The helper gets a new detached View and the clip path; the click listener on the
				// note row uses it to play the clip and update the status icon.
				AudioCollectHelper mHelper = new AudioCollectHelper(
						context, new View(context), voicePath);
				mLlNoteVoice.setOnClickListener(
						new CircleTopic_LVItem_VoicePlay_ClickListener(
								context, mIvNoteVoiceStatus, mHelper,
								voicePath));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Phone mode hides the address row and its divider line; visit mode shows both and fills
		// in the patient address.
		if (mCutType == PRIVATE_DOCTOR_MANAGER_DETAILS_PHONE_TYPE_KEY) {
			mTitleManager.getTvTitle().setText(
					getString(R.string.private_doctor_manager_details_phone_title_info));
			this.mLlAddressLayout.setVisibility(View.GONE);
			this.mIvAddressLine.setVisibility(View.GONE);
		} else if (mCutType == PRIVATE_DOCTOR_MANAGER_DETAILS_VISIT_TYPE_KEY) {
			mTitleManager.getTvTitle().setText(
					getString(R.string.private_doctor_manager_details_visit_title_info));
			this.mLlAddressLayout.setVisibility(View.VISIBLE);
			this.mIvAddressLine.setVisibility(View.VISIBLE);
			this.mTvAddress.setText(mDoctor.getResPeoAddress());
		} else {
			// An unknown type only logs, so the phone title set in initView stays.
			Logger.i("Susie", "啊呀类");
		}
	}

	@Override
	public void registerListener() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing for the analytics library is started here and ended in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
