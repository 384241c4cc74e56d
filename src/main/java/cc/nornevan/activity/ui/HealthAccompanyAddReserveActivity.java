/*
 * Runs a booking form for an accompany service: it reads the service kind and a
 * ChaperoneResourceView from the launching intent, then hides form rows to suit that kind. The
 * user picks a time in a wheel dialog, fills and validates the fields, and the order is posted as
 * JSON. On success the payment screen opens with the saved order. onCreate must call initView,
 * loadDataAndShowUi and registerListener in that order, because the listeners use views found and
 * dialogs built by the first two. itemView is shared between the send listener and the response
 * handler.
 */
package cc.nornevan.activity.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.ChaperoneResourceView;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.framework.widget.datechooser.WheelMain;
import cc.nornevan.struct.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.chaperone.ChaperoneItemView;
import com.susie.susiejar.bean.WinInfos;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.ApplicationTools;
import com.susie.susiejar.tools.Logger;
import com.susie.susiejar.tools.date.DateStyle;
import com.susie.susiejar.tools.date.DateTools;

import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 新增预约
 */
public class HealthAccompanyAddReserveActivity extends MingYiActivity {
	/**
	 * Intent key for the ChaperoneResourceView the caller passes in; its title, price and id are
	 * later copied into the order.
	 */
	public final static String OBEJECT_KEY = "obeject_key";

	private LinearLayout mLLFreeTell;
	private TextView mTvFreeTell;
	private EditText mEtAddress, mEtTime, mEtName, mEtHospital, mEtInfo,
			mEtPhone, mEtUrgentCall, mEtOffice;
	private CheckBox mCBox;
	private TextView mTvDelegate;
	private Button mBtSend;
	private ChaperoneResourceView chaperView;
	/**
	 * Service kind from the "position" extra, defaulting to 1; it decides which rows
	 * HideViewByPosition hides and which fields SendClickListener requires, and it is sent as
	 * chaperType.
	 */
	private int CURRENT_POSITION = 1;

	private ImageView mIvMap;

	private LinearLayout mLLOffice, mLLAddress;
	private TextView mTvHospital;

	/**
	 * Phone consult dialog, built in loadDataAndShowUi around mConsultView; only the call and
	 * cancel buttons close it.
	 */
	private AlertDialog mConsultDialog;
	private TextView mTvPhone;
	private Button mBtnCall, mBtnCancel;
	private View mConsultView;

	private LinearLayout mLLTop;
	/**
	 * Taken from the application in initView; its id becomes the order's userId.
	 */
	private UserInfo mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_accompany_add_reserve_layout);
		mApplication.addAct(this);
		// Any exception in the three setup steps is only printed, so later steps are skipped and
		// the screen stays as far as setup got.
		try {
			initView();
			loadDataAndShowUi();
			registerListener();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initView() {
		if (getIntent() != null) {
			CURRENT_POSITION = getIntent().getIntExtra("position", 1);

			// The title bar below reads chaperView's title, so the caller must supply this extra.
			chaperView = (ChaperoneResourceView) getIntent()
					.getSerializableExtra(OBEJECT_KEY);
		}
		mUserInfo = mApplication.getUserInfo();
		mTitleManager = new TitleBarManager(this, chaperView.getTitle(),
				getString(R.string.health_accompany_string_001),
				TitleBarManager.DISPLAY_MODE.ivandtv);

		mLLFreeTell = (LinearLayout) findViewById(R.id.health_accompany_ll_tell);
		mTvFreeTell = (TextView) findViewById(R.id.health_accompany_tv_free_phone);
		mEtAddress = (EditText) findViewById(R.id.health_accompany_et_address);
		mEtTime = (EditText) findViewById(R.id.health_accompany_et_time);
		mEtName = (EditText) findViewById(R.id.health_accompany_et_name);
		mEtHospital = (EditText) findViewById(R.id.health_accompany_et_hospital);
		mEtInfo = (EditText) findViewById(R.id.health_accompany_et_info);
		mEtPhone = (EditText) findViewById(R.id.health_accompany_et_tell);
		mEtUrgentCall = (EditText) findViewById(R.id.health_accompany_et_phone);
		mCBox = (CheckBox) findViewById(R.id.health_accompany_cb_checkbox);
		mTvDelegate = (TextView) findViewById(R.id.health_accompany_tv_delegate);
		mBtSend = (Button) findViewById(R.id.health_accompany_btn_send);
		mIvMap = (ImageView) findViewById(R.id.health_accompany_iv_map_icon);

		mLLOffice = (LinearLayout) findViewById(R.id.ll_office);
		mEtOffice = (EditText) findViewById(R.id.health_accompany_et_office);

		mLLAddress = (LinearLayout) findViewById(R.id.ll_address);
		mTvHospital = (TextView) findViewById(R.id.health_accompany_tv_hospital);

		// Inflated with no parent so it can become the content of mConsultDialog; its phone text
		// and two buttons are found here once.
		mConsultView = getLayoutInflater().inflate(
				R.layout.triage_mininurse_phone_consult_dialog_layout, null);
		mTvPhone = (TextView) mConsultView
				.findViewById(R.id.tv_triage_mininurse_phone_consult_dialog_phone);

		mBtnCall = (Button) mConsultView
				.findViewById(R.id.btn_triage_mininurse_phone_consult_dialog_call);
		mBtnCancel = (Button) mConsultView
				.findViewById(R.id.btn_triage_mininurse_phone_consult_dialog_cancel);

		mLLTop = (LinearLayout) findViewById(R.id.liner_top);

	}

	@Override
	public void loadDataAndShowUi() {
		// Builds the date wheel and its dialog, which SelectTimeClickListener needs before the
		// time field can be tapped.
		loadWehhlDataAndUi();
		HideViewByPosition();
		// Not cancelable, so Back does not close it; BtnCallClickListener and
		// BtnCancelClickListener dismiss it.
		mConsultDialog = new AlertDialog.Builder(context).setView(mConsultView)
				.setCancelable(false).create();

	}

	private void HideViewByPosition() {
		// Example: position 2 keeps the office row and hides only the address row; position 3
		// relabels the hospital text and keeps the address row; any other value, including 4,
		// hides nothing.
		switch (CURRENT_POSITION) {
		case 1:// 门诊
			mLLAddress.setVisibility(View.GONE);
			mLLOffice.setVisibility(View.GONE);
			break;
		case 2:// 科室
			mLLAddress.setVisibility(View.GONE);
			break;
		case 3:// 接送
			mTvHospital.setText("就诊医院");
			mLLOffice.setVisibility(View.GONE);
			break;

		}

	}

	private final class BtnCallClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Dials whatever number mTvPhone shows, then closes the dialog if it is still up.
			ApplicationTools.callPhone(context, mTvPhone.getText().toString());
			if (mConsultDialog.isShowing()) {
				mConsultDialog.dismiss();
			}
		}
	}

	private final class BtnCancelClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (mConsultDialog.isShowing()) {
				mConsultDialog.dismiss();
			}
		}
	}

	@Override
	public void registerListener() {
		mTitleManager.getIvRight().setOnClickListener(new RightClickListener());
		mBtSend.setOnClickListener(new SendClickListener());
		mTvDelegate.setOnClickListener(new DelegateClickListener());
		mCBox.setOnCheckedChangeListener(new CheckChangeListener());
		mIvMap.setOnClickListener(new mapClickListener());
		mBtnCall.setOnClickListener(new BtnCallClickListener());
		mBtnCancel.setOnClickListener(new BtnCancelClickListener());
		// Opens the consult dialog only when it is not already showing, so repeated taps do not
		// re-show it.
		mLLFreeTell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mConsultDialog.isShowing()) {
					mConsultDialog.show();
				}
			}
		});
		// 服务内容
		mTitleManager.getTvRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a bundled asset page about the service; request code 0 is shared with the
				// map picker, and onActivityResult tells results apart only by resultCode.
				Intent intent = new Intent(context, WebpageActivity.class);
				intent.putExtra("webpage_title",
						getString(R.string.health_accompany_string_001));
				intent.putExtra("webpage_url",
						"file:///android_asset/html/healthwithserverintroduce.html");
				intent.putExtra("share", false);
				startActivityForResult(intent, 0);
			}
		});

		// 選擇時間
		mEtTime.setOnClickListener(new SelectTimeClickListener());
	}

	private final class SelectTimeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			MingYiTools.closeFocus(v);
			// initData runs on every opening, so the allowed window is recomputed from the current
			// time each time.
			if (!mDataChooserDialog.isShowing()) {
				initData();
				mDataChooserDialog.show();
			}
		}

		private void initData() {
			// Formatting to minutes and parsing back drops seconds and milliseconds, so both
			// calendars start on a whole minute, e.g. 10:15:42 becomes 10:15:00.
			String dateTime = DateTools.DateToString(new Date(),
					DateStyle.YYYY_MM_DD_HH_MM);
			// 起始时间
			mStartCalendar = Calendar.getInstance();
			mStartCalendar.setTime(DateTools.StringToDate(dateTime,
					DateStyle.YYYY_MM_DD_HH_MM));
			// 当前时间三天后
			mDeadlineCalendar = Calendar.getInstance();
			mDeadlineCalendar.setTime(DateTools.StringToDate(dateTime,
					DateStyle.YYYY_MM_DD_HH_MM));
			// Example: a start of day 1 at 10:15 gives a deadline of day 4 at 10:15.
			mDeadlineCalendar.add(Calendar.DATE, 3);

			// The wheel starts at the current minute; the month is passed as Calendar's zero-based
			// value.
			mWheelMain.initDateTimePicker(mStartCalendar.get(Calendar.YEAR),
					mStartCalendar.get(Calendar.MONTH),
					mStartCalendar.get(Calendar.DATE),
					mStartCalendar.get(Calendar.HOUR_OF_DAY),
					mStartCalendar.get(Calendar.MINUTE));
		}
	}

	private void loadWehhlDataAndUi() {

		// The application's window height is handed to the wheel as screenheight before the dialog
		// is built.
		mWinInfos = mApplication.getWinInofs();
		mDataChooserView = getLayoutInflater().inflate(
				R.layout.date_chooser_layout, null);
		mWheelMain = new WheelMain(mDataChooserView, true);
		mWheelMain.screenheight = mWinInfos.getHeight();
		// Both buttons hand the dialog to MingYiTools.controlDialog: the OK path passes the check
		// result and the cancel path passes true.
		mDataChooserDialog = new AlertDialog.Builder(context)
				.setTitle("选择时间")
				.setView(mDataChooserView)
				.setPositiveButton(android.R.string.ok,
						new SelectTimeConfirmClickListener())
				.setNegativeButton(android.R.string.no,
						new SelectTimecancelClickListener()).create();

	}

	/**
	 * Set by initData each time the picker opens and read by checkSelectDate; they are null until
	 * the time field is first tapped.
	 */
	private Calendar mStartCalendar;
	private Calendar mDeadlineCalendar;
	private AlertDialog mDataChooserDialog;
	private WheelMain mWheelMain;
	private WinInfos mWinInfos;
	private View mDataChooserView;

	private final class RightClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, WebpageActivity.class);
			intent.putExtra("webpage_title", "陪诊服务内容");
			intent.putExtra("webpage_url", "http://www.baidu.com");
			intent.putExtra("share", false);
			startActivityForResult(intent, 0);
		}
	}

	private final class SelectTimeConfirmClickListener implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			String time = mWheelMain.getTime();

			boolean result = checkSelectDate(time);

			// On a false result the field keeps its old text and a toast explains the error.
			MingYiTools.controlDialog(dialog, result);
			if (result) {
				mEtTime.setText(time);
			} else {
				Toast.makeText(
						context,
						getString(R.string.booking_visits_details_booking_text_select_time_error_info2),
						Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * 检查选择的时间
		 */
		private boolean checkSelectDate(String time) {
			Calendar calendar = Calendar.getInstance();
			// The wheel's text is parsed with the YYYY_MM_DD style before the comparison.
			calendar.setTime(DateTools.StringToDate(time, DateStyle.YYYY_MM_DD));

			// These two log lines only record comparisons against the start and deadline; they do
			// not change the result.
			Logger.i("Susie",calendar.after(mStartCalendar)+"");
			Logger.i("Susie",calendar.before(mDeadlineCalendar)+"");
			// The result is true only when the parsed calendar is later than mDeadlineCalendar;
			// only then is the time written into the field.
			boolean result = calendar.after(mDeadlineCalendar);
			return result;
		}
	}

	private final class SelectTimecancelClickListener implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			MingYiTools.controlDialog(dialog, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is ignored, so any screen started from here that returns this result code
		// fills the address field from its "address" extra.
		if (resultCode == HealthAccompanySelectAddressActivity.SELECT_ADDRESS_RESULT_CODE) {
			String address = data.getStringExtra("address");
			mEtAddress.setText(address);
		}
	}

	/**
	 * Built by each send and replaced on the next one; SaveChaperoneHandler adds the server's id
	 * and order number before passing it on.
	 */
	private ChaperoneItemView itemView;

	private class SendClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Fields are checked in this order: hospital, office (kinds 2 and 4), time, name,
			// address (kinds 3 and 4), mobile phone, info, then an urgent number that may be
			// mobile or landline. The first failure shows a toast and nothing is posted. Example:
			// kind 3 with hospital, time and name filled but no address shows toast 008 and sends
			// no request.
			try {
				itemView = new ChaperoneItemView();
				String name = mEtName.getText().toString().trim();
				String hospital = mEtHospital.getText().toString().trim();
				String time = mEtTime.getText().toString().trim();
				String phone = mEtPhone.getText().toString().trim();
				String info = mEtInfo.getText().toString().trim();
				String urgentCall = mEtUrgentCall.getText().toString().trim();
				// Address and office stay empty strings for kinds that do not ask for them, and
				// those empty values are sent.
				String address = "";
				String office = "";
				// 检查填写信息
				if (hospital.equals("")) {
					ToastUtils.showToastLong(context,
							getString(R.string.health_accompany_textview_007));
				} else {
					if (CURRENT_POSITION == 2) {
						office = mEtOffice.getText().toString().trim();
						if (office.equals("")) {
							ToastUtils
									.showToastLong(
											context,
											getString(R.string.health_accompany_textview_010));
							return;
						}
					}
					if (CURRENT_POSITION == 4) {
						office = mEtOffice.getText().toString().trim();
						if (office.equals("")) {
							ToastUtils
									.showToastLong(
											context,
											getString(R.string.health_accompany_textview_010));
							return;
						}
					}
					if (time.equals("")) {
						ToastUtils
								.showToastLong(
										context,
										getString(R.string.health_accompany_textview_004));
					} else if (name.equals("")) {
						ToastUtils
								.showToastLong(
										context,
										getString(R.string.health_accompany_textview_005));

					} else {
						if (CURRENT_POSITION == 4) {
							address = mEtAddress.getText().toString().trim();
							if (address.equals("")) {
								ToastUtils
										.showToastLong(
												context,
												getString(R.string.health_accompany_textview_008));
								return;
							}
						}
						if (CURRENT_POSITION == 3) {
							address = mEtAddress.getText().toString().trim();
							if (address.equals("")) {
								ToastUtils
										.showToastLong(
												context,
												getString(R.string.health_accompany_textview_008));
								return;
							}
						}

						if (!MingYiTools.isMobileNumber(phone)) {
							ToastUtils
									.showToastLong(
											context,
											getString(R.string.health_accompany_textview_006));

						} else if (info.equals("")) {
							ToastUtils
									.showToastShort(
											context,
											getString(R.string.health_accompany_textview_011));
						} else if ((!MingYiTools
								.isMobileNumber(urgentCall))
								&& !MingYiTools.isPhone(urgentCall)) {
							ToastUtils
									.showToastLong(
											context,
											getString(R.string.health_accompany_textview_009));

						} else {

							// The user id is turned into a string and parsed back; a non-numeric
							// id throws, is caught below, and no request is made.
							itemView.setUserId(Integer.parseInt(mUserInfo
									.getId() + ""));
							itemView.setOrderNum("");
							itemView.setOrderStatus(0);
							itemView.setChaperTime(time);
							itemView.setCureUserName(name);
							itemView.setCureDepart(office);
							itemView.setCureUserPhone(phone);
							itemView.setCureHospital(hospital);
							itemView.setShuttleAddress(address);
							itemView.setRemark(info);
							itemView.setExigentPhone(urgentCall);
							itemView.setChaperType(CURRENT_POSITION);
							// Price, title and id come from the ChaperoneResourceView passed in;
							// the server's reply later overwrites the id.
							itemView.setPrice(chaperView.getPrice());
							itemView.setTitle(chaperView.getTitle());
							itemView.setId(chaperView.getId());

							// The order is sent as UTF-8 JSON, and SaveChaperoneHandler receives
							// the reply.
							String json = mGson.toJson(itemView);
							mClient.post(
									context,
									"http://203.0.113.10:8066/myh/chaper/saveChaperone",
									new StringEntity(json, "UTF-8"),
									"application/json;charset=UTF-8",
									new SaveChaperoneHandler());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class SaveChaperoneHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// A network or HTTP failure only logs and shows a retry toast; the form keeps its
			// input for another send.
			Logger.i("Susie", "出错了:" + throwable.getMessage());
			ToastUtils.showToastShort(context, "预约提交失败，请稍后重试");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			Logger.i("Susie", "创建成功!");
			try {
				// A TypeToken keeps the generic type so the body is read as a ChaperoneItemView.
				// Any parse error or missing body falls into the catch and shows the same failure
				// toast as onFailure.
				ResponseModel<ChaperoneItemView> responseModel = mGson
						.fromJson(
								responseString,
								new TypeToken<ResponseModel<ChaperoneItemView>>() {
								}.getType());
				ChaperoneItemView chaperoneItem = responseModel.getBody();
				itemView.setId(chaperoneItem.getId());
				itemView.setOrderNum(chaperoneItem.getOrderNum());
				Intent intent = new Intent(context,
						HealthAccompanyOrderPayActivity.class);
				Bundle bundle = new Bundle();
				// The updated itemView goes to the payment screen as a Serializable under the
				// "O_P_P_O" key.
				bundle.putSerializable("O_P_P_O", itemView);
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToastShort(context, "预约提交失败，请稍后重试");
			}

		}

	}

	private class DelegateClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the service agreement page; unlike the other pages it is started without
			// waiting for a result.
			Intent intent = new Intent(context, WebpageActivity.class);
			intent.putExtra("webpage_title", "陪诊服务协议");
			intent.putExtra("webpage_url", "http://www.baidu.com");
			intent.putExtra("share", false);
			startActivity(intent);
		}
	}

	private class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Runs only when the checkbox changes, so until the first toggle the send button keeps
			// whatever state the layout gives it.
			if (isChecked) {
				mBtSend.setClickable(true);
				mBtSend.setBackgroundResource(R.drawable.green_apple_button_selector);
			} else {
				mBtSend.setClickable(false);
				mBtSend.setBackgroundResource(R.color.charcoal_grey);
			}
		}

	}

	private class mapClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The picked address comes back through onActivityResult, which matches it by
			// SELECT_ADDRESS_RESULT_CODE.
			Intent mapIntent = new Intent(context,
					HealthAccompanySelectAddressActivity.class);
			startActivityForResult(mapIntent, 0);
		}

	}

}
