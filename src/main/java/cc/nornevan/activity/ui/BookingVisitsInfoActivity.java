/*
 * Shows the details of one chaperone order handed over by the caller, and offers paying, rebooking
 * or cancelling depending on its status. onCreate runs initView, loadDataAndShowUi and
 * registerListener in that order: views must be bound before they are filled, and orderStates must
 * be set before the click handlers read it. Cancelling asks for confirmation, then sends a GET
 * request setting the order's status to 3. DoctorsManagerVisitResponseHandler reports the result
 * and closes the screen on success.
 */
package cc.nornevan.activity.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.struct.utils.ToastUtils;

import com.myh.vo.chaperone.ChaperoneItemView;
import com.myh.vo.ResponseModel;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import org.apache.http.Header;

public class BookingVisitsInfoActivity extends MingYiActivity {

	/**
	 * Extra key under which the starting Intent carries the serializable ChaperoneItemView that
	 * loadDataAndShowUi reads.
	 */
	public static final String OBJECT_KEY = "MYTOKEN";
	private TextView mTvOrderNumber;
	private TextView mTvOrderStatesText;
	private TextView mTvOrderStatesBtn;
	private TextView mTvOrderSubmitTime;
	private TextView mTvPhone;
	private TextView mTvUser;
	private TextView mTvHospital;
	private TextView mTvAddress;
	private TextView mTvInfo;
	private TextView mTvEmergencyUser;
	private Button mBtnCancle;
	/**
	 * The order being shown; set in loadDataAndShowUi and reused later by the pay and cancel
	 * actions.
	 */
	private ChaperoneItemView itemView;
	/**
	 * Cached status code so the status button's listener can choose between rebooking (3) and
	 * paying.
	 */
	private int orderStates;
	private TextView mTvTime;
	private TextView mTvType;
	private LinearLayout mLlDepart;
	private TextView mTvDepart;
	private LinearLayout mLlAddress;
	private TextView mTvHospitalName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccompanyinfo_layout);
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
		mTvHospital = (TextView) findViewById(R.id.tv_hospital);
		mTvAddress = (TextView) findViewById(R.id.tv_address);
		mTvInfo = (TextView) findViewById(R.id.tv_info);
		mTvEmergencyUser = (TextView) findViewById(R.id.tv_emergency_user);
		mBtnCancle = (Button) findViewById(R.id.btn_order_cancle);
		mTvTime = (TextView) findViewById(R.id.tv_peizhen_time);
		mTvType = (TextView) findViewById(R.id.tv_order_type);
		mLlDepart = (LinearLayout) findViewById(R.id.ll_depart);
		mTvDepart = (TextView) findViewById(R.id.tv_depart);
		mLlAddress = (LinearLayout) findViewById(R.id.ll_address);
		mTvHospitalName = (TextView) findViewById(R.id.tv_hospital_name);
	}

	@Override
	public void loadDataAndShowUi() {
		if (getIntent() != null
				&& getIntent().getExtras() != null) {
			// Callers must always supply the order under OBJECT_KEY, since everything below reads
			// from itemView.
			itemView = (ChaperoneItemView) getIntent().getSerializableExtra(OBJECT_KEY);			
		}
		
		mTitleManager = new TitleBarManager(this,getString(R.string.myaccompanyinfo_text003), R.drawable.mingyi_top_title_back_normal,TitleBarManager.DISPLAY_MODE.left);
		
		// Each status sets the label and which actions show: unpaid shows the cancel button and
		// the status button, paid and completed hide both, and cancelled hides cancel but relabels
		// the status button for rebooking. Any other code leaves the layout's default visibility.
		orderStates = itemView.getOrderStatus();
		switch (orderStates) {
		case 0://未支付
			mTvOrderStatesText.setText("未支付");
			mTvOrderStatesText.setTextColor(Color.RED);
			mBtnCancle.setVisibility(View.VISIBLE);
			mTvOrderStatesBtn.setVisibility(View.VISIBLE);
			break;
		case 1://已支付
			mTvOrderStatesText.setText("已支付");
			mBtnCancle.setVisibility(View.GONE);
			mTvOrderStatesBtn.setVisibility(View.GONE);
			break;

		case 2://已完成
			mTvOrderStatesText.setText("已完成");
			mBtnCancle.setVisibility(View.GONE);
			mTvOrderStatesBtn.setVisibility(View.GONE);
			break;
			
		case 3://已取消
			mTvOrderStatesText.setText("已取消");
			mBtnCancle.setVisibility(View.GONE);
			mTvOrderStatesBtn.setVisibility(View.VISIBLE);
			mTvOrderStatesBtn.setText("重新预约");
			break;

		default:
			break;
		}
		mTvType.setText(itemView.getTitle());
		mTvDepart.setText(itemView.getCureDepart());
		// Chaperone type picks the rows that apply: 1 hides the address and department rows, 2
		// hides only the address, 3 keeps the address, renames the hospital label and hides the
		// department. Other values show all rows.
		int type = itemView.getChaperType();
		switch (type){
		case 1:
			mLlAddress.setVisibility(View.GONE);
			mLlDepart.setVisibility(View.GONE);
			break;
		case 2:
			mLlAddress.setVisibility(View.GONE);
			break;
		case 3:
			mTvHospitalName.setText("就诊医院");
			mLlDepart.setVisibility(View.GONE);
			break;
		}
		
		mTvOrderNumber.setText(itemView.getOrderNum());
		mTvOrderSubmitTime.setText(itemView.getCreateTime());
		mTvPhone.setText(itemView.getCureUserPhone());
		mTvAddress.setText(itemView.getShuttleAddress());
		mTvEmergencyUser.setText(itemView.getExigentPhone());
		mTvUser.setText(itemView.getCureUserName());
		mTvInfo.setText(itemView.getRemark());
		mTvHospital.setText(itemView.getCureHospital());
		mTvTime.setText(itemView.getChaperTime());
	}

	@Override
	public void registerListener() {
		// This button is made visible for unpaid (0) and cancelled (3) orders; any status other
		// than 3 is treated as a payment request.
		mTvOrderStatesBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(orderStates==3){//重新预约
					startActivity(new Intent(context, HealthAccompanyActivity.class));
				}else{//支付
					startBookingPay();
				}
			}
		});
		
		mBtnCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Cancelling takes two steps: only the positive button sends the request, while
				 // the negative button just dismisses the dialog.
				 AlertDialog.Builder dialog =  new AlertDialog.Builder(context);  
				
				 dialog.setTitle(getString(R.string.book_visitsinfo_string_001));  
				 dialog.setMessage(getString(R.string.book_visitsinfo_string_002));  
				 dialog.setNegativeButton(getString(R.string.book_visitsinfo_string_003), new android.content.DialogInterface.OnClickListener() {  
		          
				@Override  
		         
				public void onClick(DialogInterface dialog, int which) {  
		             
				 dialog.cancel();
		         
				} });  
				 dialog.setPositiveButton(getString(R.string.book_visitsinfo_string_004), new android.content.DialogInterface.OnClickListener() { 
		         
				public void onClick(DialogInterface dialog, int which) {  
		             
				 String global = "http://203.0.113.10:8066/myh/chaper/updateChaperoneOrder?orderId=%s&orderStatus=%s";
					// order status 3 = cancelled
					String url = String.format(global,itemView.getId() + "","3");
					// The request runs asynchronously; the screen stays open until the handler
					// confirms the cancel.
					mClient.get(url, new DoctorsManagerVisitResponseHandler());
		         
				} });  
		 
		         
				dialog.create().show();
			}
		});
	}


	
	/**
	 * Opens the payment screen with the current order stored in a Bundle under the key "O_P_P_O".
	 */
	private void startBookingPay() {
		Intent intent = new Intent(context,HealthAccompanyOrderPayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("O_P_P_O", itemView);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * A transport failure and a non-200 status in the JSON body give the same failure toast; only
	 * a confirmed cancel finishes the activity.
	 */
	private final class DoctorsManagerVisitResponseHandler extends TextHttpResponseHandler {

		public DoctorsManagerVisitResponseHandler() {

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
			Logger.i("Susie", "出错哦");
			ToastUtils.showToastLong(context, "取消失败!");
			
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,String responseString) {
			// The server answers a refused cancel with a non-200 status in the body.
			if (mGson.fromJson(responseString, ResponseModel.class).getStatus() != 200) {
				ToastUtils.showToastLong(context, "取消失败!");
				return;
			}
			
			ToastUtils.showToastLong(context, "成功取消订单");
			// Closing the details avoids leaving the old status on screen, since nothing here
			// refreshes it.
			finish();
		}
	}
}
