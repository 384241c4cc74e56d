package cc.nornevan.activity.ui;

import com.myh.vo.privateDoctor.UserPrivateDoctorItemView;

/**
 * 预约出诊订单支付.
 *
 */
public class ReserveVisitsOrderPayActivity extends OrderPayActivity {

	private UserPrivateDoctorItemView mOrder;

	@Override
	public void loadDataAndShowUi() {
		mOrder = (UserPrivateDoctorItemView) getIntent().getSerializableExtra("reservevisitsorderpay_serializable_tag");
		mTvProject.setText("服务项目：预约出诊");
		mTvInfo.setText("医生：" + mOrder.getDoctorName() + "（" + mOrder.getHosptialName() + "）");
		mTvTime.setText("出诊时间：" + mOrder.getResTime());
		mTvNumber.setText("订单号：" + mOrder.getOrderNum());
		mTvPrice.setText("金额：" + mOrder.getPrice() + "元");
	}

	@Override
	protected String getPayBody() {
		return "预约出诊";
	}

	@Override
	protected int getPrice() {
		return mOrder.getPrice();
	}

	@Override
	protected String getPaidUrl() {
		return String.format("http://203.0.113.10:8066/myh/privDoctor/updateOrder?orderId=%s&orderStatus=%s",
				mOrder.getOrderId() + "", "1");
	}
}
