/*
 * Shows one booking order: reads its id from the launching intent, fetches the order over HTTP,
 * and fills the detail views from the parsed reply. onCreate finds the views, starts the request,
 * then wires the pay button. The response handler stores the parsed order in mOrderInfo, which
 * both the view filling and the pay click read. The order status picks the status text and decides
 * whether the pay button appears. Clicking pay builds payment parameters from the stored order and
 * opens the pay screen with them.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.BookingPayParams;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.user.UserOrderInfoView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.susie.wechatopen.bean.PackageValue;
import com.susie.wechatopen.tools.WeChatTools;

import org.apache.http.Header;

/**
 * @Description: the detail of the booking order form activity
 */
public class CheckBookingOrderfromActivity extends MingYiActivity {
	/**
	 * Read from the intent extra under CHECK_BOOKING_ORDER_FROM_ID. It stays null if the intent
	 * carries no extras.
	 */
	private String mOrderId; // the id of mOrderInfo
	// when mOrderInfo's status is unpaid,this is used to pay
	private UserOrderInfoView mOrderInfo;

	// the booking order form number
	private TextView mTvOrderNum;
	// the booking order form status
	private TextView mTvOrderStatus;
	// go pay button, made visible when mOrderInfo's status is unpaid
	private TextView mTvGoPay;
	// the booking order form submit time
	private TextView mTvSubmitTime;
	// booking hospital name
	private TextView mTvVisitsHospital;
	// booking department name
	private TextView mTvVisitsDep;
	// select expert doctor name
	private TextView mTvVisitsExpert;
	// current cost
	private TextView mTvVisitsCost;
	// expert doctor visits time
	private TextView mTvVisitsTime;
	// user name
	private TextView mTvVisitsName;
	// user phone
	private TextView mTvVisitsPhone;
	// user describe current disease
	private TextView mTvVisitsDemand;

	/**
	 * Values compared against the server's order status in fillOrderfromData. Only
	 * CHECK_BOOKING_ORDER_FROM_NON_PAYMENT reveals the pay button.
	 */
	public static final int CHECK_BOOKING_ORDER_FROM_PREPAID = 1; // Prepaid
	public static final int CHECK_BOOKING_ORDER_FROM_NON_PAYMENT = 2; // Non-payment
	public static final int CHECK_BOOKING_ORDER_FROM_HAVE_EXPIRED = 3; // Expired
	public static final int CHECK_BOOKING_ORDER_FROM_HAS_ENDED = 4; // Has ended
	/**
	 * Intent extra key that callers must use to pass the order id.
	 */
	public static final String CHECK_BOOKING_ORDER_FROM_ID = "OrderId"; // orderId

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_booking_orderfrom_layout);

		// The views must be found before the request starts, because the response handler writes
		// into them.
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(this,
				getString(R.string.check_booking_orderfrom_title_info),
				TitleBarManager.DISPLAY_MODE.left);
		mTvOrderNum = (TextView) findViewById(R.id.tv_check_booking_orderfrom_order_number);
		mTvOrderStatus = (TextView) findViewById(R.id.tv_check_booking_orderfrom_order_status);
		mTvGoPay = (TextView) findViewById(R.id.tv_check_booking_orderfrom_go_pay);
		mTvSubmitTime = (TextView) findViewById(R.id.tv_check_booking_orderfrom_submit_time);
		mTvVisitsHospital = (TextView) findViewById(R.id.tv_check_booking_orderfrom_visits_hospital);
		mTvVisitsDep = (TextView) findViewById(R.id.tv_check_booking_orderfrom_visits_dep);
		mTvVisitsExpert = (TextView) findViewById(R.id.tv_check_booking_orderfrom_visits_expert);
		mTvVisitsCost = (TextView) findViewById(R.id.tv_check_booking_orderfrom_visits_cost);
		mTvVisitsTime = (TextView) findViewById(R.id.tv_check_booking_orderfrom_visits_time);
		mTvVisitsName = (TextView) findViewById(R.id.tv_check_booking_orderfrom_name);
		mTvVisitsPhone = (TextView) findViewById(R.id.tv_check_booking_orderfrom_phone);
		mTvVisitsDemand = (TextView) findViewById(R.id.tv_check_booking_orderfrom_demand);
	}

	@Override
	public void loadDataAndShowUi() {
		// Without extras, mOrderId stays null, and the null is still formatted into the request
		// query.
		if (getIntent() != null && getIntent().getExtras() != null) {
			mOrderId = getIntent().getStringExtra(CHECK_BOOKING_ORDER_FROM_ID);
		}
		Logger.i("Susie", mOrderId);
		// The request runs on the inherited client. All results arrive in
		// CheckBookingOrderfromResponseHandler, which fills the UI.
		mClient.get(String.format(
				"http://203.0.113.10:8066/myh/member/getUserOrderInfo?orderId=%s",
				mOrderId), new CheckBookingOrderfromResponseHandler());
	}

	@Override
	public void registerListener() {
		mTvGoPay.setOnClickListener(new OrderfromGoPayClickListener());
	}

	/**
	 * @Description: loads the order info and fills it into the views
	 */
	private final class CheckBookingOrderfromResponseHandler extends
			TextHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			// The isShowing check avoids calling show again on the inherited dialog if it is
			// already visible.
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			Logger.i("Susie", responseString);
			// The TypeToken keeps the generic body type, so Gson parses the body as
			// UserOrderInfoView rather than a plain map.
			ResponseModel<UserOrderInfoView> responseModel = mGson
					.fromJson(
							responseString,
							new TypeToken<ResponseModel<UserOrderInfoView>>() {
							}.getType());
			// Only status 200 stores the order and fills the views. Any other status is just
			// logged, leaving mOrderInfo unchanged and the views unfilled.
			if (responseModel.getStatus() == 200) {
				mOrderInfo = responseModel.getBody();
				fillOrderfromData();
			} else {
				Logger.e("Susie", responseModel.getStatus() + "————————"
						+ responseModel.getMessage());
			}
		}

		/**
		 * A network or HTTP failure is only logged. The dialog is still closed by onFinish.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Logger.i("Susie", throwable.toString());
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// The isShowing check only dismisses a visible dialog, so a double dismiss is avoided.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}

		/**
		 * @Description: fill user data to show
		 */
		private void fillOrderfromData() {
			// set user orderform number
			mTvOrderNum.setText(getString(R.string.check_booking_orderfrom_text_order_from_number_info)
					+ mOrderInfo.getOrderNum());
			// Each status prefixes the same label with its own text. For example, status 3 shows
			// the label followed by the expired text.
			switch (mOrderInfo.getStatus()) {
			case CHECK_BOOKING_ORDER_FROM_PREPAID: // Prepaid
				// set user orderform status
				mTvOrderStatus
						.setText(getString(R.string.check_booking_orderfrom_text_order_from_status_info)
								+ getString(R.string.booking_manager_text_prepaid_info));
				break;
			case CHECK_BOOKING_ORDER_FROM_NON_PAYMENT: // Non-payment
				// Only the unpaid case changes visibility, and nothing in this class hides the
				// button again. In every other status it keeps its layout visibility.
				mTvGoPay.setVisibility(View.VISIBLE);
				// set user orderform status
				mTvOrderStatus
						.setText(getString(R.string.check_booking_orderfrom_text_order_from_status_info)
								+ getString(R.string.booking_manager_text_non_payment_info));
				break;
			case CHECK_BOOKING_ORDER_FROM_HAVE_EXPIRED: // Expired
				// set user orderform status
				mTvOrderStatus
						.setText(getString(R.string.check_booking_orderfrom_text_order_from_status_info)
								+ getString(R.string.booking_manager_text_expired_info));
				break;
			case CHECK_BOOKING_ORDER_FROM_HAS_ENDED: // Has ended
				// set user orderform status
				mTvOrderStatus
						.setText(getString(R.string.check_booking_orderfrom_text_order_from_status_info)
								+ getString(R.string.booking_manager_text_has_ended_info));
				break;
			// An unknown status leaves the status view's text as it was.
			default:
				break;
			}
			// set user orderform submit time
			mTvSubmitTime
					.setText(getString(R.string.check_booking_orderfrom_text_submit_time_info)
							+ mOrderInfo.getCreateTime());
			// set user visit hospital
			mTvVisitsHospital
					.setText(getString(R.string.check_booking_orderfrom_text_detail_visits_name_info)
							+ mOrderInfo.getHospitalName());
			// set user visit department
			mTvVisitsDep.setText(getString(R.string.check_booking_orderfrom_text_detail_visits_dep_info)
					+ mOrderInfo.getAppointDept());
			// set user expert doctor
			mTvVisitsExpert
					.setText(getString(R.string.check_booking_orderfrom_text_detail_visits_expert_info)
							+ mOrderInfo.getVisitLevel());
			// set user visit cost
			mTvVisitsCost
					.setText(getString(R.string.check_booking_orderfrom_text_detail_visits_cost_info)
							+ mOrderInfo.getVisitCost());
			// set user visit time
			mTvVisitsTime
					.setText(getString(R.string.check_booking_orderfrom_text_detail_visits_time_info)
							+ mOrderInfo.getVisitDate());
			// set user name
			mTvVisitsName
					.setText(getString(R.string.check_booking_orderfrom_text_detail_name_info)
							+ mOrderInfo.getVisitPeopleName());
			// set user phone
			mTvVisitsPhone
					.setText(getString(R.string.check_booking_orderfrom_text_detail_phone_info)
							+ mOrderInfo.getVisitPeoplePhone());
			// set user demand
			mTvVisitsDemand
					.setText(getString(R.string.check_booking_orderfrom_text_detail_demand_info)
							+ mOrderInfo.getVisitPeopleDescription());
		}
	}

	/**
	 * Turns the loaded order into payment parameters and opens
	 * BookingVisitsDetailsBookingPayActivity. It reads mOrderInfo, which is set only after a
	 * successful load.
	 */
	private final class OrderfromGoPayClickListener implements View.OnClickListener {
		/**
		 * The package mixes fixed values with a fresh trade number from WeChatTools.genOutTradNo.
		 * The total fee is the visit cost scaled by 100, so a cost of 25 becomes 2500 before it is
		 * turned into text.
		 */
		@Override
		public void onClick(View v) {
			// go to booking visits pay activity
			Intent intent = new Intent(context,
					BookingVisitsDetailsBookingPayActivity.class);
			// typical constant parameter
			PackageValue packageValue = PackageValue.custom()
					.setBank_type("WX")
					.setBody("预约就诊")
					.setFee_type("1")
					.setInput_charset("UTF-8")
					.setNotify_url("http://weixin.qq.com")
					.setOut_trade_no(WeChatTools.genOutTradNo())
					.setSpbill_create_ip("196.168.1.1")
					.setTotal_fee(
							String.valueOf(mOrderInfo.getVisitCost() * 100))
					.build();
			// The unscaled cost travels in params next to the package's scaled fee, together with
			// the order id and phone.
			BookingPayParams params = BookingPayParams.custom()
					.setPackageValue(packageValue)
					.setOrderId(mOrderInfo.getOrderId())
					.setCost(mOrderInfo.getVisitCost())
					.setPhone(mOrderInfo.getVisitPeoplePhone()).build();

			Bundle bundle = new Bundle();
			// The pay activity has to read the params back with this same key.
			bundle.putSerializable("B_V_D_B_P_P_K", params);
			intent.putExtras(bundle);

			startActivity(intent);
		}
	}
}
