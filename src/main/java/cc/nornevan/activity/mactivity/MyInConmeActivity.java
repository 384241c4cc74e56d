/*
 * Shows the signed-in user's wallet as an expandable list loaded with a single GET request keyed
 * by the user id. The first load starts from findViews, which also builds the Handler that the
 * adapter uses to ask the activity to expand a group by index. The response callback either fills
 * the list or shows the empty tip, and the error path only resets the list state and shows a
 * toast.
 */
package cc.nornevan.activity.mactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.ExListView;
import cc.nornevan.activity.madapter.MyIncomeAdapter;
import cc.nornevan.activity.mbean.MyInComeBean;
import cc.nornevan.activity.mutils.UserUtils;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class MyInConmeActivity extends BaseActivity {

	@ViewInject(R.id.my_income_exlistview)
	private ExListView my_income_exlistview;

	@ViewInject(R.id.my_income_null_tip_rv)
	private RelativeLayout data_null_show;

	@ViewInject(R.id.my_income_null_tip)
	private TextView show_tip;

	private MyIncomeAdapter incomedAdapter;

	/**
	 * Created in findViews before the adapter, which receives it; each message's what field is
	 * taken as a group position to expand.
	 */
	private Handler handler = null;
	
	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	public int getResLayoutId() {

		return R.layout.activity_my_income;
	}

	@Override
	public boolean isShowBar() {

		return false;
	}

	@Override
	protected void findViews() {

		dealBack2(this, "我的钱包");

		// Inflated without a parent, so layout params come from the list when it is attached as a
		// footer.
		View footView = LayoutInflater.from(this).inflate(R.layout.chat_foot_view, null);
		my_income_exlistview.addFooterView(footView);

		my_income_exlistview.setPullLoadEnable(this, false, false);

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				my_income_exlistview.expandGroup(msg.what);
				// Returning false leaves the message to Handler's own handleMessage after the
				// group has been expanded.
				return false;
			}
		});

		incomedAdapter = new MyIncomeAdapter(this, handler);
		my_income_exlistview.setGroupIndicator(null);

		getMyIncomData();
	}

	private void getMyIncomData() {

		// Clears the adapter before the request so stale groups are not kept if the response
		// brings none.
		incomedAdapter.setGroupInfoList(null);
		incomedAdapter.notifyDataSetChanged();
		my_income_exlistview.setPullLoadEnable(this, true, false);
		String incomeURL = "http://www.clinic-home.example/aglie-appsd/ask/myhPaymentRecords/getmyWallet?";
		HttpRequestCallBack<MyInComeBean> incomeCallBack = new HttpRequestCallBack<MyInComeBean>() {

			@Override
			protected void handleResult(MyInComeBean responseInfo) {

				my_income_exlistview.stopRefresh();
				dismissProgressDialog();
				// The group list is stored only on a success status, but the visibility branch
				// below reads the response's group list whatever the status was.
				if (responseInfo.getStatus().equals("success")) {
					incomedAdapter.setGroupInfoList(responseInfo.getGroupList());
				}

				// A non-empty list shows the list and (re)attaches the adapter; an empty list
				// hides it and shows the no-data tip instead.
				if (incomedAdapter != null && responseInfo.getGroupList().size() > 0) {
					my_income_exlistview.setVisibility(View.VISIBLE);
					data_null_show.setVisibility(View.GONE);
					my_income_exlistview.setAdapter(incomedAdapter);
				} else {
					data_null_show.setVisibility(View.VISIBLE);
					show_tip.setText("当前暂无数据");
					my_income_exlistview.setVisibility(View.GONE);
				}
			}

			@Override
			protected void handleError(HttpException error, String msg) {

				dismissProgressDialog();
				my_income_exlistview.stopRefresh();
				my_income_exlistview.setPullLoadEnable(MyInConmeActivity.this, true, false);
				showToast(R.string.request_timeout);
			}

		};
		HttpRequestParams hParams = new HttpRequestParams(HttpMethod.GET, incomeURL, incomeCallBack);
		hParams.addQueryStringParameter("userId", UserUtils.getUserId());
		getNetWorkData(hParams);
	}

	@Override
	protected void setListener() {

		my_income_exlistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				// 过滤onGroupClick事件
				return true;
			}
		});
		my_income_exlistview.setXListViewListener2(new ExListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				// Pull-to-refresh only ends the refresh animation and does not request the data
				// again.
				my_income_exlistview.stopRefresh();
			}

			@Override
			public void onLoadMore() {

				my_income_exlistview.stopLoadMore();
			}
		});
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {

	}
}
