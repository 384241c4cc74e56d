/*
 * Shows the details of one reservation order passed in through the intent, and lets the user pay,
 * rebook or cancel it depending on its status. onCreate runs initView to bind the widgets, then
 * loadDataAndShowUi to read the order and fill those widgets, then registerListener to wire the
 * cancel button. That order matters because each step uses fields set by the step before it. The
 * order's note is a JSON object whose type picks between plain text and a playable voice clip.
 * Cancelling sends an update request; on success the screen broadcasts a refresh action and
 * closes.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.engine.CircleTopic_LVItem_VoicePlay_ClickListener;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.struct.utils.ToastUtils;

import com.myh.vo.privateDoctor.UserPrivateDoctorItemView;
import com.susie.audiocollectpro.helper.AudioCollectHelper;
import com.myh.vo.ResponseModel;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

public class PrivateDoctorManagerReserveDetailsActivity extends
		MingYiActivity {

	/**
	 * Intent extra key read in loadDataAndShowUi; the caller must store a serializable
	 * UserPrivateDoctorItemView under it.
	 */
	public static final String OBJECT_KEY = "MYTOKEN";
	private TextView mTvOrderNumber;
	private TextView mTvOrderStatesText;
	private TextView mTvOrderStatesBtn;
	private TextView mTvOrderSubmitTime;
	private TextView mTvPhone;
	private TextView mTvUser;
	private TextView mTvAddress;
	private TextView mTvInfo;
	private Button mBtnCancle;
	private TextView mTvTime;
	private LinearLayout mLlNoteVoice;
	private ImageView mIvNoteVoiceStatus;
	private TextView mTvNoteVoiceTime;
	
	/**
	 * Order shown on this screen, read once from the intent; the pay button forwards this same
	 * object and the cancel request takes its id.
	 */
	private UserPrivateDoctorItemView itemView;
	/**
	 * Status code from the order; cases 0 to 3 are handled, and any other value leaves the status
	 * views as the layout defines them.
	 */
	private int orderStates;

	/**
	 * Created only when the note is a voice clip, so it stays null for text notes.
	 */
	private AudioCollectHelper mHelper;
	private String mCost = "100";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_doctor_manager_reserve_info_layout);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
		mTvOrderStatesText = (TextView) findViewById(R.id.tv_order_states_text);
		mTvOrderStatesBtn = (TextView) findViewById(R.id.tv_order_states_img);
		mTvOrderSubmitTime = (TextView) findViewById(R.id.tv_order_submit_time);
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		mTvUser = (TextView) findViewById(R.id.tv_name);
		mTvAddress = (TextView) findViewById(R.id.tv_address);
		mTvInfo = (TextView) findViewById(R.id.tv_info);
		mBtnCancle = (Button) findViewById(R.id.btn_order_cancle);
		mTvTime = (TextView) findViewById(R.id.tv_peizhen_time);
		mLlNoteVoice = (LinearLayout) findViewById(R.id.ll_note_voice);
		mIvNoteVoiceStatus = (ImageView) findViewById(R.id.iv_note_voice_status);
		mTvNoteVoiceTime = (TextView) findViewById(R.id.tv_note_voice_time);
	}

	@Override
	public void loadDataAndShowUi() {
		// The extra is required: every later line in this method reads from itemView.
		itemView = (UserPrivateDoctorItemView) getIntent().getSerializableExtra(OBJECT_KEY);
		
		mTitleManager = new TitleBarManager(this, getString(R.string.myaccompanyinfo_text002), R.drawable.mingyi_top_title_back_normal, TitleBarManager.DISPLAY_MODE.left);
		
		orderStates = itemView.getOrderStatus();
		// Status decides whether cancel shows and what the secondary view does: only unpaid orders
		// can be cancelled, and the same view acts as a pay button for status 0 or a rebook button
		// for status 3.
		switch (orderStates) {
		case 0:// 未付款
			mTvOrderStatesText.setText("未支付");
			mTvOrderStatesText.setTextColor(Color.RED);
			mBtnCancle.setVisibility(View.VISIBLE);
			// 未付款有支付的按钮
			mTvOrderStatesBtn.setVisibility(View.VISIBLE);
			mTvOrderStatesBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ReserveVisitsOrderPayActivity.class);
					Bundle bundle = new Bundle();
					// Passes the same order object on to the payment screen under this key.
					bundle.putSerializable("reservevisitsorderpay_serializable_tag", itemView);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			break;
		case 1:// 已付款
			mTvOrderStatesText.setText("已支付，等待医生上门");
			mBtnCancle.setVisibility(View.GONE);
			mTvOrderStatesBtn.setVisibility(View.GONE);
			break;
		case 2:// 出诊已完成
			mTvOrderStatesText.setText("出诊已完成");
			mBtnCancle.setVisibility(View.GONE);
			mTvOrderStatesBtn.setVisibility(View.GONE);
			break;
		case 3:// 订单已取消
			mTvOrderStatesText.setText("订单已取消");
			mBtnCancle.setVisibility(View.GONE);
			mTvOrderStatesBtn.setVisibility(View.VISIBLE);
			mTvOrderStatesBtn.setText("重新预约");
			mTvOrderStatesBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ReserveVisitsActivity.class);
					startActivity(intent);
				}
			});
			break;
		}

		mTvOrderNumber.setText(itemView.getOrderNum());
		mTvOrderSubmitTime.setText(itemView.getOrderCreateTime());
		mTvPhone.setText(itemView.getUserPhone());
		mTvAddress.setText(itemView.getResPeoAddress());
		mTvUser.setText(itemView.getResPeoName());
		mTvTime.setText(itemView.getResTime());
		// The note is parsed as JSON such as {"type":"text","info":"..."}; any type other than
		// "text" is treated as a voice clip whose info is the audio path.
		String note = itemView.getResNote().toString().trim();
		try {
			JSONObject jsonObj = new JSONObject(note);
			String type = jsonObj.getString("type");
			String info = jsonObj.getString("info");
			if (type.equals("text")) {
				mTvInfo.setText(info);
				mLlNoteVoice.setVisibility(View.GONE);
				mTvInfo.setVisibility(View.VISIBLE);
			} else {
				String voiceTime = MingYiTools.obtainDuration(info);
				
				final String voicePath = info;
				mLlNoteVoice.setVisibility(View.VISIBLE);
				mTvInfo.setVisibility(View.GONE);
				// A double quote is appended to the duration text, so a duration of 12 shows as
				// 12".
				mTvNoteVoiceTime.setText(voiceTime + "\"");
				
				// The helper gets a throwaway View; the click listener receives this same helper,
				// the status icon and the path, so onDestroy can stop the helper it plays through.
				mHelper = new AudioCollectHelper(context, new View(context), voicePath);
				mLlNoteVoice.setOnClickListener(new CircleTopic_LVItem_VoicePlay_ClickListener(
						context, mIvNoteVoiceStatus, mHelper, voicePath));
			}
		} catch (Exception e) {
			// Malformed JSON or a missing type or info key lands here: the error is only printed,
			// and both note views keep their layout visibility.
			e.printStackTrace();
		} 
	}

	@Override
	public void registerListener() {
		// The click sends the order id with status 3; whether the cancel took effect is decided in
		// the response handler.
		mBtnCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 订单状态 3 表示取消
				mClient.get(String.format("http://203.0.113.10:8066/myh/privDoctor/updateOrder?orderId=%s&orderStatus=%s", itemView.getOrderId() + "", "3"),
						new DoctorsManagerVisitResponseHandler());
			}
		});
	}

	/** 取消订单的响应类 */
	private final class DoctorsManagerVisitResponseHandler extends TextHttpResponseHandler {

		/**
		 * Request-level failure; the screen stays open, so the user can tap cancel again.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			Logger.i("Susie", "出错哦");
			ToastUtils.showToastLong(context, "取消失败!");
		}

		@Override
		public void onSuccess(int statusCode, Header[] hearder, String responseString) {
			// The server answers a refused cancel with a non-200 status in the body.
			if (mGson.fromJson(responseString, ResponseModel.class).getStatus() != 200) {
				ToastUtils.showToastLong(context, "取消失败!");
				return;
			}
			ToastUtils.showToastLong(context, "成功取消订单");
			// The action string is broadcast so any receiver registered for it can reload;
			// finish() then returns to the previous screen.
			Intent intent = new Intent("refresh_visit_data");
			sendBroadcast(intent);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The empty catch absorbs anything stop() throws, including the case where no voice note
		// was loaded and mHelper is null.
		try {
			mHelper.stop();
		} catch (Exception e) {
		}
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking is paired: resume is reported here and pause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
