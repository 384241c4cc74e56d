/*
 * Escort-service variant of the order payment screen. It reads a ChaperoneItemView from the
 * intent, shows its title, hospital, time, order number and price, and gives OrderPayActivity the
 * pay description, price and order-update address.
 */
package cc.nornevan.activity.ui;

import com.myh.vo.chaperone.ChaperoneItemView;

/**
 * 陪诊订单支付.
 *
 */
public class HealthAccompanyOrderPayActivity extends OrderPayActivity {

	private ChaperoneItemView mOrder;

	@Override
	public void loadDataAndShowUi() {
		mOrder = (ChaperoneItemView) getIntent().getSerializableExtra("O_P_P_O");
		mTvProject.setText("服务项目：" + mOrder.getTitle());
		mTvInfo.setText("就诊医院：" + mOrder.getCureHospital());
		mTvTime.setText("陪诊时间：" + mOrder.getChaperTime());
		mTvNumber.setText("订单号：" + mOrder.getOrderNum());
		mTvPrice.setText("金额：" + mOrder.getPrice() + "元");
	}

	@Override
	protected String getPayBody() {
		return "就医陪诊";
	}

	@Override
	protected int getPrice() {
		return mOrder.getPrice();
	}

	@Override
	protected String getPaidUrl() {
		// The orderId query value comes from getId, not from the displayed order number, and the
		// status sent is 1.
		return String.format("http://203.0.113.10:8066/myh/chaper/updateChaperoneOrder?orderId=%s&orderStatus=%s",
				mOrder.getId() + "", "1");
	}
}
