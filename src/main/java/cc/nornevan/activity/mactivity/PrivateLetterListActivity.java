/*
 * Shows the signed-in user's private-message conversations in a paged pull-to-refresh list and
 * opens the chat screen for a tapped row. getData loads page one into a freshly cleared adapter,
 * and getLoadMoreData appends the next page to it. Both requests hit the same list endpoint with
 * pageNo, pageSize and userId. The shared pageNo counter and the size of each returned page decide
 * whether loading more stays available. Both callbacks also switch between the list and an
 * empty-state tip.
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.madapter.PrivateLeterListAdapter;
import cc.nornevan.activity.mbean.PrivateLetterBean;
import cc.nornevan.activity.mbean.PrivateLetterInfo;
import cc.nornevan.activity.mutils.UserUtils;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class PrivateLetterListActivity extends BaseActivity{
	@ViewInject(R.id.my_foolowListView)
	private XListView my_foolowListView;// 展示数据
	private PrivateLeterListAdapter questionAdapter;
	/**
	 * Page index sent to the server. onLoadMore raises it before each request, and a failed
	 * load-more lowers it back.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Set only by pull-to-refresh, so getData shows a progress dialog just for that case. A
	 * first-page result clears it again.
	 */
	protected boolean isPull = false;
	/**
	 * Holds the list from the latest first-page response. The adapter shows this same list, so each
	 * load-more page that the adapter appends lands in it too.
	 */
	private List<PrivateLetterInfo> groupPersonInfoList;
	@ViewInject(R.id.null_tip)
	private TextView show_tip;
	@ViewInject(R.id.null_tip_rv)
	private RelativeLayout data_null_show;

	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	public int getResLayoutId() {
		return R.layout.activity_attention_fans;
	}

	@Override
	public boolean isShowBar() {
		return false;
	}

	@Override
	protected void findViews() {
		dealBack2(PrivateLetterListActivity.this, "私信");
		questionAdapter = new PrivateLeterListAdapter(this);
		// Loading more stays switched off until the first page has been requested.
		my_foolowListView.setPullLoadEnable(PrivateLetterListActivity.this, false, false);
		my_foolowListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageNo = 1;
				isPull = true;
				getData();
			}

			@Override
			public void onLoadMore() {
				// The counter is raised before the request, so the query asks for the next page;
				// from page 1 it asks for page 2.
				pageNo++;
				getLoadMoreData();
			}
		});
		getData();
	}

	/**
	 * Always restarts from page one and clears the adapter before the request goes out. A refresh
	 * therefore replaces the list instead of adding to it.
	 */
	private void getData() {
		if (isPull) {
			showProgressDialog();
		}
		pageNo = 1;
		questionAdapter.setGroupInfoList(null);
		questionAdapter.notifyDataSetChanged();
		my_foolowListView.setPullLoadEnable(PrivateLetterListActivity.this, true, false);
		String requestUrl = "https://www.clinic-portal.example/aglie-appsd/cms/myhPrivateMessage/list";
		HttpRequestCallBack<PrivateLetterBean> callBack = new HttpRequestCallBack<PrivateLetterBean>() {

			@Override
			protected void handleResult(PrivateLetterBean responseInfo) {
				dismissProgressDialog();
				isPull = false;
				my_foolowListView.stopRefresh();
				// Any status other than "success" leaves the cleared adapter as it is and changes
				// no visibility.
				if (responseInfo.getStatus().equals("success")) {
					groupPersonInfoList = responseInfo.getLetterInfoList();
					if (groupPersonInfoList != null && groupPersonInfoList.size() > 0) {
						questionAdapter.setGroupInfoList(groupPersonInfoList);
						my_foolowListView.setAdapter(questionAdapter);
					} else {
						showToast("暂无数据");
					}
					// The adapter was emptied before the request, so an empty or missing list
					// leaves it empty and the tip view takes the list's place.
					if (questionAdapter == null || questionAdapter.isEmpty()) {
						data_null_show.setVisibility(View.VISIBLE);
						show_tip.setText("暂无新数据");
						my_foolowListView.setVisibility(View.GONE);
					} else {
						data_null_show.setVisibility(View.GONE);
						my_foolowListView.setVisibility(View.VISIBLE);
						// A page shorter than pageSize means no further pages. For example, 7 rows
						// gives 7 <= 9, so loading more is set off, while a full page of 10 keeps
						// it on.
						if (groupPersonInfoList.size() <= 9) {
							my_foolowListView.setPullLoadEnable(PrivateLetterListActivity.this, false, true);
						}
					}
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				my_foolowListView.stopRefresh();
				my_foolowListView.setPullLoadEnable(PrivateLetterListActivity.this, false, false);
				if (msg != null && !TextUtils.isEmpty(msg)) {
					showToast(msg);
				} else {
					showToast(getString(R.string.request_timeout));
				}

			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("pageNo", pageNo + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		// Both requests carry the same three query parameters and differ only in the pageNo they
		// send.
		params.addQueryStringParameter("userId", UserUtils.getUserId());
		getNetWorkData(params);
	}

	/**
	 * Appends the page that onLoadMore already selected through pageNo, keeping the rows loaded so
	 * far.
	 */
	private void getLoadMoreData() {
		my_foolowListView.setPullLoadEnable(PrivateLetterListActivity.this, true, false);
		String requestUrl = "https://www.clinic-portal.example/aglie-appsd/cms/myhPrivateMessage/list";
		HttpRequestCallBack<PrivateLetterBean> callBack = new HttpRequestCallBack<PrivateLetterBean>() {

			@Override
			protected void handleResult(PrivateLetterBean responseInfo) {
				dismissProgressDialog();
				isPull = false;
				my_foolowListView.startRefresh();
				List<PrivateLetterInfo> pageList = null;
				if (responseInfo.getStatus().equals("success")) {
					pageList = responseInfo.getLetterInfoList();
					if(pageList != null && pageList.size() > 0){
						questionAdapter.addGroupInfoList(pageList);
						questionAdapter.notifyDataSetChanged();
					}else{
						showToast("暂无消息");
					}
				}
				// pageList is still null when the status is not "success", so that case also ends
				// loading more, the same as a short page.
				if (pageList == null || pageList.size() <= 9) {
					my_foolowListView.setPullLoadEnable(PrivateLetterListActivity.this, false, true);
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				// Undoes the increment from onLoadMore so the next attempt asks for the same page
				// again. If a request for page 3 fails, pageNo goes back to 2 and the next
				// load-more retries 3.
				pageNo--;
				my_foolowListView.setPullLoadEnable(PrivateLetterListActivity.this, true, false);
				if (msg != null && !TextUtils.isEmpty(msg)) {
					showToast(msg);
				} else {
					showToast(getString(R.string.request_timeout));
				}
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("pageNo", pageNo + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		params.addQueryStringParameter("userId", UserUtils.getUserId());
		getNetWorkData(params);

	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
		my_foolowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent sendChatIntent = new Intent(PrivateLetterListActivity.this,
						PrivateLetterChatActivity.class);
				// The clicked position is shifted down by one to index groupPersonInfoList, so
				// position 1 opens the first conversation.
				sendChatIntent.putExtra("sessionId", groupPersonInfoList.get(position - 1).getId());
				sendChatIntent.putExtra("charTitle", groupPersonInfoList.get(position - 1).getName());
				sendChatIntent.putExtra("mobile", groupPersonInfoList.get(position - 1).getMobile());
				startActivity(sendChatIntent);
			}
		});
	}

	@Override
	public void onClick(View v) {

	}
	@Override
	protected void onResume() {
		// Each time the screen returns to the foreground, page one is reloaded through getData.
		getData();
		super.onResume();

	}

}
