/*
 * Phone-consultation variant of the order payment screen. It reads a DedicatedConsultOrderBean
 * from the intent, fills the inherited text views, and supplies the pay description, price and
 * order-update address that OrderPayActivity uses.
 */
package cc.nornevan.activity.ui;

import cc.nornevan.activity.bean.DedicatedConsultOrderBean;

/**
 * 电话咨询订单支付.
 *
 */
public class DedicatedConsultOrderPayActivity extends OrderPayActivity {

	private DedicatedConsultOrderBean mOrder;

	@Override
	public void loadDataAndShowUi() {
		// Read here, before any pay click is possible, because getPrice and getPaidUrl both depend
		// on mOrder.
		mOrder = (DedicatedConsultOrderBean) getIntent().getSerializableExtra(DEDICATED_CONSULT_DOCTORS_OBJECT_KEY);
		mTvProject.setText("服务项目：电话咨询");
		mTvInfo.setText("医生：" + mOrder.getDoctorName() + "（" + mOrder.getHosptialName() + "）");
		mTvTime.setText("咨询时间：" + mOrder.getResTime());
		mTvNumber.setText("订单号：" + mOrder.getOrderNum());
		mTvPrice.setText("金额：" + mOrder.getPrice() + "元");
	}

	@Override
	protected String getPayBody() {
		return "电话咨询";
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
