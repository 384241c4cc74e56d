/*
 * Base screen for paying an order by WeChat Pay and then marking the order paid on the server.
 * onCreate sets the layout and registers the activity with the application. It then calls
 * initView, the subclass's loadDataAndShowUi and registerListener, in that order, so subclasses
 * can fill the protected text views and load their order before any click. A tap on the WeChat row
 * builds a payment package from getPayBody and getPrice. On pay success the callback requests
 * getPaidUrl, and when that request succeeds the application's registered activities are cleared.
 */
package cc.nornevan.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.susie.wechatopen.bean.PackageValue;
import com.susie.wechatopen.bean.Result;
import com.susie.wechatopen.callback.OnWeChatQuickPayCallBack;
import com.susie.wechatopen.manager.WeChatManager;
import com.susie.wechatopen.tools.WeChatTools;

import org.apache.http.Header;

/**
 * 订单支付：显示订单，微信支付，支付成功后把订单改为已支付（电话咨询、预约出诊、陪诊）.
 * Subclasses read their order in loadDataAndShowUi and fill the texts.
 */
public abstract class OrderPayActivity extends MingYiActivity {

	/**
	 * Found in initView and filled by subclasses in loadDataAndShowUi, which runs after it.
	 */
	protected TextView mTvProject;
	protected TextView mTvInfo;
	protected TextView mTvTime;
	protected TextView mTvNumber;
	protected TextView mTvPrice;
	private LinearLayout mLlWeChat;

	private OrderPayWeChatQuickPayCallBack mWeChatCallBack = new OrderPayWeChatQuickPayCallBack();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay_layout);
		// Paired with removeAct in onDestroy.
		mApplication.addAct(this);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApplication.removeAct(this);
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(this, "订单支付",
				R.drawable.mingyi_top_title_back_normal,
				TitleBarManager.DISPLAY_MODE.left);
		mTvProject = (TextView) findViewById(R.id.tv_order_pay_project);
		mTvInfo = (TextView) findViewById(R.id.tv_order_pay_info);
		mTvTime = (TextView) findViewById(R.id.tv_order_pay_time);
		mTvNumber = (TextView) findViewById(R.id.tv_order_pay_number);
		mTvPrice = (TextView) findViewById(R.id.tv_order_pay_price);
		mLlWeChat = (LinearLayout) findViewById(R.id.ll_order_pay_wechat);
	}

	/**
	 * 支付的商品描述
	 */
	protected abstract String getPayBody();

	/**
	 * 金额（元）
	 */
	protected abstract int getPrice();

	/**
	 * 把订单改为已支付的地址
	 */
	protected abstract String getPaidUrl();

	@Override
	public void registerListener() {
		mLlWeChat.setOnClickListener(new OrderPayWeChatClickListener());
	}

	/**
	 * 微信支付
	 */
	private final class OrderPayWeChatClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// If the installed app lacks the pay API, only a toast is shown and no payment starts.
			if (WeChatManager.getInstance().checkSupportAPI()) {
				PackageValue packageValue = PackageValue.custom()
						.setBank_type("WX")
						.setBody(getPayBody())
						.setFee_type("1")
						.setInput_charset("UTF-8")
						.setNotify_url("http://weixin.qq.com")
						.setOut_trade_no(WeChatTools.genOutTradNo())
						.setSpbill_create_ip("196.168.1.1")
						.setTotal_fee(String.valueOf(getPrice() * 100))
						.build();
				WeChatManager.getInstance().quickPay(context, packageValue.obtainPackage(), mWeChatCallBack);
			} else {
				Toast.makeText(context, "您的微信App版本过低,不支持微信支付", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 微信支付接口回调
	 */
	private final class OrderPayWeChatQuickPayCallBack implements OnWeChatQuickPayCallBack {

		@Override
		public void onStart() {
			// The check stops a repeated start from showing the dialog a second time.
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}

		@Override
		public void onStop() {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}

		@Override
		public void onSucceed(Result result) {
			Logger.i("Susie", result.toString());
			// A successful payment alone does not change the order's status; this request asks the
			// server to mark it paid.
			mClient.get(getPaidUrl(), new OrderPaidResponseHandler());
		}

		@Override
		public void onError(Result result) {
			Logger.e("Susie", result.toString());
			Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 订单改为已支付
	 */
	private final class OrderPaidResponseHandler extends TextHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
			// Runs only when the status update succeeds. On failure the user stays on this screen
			// with a message saying the payment went through.
			mApplication.clearAct();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Logger.i("Susie", "更新订单状态失败" + statusCode);
			Toast.makeText(context, "支付成功，订单状态更新失败", Toast.LENGTH_SHORT).show();
		}
	}
}
