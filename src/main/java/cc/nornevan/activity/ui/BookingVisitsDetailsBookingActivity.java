/*
 * Shows a booking form for a hospital visit: the hospital and its department list arrive as
 * serializable intent extras, two expert levels with fixed prices are built locally, and a wheel
 * date picker in a dialog sets the visit date. The grid click listeners leave only the tapped
 * entry checked and record it in mCutDep or mCutExpert, while mTvCost carries the chosen price. On
 * submit the form is validated and a UserOrderInfo is posted as JSON; a reply whose body status is
 * 200 opens the pay activity with parameters built from the cost and the returned order id. The
 * Boolean tag on mTvTime records whether a date passed validation.
 */
package cc.nornevan.activity.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.BookingVisitsDetailsBookingDepAdapter;
import cc.nornevan.activity.adapter.BookingVisitsDetailsBookingExpertAdapter;
import cc.nornevan.activity.bean.BookingExpert;
import cc.nornevan.activity.bean.BookingPayParams;
import cc.nornevan.activity.bean.BookingVisitsDep;
import cc.nornevan.activity.bean.BookingVisitsHospital;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.bean.UserOrderInfo;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.framework.widget.CustomGridView;
import cc.nornevan.activity.widget.GenderSwitchButton;
import cc.nornevan.activity.framework.widget.datechooser.WheelMain;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.user.UserOrderInfoView;
import com.susie.susiejar.bean.WinInfos;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.susie.susiejar.tools.MatcherTools;
import com.susie.susiejar.tools.date.DateStyle;
import com.susie.susiejar.tools.date.DateTools;
import com.susie.wechatopen.bean.PackageValue;
import com.susie.wechatopen.tools.WeChatTools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class BookingVisitsDetailsBookingActivity extends MingYiActivity {
	private static final String TAG = "BookingLog";
	private List<BookingVisitsDep> mDepItems = new ArrayList<BookingVisitsDep>();
	private List<BookingExpert> mExperts = new ArrayList<BookingExpert>();
	private TextView mTvNmae;
	private BookingVisitsHospital mHospital;
	private CustomGridView mCgvDepView;
	private BookingVisitsDetailsBookingDepAdapter mDepAdapter;
	private GridView mGvExpertView;
	private BookingVisitsDetailsBookingExpertAdapter mExpertAdapter;
	private TextView mTvTime;
	private TextView mTvCost;
	private ImageView mIvCostExplain;
	private EditText mEtName;
	private GenderSwitchButton mGsbGender;
	private EditText mEtPhone;
	private EditText mEtDescribe;
	private Button mBtnSubmit;
	private WinInfos mWinInfos;
	private Calendar mStartCalendar;
	private Calendar mDeadlineCalendar;
	private View mDataChooserView;
	private AlertDialog mDataChooserDialog;
	private WheelMain mWheelMain;
	private BookingVisitsDep mCutDep;
	private BookingExpert mCutExpert;
	private UserInfo mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_visits_details_booking_layout);
		// Registers this activity with the application; onDestroy removes it again with removeAct.
		mApplication.addAct(this);
		// Order matters: views must be found before loadDataAndShowUi fills them, and listeners
		// are attached last, once the adapters and date dialog exist.
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(
				this,
				getString(R.string.booking_visits_details_booking_title_info),
				TitleBarManager.DISPLAY_MODE.left);

		mTvNmae = (TextView) findViewById(R.id.tv_booking_visits_details_booking_hospital);

		mCgvDepView = (CustomGridView) findViewById(R.id.cgv_booking_visits_details_booking_dep_view);
		mCgvDepView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mCgvDepView.setVisibility(View.VISIBLE);

		mGvExpertView = (GridView) findViewById(R.id.gv_booking_visits_details_booking_expert_view);
		mGvExpertView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGvExpertView.setVisibility(View.VISIBLE);

		mTvTime = (TextView) findViewById(R.id.tv_booking_visits_details_booking_time);
		// False means no date has been confirmed yet. Only SelectTimeConfirmClickListener sets it
		// to true, after checkSelectDate passes, and submit casts the tag to Boolean, so it must
		// always hold a Boolean.
		mTvTime.setTag(false);
		mTvCost = (TextView) findViewById(R.id.tv_booking_visits_details_booking_cost);
		mIvCostExplain = (ImageView) findViewById(R.id.iv_booking_visits_details_booking_cost_explain);

		mEtName = (EditText) findViewById(R.id.et_booking_visits_details_booking_name);

		mGsbGender = (GenderSwitchButton) findViewById(R.id.gsb_booking_visits_details_booking_gender);

		mEtPhone = (EditText) findViewById(R.id.et_booking_visits_details_booking_phone);

		mEtDescribe = (EditText) findViewById(R.id.et_booking_visits_details_booking_describe);

		mBtnSubmit = (Button) findViewById(R.id.btn_booking_visits_details_booking_submit);

	}

	@Override
	public void loadDataAndShowUi() {
		mUserInfo = mApplication.getUserInfo();

		// mHospital is dereferenced just below, so the launching intent is expected to supply both
		// the hospital and the department list extras.
		if (null != getIntent() && null != getIntent().getExtras()) {
			mHospital = (BookingVisitsHospital) getIntent()
					.getSerializableExtra("B_V_H_O_K");
			mDepItems.addAll((List<BookingVisitsDep>) getIntent()
					.getSerializableExtra("B_V_H_D_O_K"));
		}

		mTvNmae.setText(new StringBuilder()
				.append(getString(R.string.booking_visits_details_booking_text_hospital_info))
				.append(mHospital.getName()).toString());

		// If several departments arrive checked, the last one wins; if none is checked, mCutDep
		// stays null and checkInfos blocks submit until one is tapped.
		for (BookingVisitsDep dep : mDepItems) {
			if (dep.isChecked()) {
				mCutDep = dep;
			}
		}

		mDepAdapter = new BookingVisitsDetailsBookingDepAdapter(mCgvDepView,
				context, mDepItems);
		mCgvDepView.setAdapter(mDepAdapter);

		loadExpertData();

		loadWehhlDataAndUi();

		mDialog.setTitle(getString(R.string.booking_visits_details_booking_title_info));
	}

	/**
	 * Builds the two expert levels with prices 500 and 1000 and pre-selects the first, so
	 * mCutExpert is never null after this runs.
	 */
	private void loadExpertData() {
		mExperts.add(BookingExpert
				.custom()
				.setName(
						getString(R.string.booking_visits_details_booking_text_director_info))
				.setPrice("500")
				.setChecked(true).build());
		mExperts.add(BookingExpert
				.custom()
				.setName(
						getString(R.string.booking_visits_details_booking_text_deputy_director_info))
				.setPrice("1000")
				.setChecked(false).build());

		mCutExpert = mExperts.get(0);

		// The initial text is the bare "500", while a click writes "500元"; submit strips the "元"
		// suffix, so both forms parse to 500.
		mTvCost.setText(mExperts.get(0).getPrice());

		mExpertAdapter = new BookingVisitsDetailsBookingExpertAdapter(
				mGvExpertView, context, mExperts);
		mGvExpertView.setAdapter(mExpertAdapter);
	}

	private void loadWehhlDataAndUi() {
		mWinInfos = mApplication.getWinInofs();

		mDataChooserView = getLayoutInflater().inflate(
				R.layout.date_chooser_layout, null);
		mWheelMain = new WheelMain(mDataChooserView);
		// The window height from the application's WinInfos is handed to the wheel picker before
		// the dialog is built.
		mWheelMain.screenheight = mWinInfos.getHeight();

		// The dialog is created once and reused. The confirm handler passes
		// MingYiTools.controlDialog false for a rejected date and true otherwise, and the cancel
		// handler always passes true.
		mDataChooserDialog = new AlertDialog.Builder(context)
				.setTitle("选择时间")
				.setView(mDataChooserView)
				.setPositiveButton(android.R.string.ok,
						new SelectTimeConfirmClickListener())
				.setNegativeButton(android.R.string.no,
						new SelectTimecancelClickListener()).create();

	}

	@Override
	public void registerListener() {
		mCgvDepView
				.setOnItemClickListener(new BookingDepItemClickListener());
		mGvExpertView
				.setOnItemClickListener(new BookingExpertItemClickListener());
		mTvTime.setOnClickListener(new BookingSelectTimeClickListener());
		mBtnSubmit.setOnClickListener(new BookingSubmitClickListener());
		mIvCostExplain
				.setOnClickListener(new BookingCostExplainClickListener());

	}

	private final class BookingDepItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Every other entry is unchecked, so at most one department stays checked;
			// notifyDataSetChanged then redraws the grid with the new state.
			for (int i = 0; i < mDepItems.size(); i++) {
				if (i == position) {
					BookingVisitsDep dep = mDepItems.get(i);
					dep.setChecked(true);
					mCutDep = dep;
				} else {
					mDepItems.get(i).setChecked(false);
				}
			}
			mDepAdapter.notifyDataSetChanged();
		}
	}

	private final class BookingExpertItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			for (int i = 0; i < mExperts.size(); i++) {
				if (i == position) {
					BookingExpert expert = mExperts.get(i);
					expert.setChecked(true);
					mCutExpert = expert;
				} else {
					mExperts.get(i).setChecked(false);
				}
			}
			// The price is read from the clicked position, so tapping the second level shows
			// "1000元".
			mTvCost.setText(new StringBuilder()
					.append(mExperts.get(position).getPrice()).append("元")
					.toString());

			mExpertAdapter.notifyDataSetChanged();
		}
	}

	private final class BookingSelectTimeClickListener implements
			View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The showing check keeps a second tap from reinitialising an open picker. initData
			// runs on each opening, so the bounds follow the current day.
			if (!mDataChooserDialog.isShowing()) {
				initData();
				mDataChooserDialog.show();
			}
		}

		private void initData() {
			// Today is formatted with the YYYY_MM_DD style and parsed back, so the start and
			// deadline calendars keep only what that style holds. Without this, the current time
			// of day would sit in mStartCalendar.
			String sysDate = DateTools.DateToString(new Date(),
					DateStyle.YYYY_MM_DD);
			mStartCalendar = Calendar.getInstance();
			mStartCalendar.setTime(DateTools.StringToDate(sysDate,
					DateStyle.YYYY_MM_DD));

			mDeadlineCalendar = Calendar.getInstance();
			mDeadlineCalendar.setTime(DateTools.StringToDate(sysDate,
					DateStyle.YYYY_MM_DD));
			// The deadline is six days after the start. If today is day 10, the deadline is day
			// 16.
			mDeadlineCalendar.add(Calendar.DAY_OF_MONTH, 6);

			// The wheel opens on today; Calendar.MONTH is zero-based and is passed through
			// unchanged.
			mWheelMain.initDateTimePicker(mStartCalendar.get(Calendar.YEAR),
					mStartCalendar.get(Calendar.MONTH),
					mStartCalendar.get(Calendar.DATE));
		}
	}

	private final class SelectTimeConfirmClickListener implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The same string is validated, shown in mTvTime and later sent as the visit date.
			String time = mWheelMain.getTime();
			boolean flag = checkSelectDate(time);
			MingYiTools.controlDialog(dialog, flag);
			if (flag) {
				mTvTime.setText(time);
				mTvTime.setTag(true);
			} else {
				Toast.makeText(
						context,
						getString(R.string.booking_visits_details_booking_text_select_time_error_info),
						Toast.LENGTH_SHORT).show();
			}
		}

		// the chosen date must lie strictly between today and six days later
		private boolean checkSelectDate(String time) {
			Calendar selectCalendar = Calendar.getInstance();
			selectCalendar.setTime(DateTools.StringToDate(time,
					DateStyle.YYYY_MM_DD));

			Logger.i(TAG, String.valueOf(selectCalendar
					.after(mStartCalendar)));
			Logger.i(TAG, String.valueOf(selectCalendar
					.before(mDeadlineCalendar)));

			// Both comparisons are strict and the selection is parsed with the same style. With
			// start day 10 and deadline day 16, day 10 fails after(), day 16 fails before(), and
			// only days 11 to 15 are accepted.
			return selectCalendar.after(mStartCalendar)
					&& selectCalendar.before(mDeadlineCalendar);
		}
	}

	private final class SelectTimecancelClickListener implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			MingYiTools.controlDialog(dialog, true);
		}
	}

	private final class BookingSubmitClickListener implements View.OnClickListener {

		private int mGender;
		private String mTime;
		private String mCost;
		private String mName;
		private String mPhone;
		private String mDescribe;
		/**
		 * A single handler instance serves every submit made through this listener.
		 */
		private SaveBookingOrderFromResponseHandler mResponseHandler = new SaveBookingOrderFromResponseHandler();

		@Override
		public void onClick(View v) {
			// A checked switch maps to 1 and an unchecked one to 2; the value is sent as
			// visitPeopleSex.
			mGender = mGsbGender.isChecked() ? 1 : 2;
			mTime = mTvTime.getText().toString().trim();
			boolean isCheckedTime = (Boolean) mTvTime.getTag();
			// Removing the unit suffix leaves digits only, because Integer.parseInt is applied to
			// mCost both when the order is built and again in startBookingPay.
			mCost = mTvCost.getText().toString().replace("元", "").trim();
			mName = mEtName.getText().toString().trim();
			mPhone = mEtPhone.getText().toString().trim();
			mDescribe = mEtDescribe.getText().toString().trim();

			boolean postFromFlag = checkInfos(isCheckedTime);
			if (postFromFlag) {
				// Built only after every check passes. The status is fixed at 2, the long ids are
				// cast to int, and the department and level names come from the current
				// selections.
				UserOrderInfo from = UserOrderInfo.custom()
						.setUserId((int) mUserInfo.getId())
						.setOrderNum(MingYiTools.createBookingOrderNum())
						.setStatus(2).setAppointDept(mCutDep.getName())
						.setHospitalId((int) mHospital.getId())
						.setHospitalName(mHospital.getName())
						.setVisitCost(Integer.parseInt(mCost))
						.setHospitalHead(mHospital.getHimg())
						.setVisitDate(mTime).setVisitLevel(mCutExpert.getName())
						.setVisitPeopleDescription(mDescribe)
						.setVisitPeopleName(mName).setVisitPeoplePhone(mPhone)
						.setVisitPeopleSex(mGender).build();

				String requestJson = from.saveRequestStr();

				Logger.i(TAG, requestJson);

				StringEntity entity = null;
				try {
					// This StringEntity constructor declares UnsupportedEncodingException. If it
					// is thrown, the request is never sent and the failure is only logged.
					entity = new StringEntity(requestJson, "UTF-8");
					mClient.post(context,
							"http://203.0.113.10:8066/myh/member/saveUserOrderInfo",
							entity, "application/json;charset=UTF-8",
							mResponseHandler);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Logger.i(TAG, e.toString());
				}

			}
		}

		/**
		 * Checks run in a fixed order and only the first failing one shows a toast; the method
		 * returns true only when all checks pass.
		 */
		private boolean checkInfos(boolean isCheckedTime) {
			if (null == mCutDep) {
				Toast.makeText(context, "请选择科室",
						Toast.LENGTH_SHORT).show();
			} else if (null == mCutExpert) {
				Toast.makeText(context, "请选择专家",
						Toast.LENGTH_SHORT).show();
			} else if (!isCheckedTime) {
				Toast.makeText(context, "请选择时间",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(mName)) {
				Toast.makeText(context, "请填预约人姓名",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(mPhone)) {
				Toast.makeText(context, "请填预约人电话",
						Toast.LENGTH_SHORT).show();
			} else if (!MatcherTools.matcherPhone(mPhone)) {
				Toast.makeText(context, "请填正确的电话",
						Toast.LENGTH_SHORT).show();
			} else {
				return true;
			}
			return false;
		}

		private final class SaveBookingOrderFromResponseHandler extends
				TextHttpResponseHandler {
			@Override
			public void onStart() {
				super.onStart();
				// Shows the shared progress dialog, whose title was set in loadDataAndShowUi.
				// onFinish dismisses it after both success and failure.
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Logger.i(TAG, "出错了哦" + statusCode);
				Toast.makeText(
						context,
						"提交预约失败,请重试",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Logger.i(TAG, responseString);

				// The TypeToken keeps the generic type so Gson can build the UserOrderInfoView
				// body. Success is decided by the status inside the body, not by the HTTP status
				// code.
				ResponseModel<UserOrderInfoView> info = mGson.fromJson(responseString,
						new TypeToken<ResponseModel<UserOrderInfoView>>() {
						}.getType());
				if (info.getStatus() == 200) {
					UserOrderInfoView body = info.getBody();
					startBookingPay(body.getOrderId());
				} else {
					Toast.makeText(
							context,
							"提交预约失败,请重试",
							Toast.LENGTH_SHORT).show();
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

		/**
		 * Gathers the payment package, the order id, the cost and the phone into BookingPayParams
		 * and passes them under one bundle key to the pay activity.
		 */
		private void startBookingPay(int OrderId) {
			Intent intent = new Intent(context,
					BookingVisitsDetailsBookingPayActivity.class);
			PackageValue packageValue = PackageValue
					.custom()
					.setBank_type("WX")
					.setBody("预约就诊")
					.setFee_type("1")
					.setInput_charset("UTF-8")
					.setNotify_url("http://weixin.qq.com")
					.setOut_trade_no(WeChatTools.genOutTradNo())
					.setSpbill_create_ip("203.0.113.1")
					.setTotal_fee(String.valueOf(Integer.parseInt(mCost) * 100))
					.build();
			BookingPayParams params = BookingPayParams.custom()
					.setPackageValue(packageValue).setOrderId(OrderId)
					.setCost(Integer.parseInt(mCost)).setPhone(mPhone).build();

			Bundle bundle = new Bundle();
			bundle.putSerializable("B_V_D_B_P_P_K", params);
			intent.putExtras(bundle);

			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing is dismissed before super.onDestroy, so its window does not
		// outlive the activity.
		if (null != mDataChooserDialog && mDataChooserDialog.isShowing()) {
			mDataChooserDialog.dismiss();
		}
		super.onDestroy();
		mApplication.removeAct(this);
	}

	private final class BookingCostExplainClickListener implements
			View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Opens WebpageActivity with a fixed title and URL passed as extras.
			Intent intent = new Intent(context, WebpageActivity.class);
			intent.putExtra("webpage_title", "费用说明");
			intent.putExtra("webpage_url", "http://www.baidu.com/");
			startActivity(intent);
		}

	}

}
