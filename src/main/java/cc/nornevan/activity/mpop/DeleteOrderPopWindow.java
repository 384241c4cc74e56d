/*
 * Full-screen confirmation popup, centered on the host window, for cancelling an order. Confirming
 * posts the order id to the delete endpoint. On success it closes the popup, finishes the host
 * activity and broadcasts the "MyOrderDelete" action. Any other click just closes the popup. It
 * also carries quitApplication, which clears the stored login and returns to MainActivity.
 */
package cc.nornevan.activity.mpop;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.SystemApplication;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.utils.LogUtil;
import cc.nornevan.activity.mbean.MyRecordBean;
import cc.nornevan.activity.mbean.UserInfo;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.susie.susielibrary.utility.PreferencesUtils;

import org.xutils.ex.DbException;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;

/**
 * 取消订单
 */

public class DeleteOrderPopWindow extends BasePopupWindow{

	private TextView tipView,tipView1;
	private BaseActivity mAct;

	private String recordId;

	public DeleteOrderPopWindow(BaseActivity act, String recordId) {
		super(act, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.recordId = recordId;
		mAct = act;
	}

	/**
	 * recordId stays null with this constructor.
	 */
	public DeleteOrderPopWindow(BaseActivity act) {
		super(act, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mAct = act;
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected ShowLocation getShowLocation() {
		return new ShowLocation(mAct.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
	}

	@Override
	protected void findViews() {
		tipView1 = (TextView) findViewById(R.id.order_tip);
		TextView btn_confirm = (TextView) findViewById(R.id.order_queren);
		btn_confirm.setOnClickListener(this);
		TextView btn_cancel = (TextView) findViewById(R.id.order_cancle);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.my_order_delete_pop;
	}

	@Override
	protected void onShowPre() {
		tipView1.setText("确定取消这个订单吗？");
		super.onShowPre();
	}

	@Override
	protected void initViewDrawableSelectCache() {
		
	}

	@Override
	protected void onItemClick(View view, PopupWindow pop) {
		if (view.getId() == R.id.order_queren) {

			deleteData();
					
			
		} else {
			dismiss();
		}
	}


	/**
	 * Sent as a POST with the order id in the body field "id".
	 */
	private void deleteData() {
		String requestUrl = "http://www.healthapp.example/aglie-appsd/crm/server/order/delete";

		HttpRequestCallBack<MyRecordBean> callBack = new HttpRequestCallBack<MyRecordBean>() {
			@Override
			protected void handleResult(final MyRecordBean responseInfo) {
				mAct.dismissProgressDialog();
				// Only a "success" status acts; any other status just hides the progress dialog
				// and leaves the popup open. The popup is dismissed before its host activity
				// finishes, and the "MyOrderDelete" broadcast goes out after that.
				if (responseInfo.getStatus().equals("success")) {
					dismiss();
					mAct.finish();

					Intent intent = new Intent("MyOrderDelete");
					mAct.sendBroadcast(intent);
				}
			}

			@Override
			protected void handleError(HttpException exception, String content) {
				mAct.dismissProgressDialog();
				// Every error, whatever its body, shows the timeout message.
				mAct.showToast(R.string.request_timeout);
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
		params.addBodyParameter("id", recordId);

		mAct.getNetWorkData(params);
	}

	/**
	 * Sets userId in preferences to an empty string and deletes every stored UserInfo row. A
	 * database error is printed only when LogUtil.isDEBUG() is true, and it does not stop the
	 * steps that follow.
	 */
	public void quitApplication() {
		PreferencesUtils.putString("userId", "");
		try {
			SystemApplication.mDbManager.delete(UserInfo.class);
		} catch (DbException e) {
			if (LogUtil.isDEBUG()) {
				e.printStackTrace();
			}
		}

		// The host activity is replaced by MainActivity before the chat client logout starts. The
		// logout's outcome is only logged and does not change navigation.
		mAct.finish();
		Intent exitIntent = new Intent(mAct,MainActivity.class);
		mAct.startActivity(exitIntent);

		EMClient.getInstance().logout(true, new EMCallBack() {
			@Override
			public void onSuccess() {
				Log.e("退出Success------>", "退出成功");
			}

			@Override
			public void onError(int i, String s) {
				Log.e("退出Error------>", s);
			}

			@Override
			public void onProgress(int i, String s) {

			}
		});

	}

}
