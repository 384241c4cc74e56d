/*
 * Lets a logged-in user book a home visit with the doctor passed in through the launching intent,
 * then hands the saved booking to the payment screen. The user picks a time in a wheel dialog and
 * enters phone, name, gender, address (typed or returned from an address-picker screen) and a note
 * that is either typed text or an uploaded voice clip. On submit, the inputs are validated, copied
 * into one reusable ReserveSuccessInfoView, serialized with Gson and posted as JSON. A successful
 * reply is merged with the doctor data into a UserPrivateDoctorItemView for
 * ReserveVisitsOrderPayActivity. State shared across callbacks includes the deadline calendar, set
 * when the date dialog opens and read on confirm, and the voice path, set by the upload callback
 * and read on submit.
 */
package cc.nornevan.activity.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.engine.OrderSucceedVoiceEngine;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.widget.GenderSwitchButton;
import cc.nornevan.activity.framework.widget.datechooser.WheelMain;
import cc.nornevan.struct.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.privateDoctor.PrivateDoctorView;
import com.myh.vo.privateDoctor.ReserveSuccessInfoView;
import com.myh.vo.privateDoctor.UserPrivateDoctorItemView;
import com.susie.susiejar.bean.WinInfos;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.susie.susiejar.tools.date.DateStyle;
import com.susie.susiejar.tools.date.DateTools;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 上门医生 -- 创建预约信息
 */
public class ReserveVisitsCreateOrderActivity extends MingYiActivity {
	/**
	 * Intent extra key under which the caller must put the PrivateDoctorView being booked;
	 * loadDataAndShowUi reads it back with getSerializableExtra.
	 */
	public static final String ORDER_PAYMENT_PARAMS_OBJECT_KEY = "O_P_P_O";

	private LinearLayout mLlDateLayout;
	private TextView mTvDate;
	private EditText mEtPhone;
	private ImageView mIvEdit;
	private EditText mEtName;
	private GenderSwitchButton mGsbButton;
	private EditText mEtAddress;
	private ImageView mIvLocation;
	private EditText mEtBrief;
	private Button mBtnSubmit;

	private View mDataChooserView;
	private WheelMain mWheelMain;
	private AlertDialog mDataChooserDialog;
	private Calendar mStartCalendar;
	/**
	 * Set each time the date dialog opens to three days after that moment; the confirm handler
	 * compares the chosen time against it.
	 */
	private Calendar mDeadlineCalendar;

	private OrderSucceedVoiceEngine mVoiceEngine;
	/**
	 * Server path of the last successfully uploaded voice clip; it stays null until an upload
	 * succeeds, and a voice-type note cannot pass validation without it.
	 */
	private String mCutVoicePath;
	private Gson mGson;
	/**
	 * One request object reused for every submit, so fields set by an earlier attempt stay until
	 * they are overwritten.
	 */
	private ReserveSuccessInfoView infoView;
	private WinInfos mWinInfos;
	private UserInfo mUserInfo;
	private PrivateDoctorView mDoctorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_visits_create_order_layout);
		// Paired with removeAct in onDestroy, so the application's activity registry drops this
		// screen when it is destroyed.
		mApplication.addAct(this);
		initView();
		// Must run before registerListener, because registerListener attaches a listener to
		// mVoiceEngine, which is created here.
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(this, getString(R.string.reserve_visits_create_order_textview001),
				TitleBarManager.DISPLAY_MODE.left);

		mLlDateLayout = (LinearLayout) findViewById(R.id.ll_order_pay_date_layout);
		mTvDate = (TextView) findViewById(R.id.tv_order_pay_date);
		mEtPhone = (EditText) findViewById(R.id.et_order_pay_phone);
		mIvEdit = (ImageView) findViewById(R.id.iv_order_pay_edit);
		mEtName = (EditText) findViewById(R.id.et_order_succeed_name);
		mGsbButton = (GenderSwitchButton) findViewById(R.id.gsb_order_succeed_switch);
		mEtAddress = (EditText) findViewById(R.id.et_order_succeed_address);
		mIvLocation = (ImageView) findViewById(R.id.iv_order_succeed_location);
		mEtBrief = (EditText) findViewById(R.id.et_order_succeed_brief);
		// A tag of true marks the note as typed text; checkInfos reads this tag back into noteType
		// on each submit.
		mEtBrief.setTag(true);
		mBtnSubmit = (Button) findViewById(R.id.btn_order_succeed_submit);
	}

	@Override
	public void loadDataAndShowUi() {
		loadWehhlDataAndUi();
		mUserInfo = mApplication.getUserInfo();
		mGson = new Gson();
		infoView = new ReserveSuccessInfoView();
		// The doctor read here is used by every submit and by the success handler for id, price,
		// name, image, hospital and place.
		mDoctorView = (PrivateDoctorView) getIntent().getSerializableExtra(ORDER_PAYMENT_PARAMS_OBJECT_KEY);
		if (mUserInfo != null) {
			mEtPhone.setText(mUserInfo.getPhone());
		} else {
			Logger.e("OrderDebug", "用户为空哦亲");
		}

		try {
			// Any exception during construction, including one caused by mUserInfo being null, is
			// printed and leaves mVoiceEngine unset.
			mVoiceEngine = new OrderSucceedVoiceEngine(this, mClient, mEtBrief, String.valueOf(mUserInfo.getId()));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadWehhlDataAndUi() {
		mWinInfos = mApplication.getWinInofs();
		mDataChooserView = getLayoutInflater().inflate(R.layout.date_chooser_layout, null);
		mWheelMain = new WheelMain(mDataChooserView, true);
		// The wheel is given the screen height taken from the application's stored window info.
		mWheelMain.screenheight = mWinInfos.getHeight();
		// The dialog is built once and reused; its OK and cancel buttons are routed to the two
		// dialog listeners below.
		mDataChooserDialog = new AlertDialog.Builder(context)
				.setTitle("选择时间")
				.setView(mDataChooserView)
				.setPositiveButton(android.R.string.ok, new SelectTimeConfirmClickListener())
				.setNegativeButton(android.R.string.no, new SelectTimecancelClickListener()).create();
	}

	private void setOrderInfo() {
		// The user id is only set when logged in, although the submit listener already returns to
		// registration before reaching here otherwise.
		if (isLogin()) {
			infoView.setUserId(mUserInfo.getId());
		}
		infoView.setPriDocId(mDoctorView.getId());
		// Every booking from this screen is sent with these two fixed values.
		infoView.setResType(2);
		infoView.setOrderStatus(0);
	}

	@Override
	public void registerListener() {
		mLlDateLayout.setOnClickListener(new SelectTimeClickListener());
		mIvEdit.setOnClickListener(new OrderPayEditPhoneClickListener());
		mBtnSubmit.setOnClickListener(new OrderSucceedSubmitClickListener());
		mIvLocation.setOnClickListener(new mapClickListener());
		mVoiceEngine.setOnUploadingVoiceClickListener(new OrderSucceedUploadingVoiceClickListener());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApplication.removeAct(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches on resultCode alone, so a result from the picker started with request code 0 or
		// with 821 fills the address the same way.
		if (resultCode == HealthAccompanySelectAddressActivity.SELECT_ADDRESS_RESULT_CODE) {
			String address = data.getStringExtra("address");
			mEtAddress.setText(address);
		}
	}

	private final class OrderPayEditPhoneClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SoftKeyboardTools.displaySoftKeyboard(context, mEtPhone);
		}
	}

	private final class OrderSucceedLocationClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			startActivityForResult(new Intent(context, HealthAccompanySelectAddressActivity.class), 821);
		}
	}


	private final class SubmieOrderInfoResponseHandler extends TextHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			// The progress dialog is shown once per request and is dismissed in onFinish, which
			// runs after either success or failure.
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Logger.i("OrderDebug", "出错了哦" + throwable.toString());
			ToastUtils.showToastLong(context, "提交失败，请检查网络后重试");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			// A TypeToken is needed because the generic body type of ResponseModel would otherwise
			// be lost to erasure.
			ResponseModel<ReserveSuccessInfoView> responseModel = mGson.fromJson(responseString,
					new TypeToken<ResponseModel<ReserveSuccessInfoView>>() {
					}.getType());
			if (responseModel.getStatus() == 200) {
				Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
				ReserveSuccessInfoView successInfoView = responseModel.getBody();
				UserPrivateDoctorItemView itemmView = new UserPrivateDoctorItemView();
				// Ids go through their string form into int, so a value outside the int range
				// throws NumberFormatException here.
				itemmView.setDoctorId(Integer.parseInt(successInfoView.getPriDocId() + ""));
				itemmView.setDoctorName(mDoctorView.getName());
				itemmView.setHeadImg(mDoctorView.getHeadImg());
				itemmView.setHosptialName(mDoctorView.getHospital());
				itemmView.setOrderId(Integer.parseInt(successInfoView.getId() + ""));
				itemmView.setOrderNum(successInfoView.getOrderNum());
				itemmView.setOrderStatus(successInfoView.getOrderStatus());
				itemmView.setPlace(mDoctorView.getPlace());
				itemmView.setPrice(mDoctorView.getPrice());
				itemmView.setResNote(successInfoView.getResNote());
				itemmView.setResPeoAddress(successInfoView.getResPeopleAddress());
				itemmView.setResPeoName(successInfoView.getResPeopleName());
				itemmView.setResPeoSex(successInfoView.getResPeoplSex());
				itemmView.setResTime(successInfoView.getResTime());
				itemmView.setResType(successInfoView.getResType());
				itemmView.setUserPhone(successInfoView.getPhone());
				// The pay screen receives the merged item under the key it expects; this screen
				// itself stays open.
				Intent intent = new Intent(context, ReserveVisitsOrderPayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("reservevisitsorderpay_serializable_tag", itemmView);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				// Any status other than 200 only shows the status and the server message, and no
				// navigation occurs.
				Toast.makeText(context, responseModel.getStatus() + "——" + responseModel.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}

	private final class OrderSucceedSubmitClickListener implements android.view.View.OnClickListener {
		/**
		 * Overwritten by checkInfos on every click, so it reflects the note mode at the moment of
		 * that submit.
		 */
		private boolean noteType = false;
		/**
		 * A single handler instance serves every request sent from this listener.
		 */
		private SubmieOrderInfoResponseHandler mResponseHandler = new SubmieOrderInfoResponseHandler();

		@Override
		public void onClick(View v) {

			// Users who are not logged in are sent to registration without any field being
			// validated.
			if (!isLogin()) {
				startActivity(new Intent(context, PatientRegisterActivity.class));
			} else {
				if (mTvDate.getText().toString().trim().equals("")) {
					ToastUtils.showToastLong(context, "请选择出诊时间!");
				} else {
					// A checked switch gives 1 and an unchecked one gives 2; the initial 1 is
					// always replaced.
					int gender = 1;
					if (mGsbButton.isChecked()) {
						gender = 1;
					} else {
						gender = 2;
					}
					String mName = mEtName.getText().toString().trim();
					String mAddress = mEtAddress.getText().toString().trim();
					String mBrief = mEtBrief.getText().toString().trim();
					String mPhone = mEtPhone.getText().toString().trim();
					// Only after all checks pass is the shared infoView filled and the request
					// sent.
					if (checkInfos(mName, mAddress, mBrief, mPhone)) {
						setOrderInfo();
						infoView.setPhone(mPhone);
						infoView.setResPeopleAddress(mAddress);
						infoView.setPrice(mDoctorView.getPrice());
						infoView.setResTime(mTvDate.getText().toString().trim());
						// Playback is stopped before sending so that a playing clip does not
						// continue during the request.
						mVoiceEngine.stopPlayed();
						// The note travels as a small JSON string, for example
						// {"type":"text","info":"fever since Monday"} or
						// {"type":"voice","info":<uploaded path>}.
						if (noteType) {
							JsonObject jsonObj = new JsonObject();
							jsonObj.addProperty("type", "text");
							jsonObj.addProperty("info", mBrief);
							String jsonStr = jsonObj.toString();
							infoView.setResNote(jsonStr);

						} else {
							JsonObject jsonObj = new JsonObject();
							jsonObj.addProperty("type", "voice");
							jsonObj.addProperty("info", mCutVoicePath);
							String jsonStr = jsonObj.toString();
							infoView.setResNote(jsonStr);
						}

						infoView.setResPeopleName(mName);
						infoView.setResPeoplSex(gender);
						// Exceptions from building the entity or posting are printed only, with no
						// message shown to the user.
						try {
							String requestJson = mGson.toJson(infoView);
							Log.i("OrderDebug", "json:------" + requestJson);
							mClient.post(context, "http://203.0.113.10:8066/myh/privDoctor/saveReserveSuccessInfo",
									new StringEntity(requestJson, "UTF-8"), "application/json;charset=UTF-8",
									mResponseHandler);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		/**
		 * The checks run in a fixed order and stop at the first failure, showing one toast: phone
		 * present, phone format, name, address, then note. The note check also stores the tag into
		 * noteType, so a text note needs typed content and a voice note needs mCutVoicePath.
		 */
		private boolean checkInfos(String mName, String mAddress, String mBrief, String phone) {
			boolean result = false;

			if (phone.trim().equals("")) {
				Toast.makeText(context, "请填写预约电话", Toast.LENGTH_SHORT).show();
			} else if (!MingYiTools.isMobileNumber(phone.trim())) {
				Toast.makeText(context, "请填写正确的预约电话", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(mName)) {
				Toast.makeText(context, "请填写预约人姓名", Toast.LENGTH_SHORT).show();
			} else if (mAddress.trim().equals("")) {
				Toast.makeText(context, "请输入您的地址", Toast.LENGTH_SHORT).show();
			} else if ((noteType = (Boolean) mEtBrief.getTag()) && TextUtils.isEmpty(mBrief)) {
				// tag true means the note is typed text rather than a voice recording
				Toast.makeText(context, "请填写简要病情", Toast.LENGTH_SHORT).show();

			} else if (!noteType && TextUtils.isEmpty(mCutVoicePath)) {
				Toast.makeText(context, "请录制并上传语音", Toast.LENGTH_SHORT).show();
			} else {
				result = true;
			}
			return result;
		}
	}

	private final class SelectTimeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			MingYiTools.closeFocus(v);
			// The wheel is only reset when the dialog is not already showing, so a second tap does
			// not move the selection.
			if (!mDataChooserDialog.isShowing()) {
				initData();
				mDataChooserDialog.show();
			}
		}

		private void initData() {
			// Now is formatted and parsed back in one style, so both calendars start from exactly
			// the same value.
			String dateTime = DateTools.DateToString(new Date(), DateStyle.YYYY_MM_DD_HH_MM);
			mStartCalendar = Calendar.getInstance();
			mStartCalendar.setTime(DateTools.StringToDate(dateTime, DateStyle.YYYY_MM_DD_HH_MM));

			mDeadlineCalendar = Calendar.getInstance();
			mDeadlineCalendar.setTime(DateTools.StringToDate(dateTime, DateStyle.YYYY_MM_DD_HH_MM));
			// Example: opened at 10:00 on the 1st, the deadline becomes 10:00 on the 4th.
			mDeadlineCalendar.add(Calendar.DATE, 3);

			// The wheel starts at the current moment, with the month passed in its zero-based
			// Calendar form.
			mWheelMain.initDateTimePicker(mStartCalendar.get(Calendar.YEAR), mStartCalendar.get(Calendar.MONTH)
					, mStartCalendar.get(Calendar.DAY_OF_MONTH),
					mStartCalendar.get(Calendar.HOUR_OF_DAY), mStartCalendar.get(Calendar.MINUTE));
		}
	}

	private final class SelectTimeConfirmClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			String time = mWheelMain.getTime();
			// The dialog result and the date text both depend on this check; a rejected time
			// leaves the previous date text unchanged.
			boolean result = checkSelectDate(time);
			MingYiTools.controlDialog(dialog, result);
			if (result) {
				mTvDate.setText(time);
			} else {
				Toast.makeText(context, getString(R.string.booking_visits_details_booking_text_select_time_error_info2),
						Toast.LENGTH_SHORT).show();
			}
		}

		private boolean checkSelectDate(String time) {
			Calendar calendar = Calendar.getInstance();
			// The time is parsed with the YYYY_MM_DD style, and the check passes only when the
			// result is strictly after mDeadlineCalendar.
			calendar.setTime(DateTools.StringToDate(time, DateStyle.YYYY_MM_DD));
			return calendar.after(mDeadlineCalendar);
		}
	}

	private final class SelectTimecancelClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancel always passes true to controlDialog, unlike confirm, which passes the check
			// result.
			MingYiTools.controlDialog(dialog, true);
		}
	}

	private final class OrderSucceedUploadingVoiceClickListener implements OrderSucceedVoiceEngine.OnUploadingVoiceClickListener {

		@Override
		public void onStart() {
			Logger.i("OrderDebug", "开始咯");
		}

		@Override
		public void onSuccess(String voicePath) {
			Logger.i("OrderDebug", "成功了");
			// Later submits with a voice note send this path in the note JSON.
			mCutVoicePath = voicePath;

		}

		@Override
		public void onFailure(int errCode, String errMsg, Exception e) {
			// Upload failures are only logged, and mCutVoicePath keeps any earlier successful
			// path.
			Logger.i("OrderDebug", "出错了哦" + errCode + "——" + errMsg + "————");
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			Logger.i("OrderDebug", "出错了哦" + statusCode + "——" + error.toString() + "————");
		}

		@Override
		public void onFinish() {
			Logger.i("OrderDebug", "结束了");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking is paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private class mapClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent mapIntent = new Intent(context, HealthAccompanySelectAddressActivity.class);
			// Request code 0; onActivityResult ignores the code and checks only the result code.
			startActivityForResult(mapIntent, 0);
		}
	}
}
