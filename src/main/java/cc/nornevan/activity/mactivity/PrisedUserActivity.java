/*
 * Shows a paged list of users who liked the comment named by the intent's commentId. findViews
 * sets up the list listener and loads the first page. prisedUserData always restarts at page 1 and
 * replaces the adapter's rows, while prisedUserLoadMore requests the already incremented pageNo
 * and appends. Both read the shared pageNo, so the listener changes it before calling them, and
 * both treat a response of nine or fewer rows as the last page.
 */
package cc.nornevan.activity.mactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.madapter.PrisedAdapter;
import cc.nornevan.activity.mbean.PrisedBean;
import cc.nornevan.activity.mutils.UserUtils;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * 点赞人
 */
public class PrisedUserActivity extends BaseActivity {
	@ViewInject(R.id.prised_lv)
	private XListView prised_lv;
	/**
	 * Shared by both requests: onLoadMore raises it before its request, and the load-more error
	 * path lowers it again.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Only onRefresh sets this, so the progress dialog appears for a refresh but not for the first
	 * load from findViews.
	 */
	protected boolean isPull;
	private PrisedAdapter adapter;

	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	public int getResLayoutId() {
		return R.layout.activity_prised_user;
	}

	@Override
	public boolean isShowBar() {
		return false;
	}

	@Override
	protected void findViews() {
		dealBack2(this, "赞过的人");
		adapter = new PrisedAdapter(PrisedUserActivity.this, prised_lv);
		final String commentId = getIntent().getStringExtra("commentId");
		prised_lv.setPullLoadEnable(PrisedUserActivity.this, false, false);
		// Pull-down refresh is turned off on this list.
		prised_lv.setPullRefreshEnable(false);
		prised_lv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageNo = 1;
				isPull = true;
				prisedUserData(commentId);
			}

			@Override
			public void onLoadMore() {
				pageNo++;
				prisedUserLoadMore(commentId);
			}
		});
		prisedUserData(commentId);
	}

	/**
	 * 获取点赞用户列表
	 * @param commentId 
	 * 
	 */
	private void prisedUserData(String commentId) {
		if (isPull) {
			showProgressDialog();
		}
		// Resets pageNo even though onRefresh already does, so the call from findViews also starts
		// at page 1. The list is cleared before the request, so old rows are not shown while it
		// runs.
		pageNo = 1;
		adapter.setInfoList(null);
		adapter.notifyDataSetChanged();
		prised_lv.setPullLoadEnable(PrisedUserActivity.this, false, true);
		String requestUrl = "http://api.example/aglie-appsd/ask/myhVote/dzUserlist?";
		HttpRequestCallBack<PrisedBean> callBack = new HttpRequestCallBack<PrisedBean>() {
			@Override
			protected void handleResult(PrisedBean responseInfo) {
				isPull = false;
				dismissProgressDialog();
				prised_lv.stopRefresh();
				if (responseInfo.getStatus().equals("success")) {
					adapter.setInfoList(responseInfo.getBody());
					prised_lv.setAdapter(adapter);
					// With pageSize 10, nine or fewer rows means there is no later page: 7 rows
					// turns loading more off, while a full 10 takes the other branch so scrolling
					// can ask for page 2.
					if (responseInfo.getBody().size() <= 9) { // 不足一页，没有更多数据
						prised_lv.setPullLoadEnable(PrisedUserActivity.this, false, true);
					} else {
						prised_lv.setPullLoadEnable(PrisedUserActivity.this, true, false);
					}
				} else {
					showToast(responseInfo.getMessage());
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				prised_lv.stopRefresh();
				prised_lv.setPullLoadEnable(PrisedUserActivity.this, false, false);
				if (null == msg || TextUtils.isEmpty(msg)) {
					showToast(R.string.request_timeout);
				} else {
					showToast(msg);
				}
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("commentId", commentId);
		params.addQueryStringParameter("userId", UserUtils.getUserId());
		params.addQueryStringParameter("pageNo", pageNo + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		getNetWorkData(params);

	}
	
	/**
	 * 加载更多点赞用户
	 * @param commentId 
	 * 
	 */
	private void prisedUserLoadMore(String commentId) {
		prised_lv.setPullLoadEnable(PrisedUserActivity.this, true, false);
		String requestUrl = "http://api.example/aglie-appsd/ask/myhVote/dzUserlist?";
		HttpRequestCallBack<PrisedBean> callBack = new HttpRequestCallBack<PrisedBean>() {
			@Override
			protected void handleResult(PrisedBean responseInfo) {
				isPull = false;
				dismissProgressDialog();
				prised_lv.stopLoadMore();
				if (responseInfo.getStatus().equals("success")) {
					// Appends to the rows already shown instead of replacing them; the same
					// adapter is set on the list again.
					adapter.addData(responseInfo.getBody());
					prised_lv.setAdapter(adapter);
					if (responseInfo.getBody().size() <= 9) { // 不足一页，没有更多数据
						prised_lv.setPullLoadEnable(PrisedUserActivity.this, false, true);
					}
				} else {
					showToast(responseInfo.getMessage());
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				dismissProgressDialog();
				prised_lv.stopLoadMore();
				// Undoes the increment from onLoadMore so a retry asks for the same page: if page
				// 2 fails, pageNo goes back to 1 and the next scroll requests 2 again.
				pageNo--;
				prised_lv.setPullLoadEnable(PrisedUserActivity.this, true, false);
				if (null == msg || TextUtils.isEmpty(msg)) {
					showToast(R.string.request_timeout);
				} else {
					showToast(msg);
				}
			}
		};
		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
		params.addQueryStringParameter("commentId", commentId);
		params.addQueryStringParameter("userId", UserUtils.getUserId());
		params.addQueryStringParameter("pageNo", pageNo + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		getNetWorkData(params);

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {

	}

}
