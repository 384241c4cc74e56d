/*
 * Shows video search results for the keyword held in searchContent as a paged list with
 * pull-to-refresh and load-more. findViews builds the adapter, wires the XListView listener and
 * starts the first search, and setSearchContent starts a new search once the view exists. A full
 * search resets to page 1, clears the adapter and replaces the rows. Load-more raises pageNo first
 * and appends the next page. Both paths send the same GET query (type, keywords, pageNo, pageSize)
 * and share pageNo as the page counter, which steps back by one when a load-more fails.
 */
package cc.nornevan.activity.mfragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.mactivity.VideoDetialActivity;
import cc.nornevan.activity.madapter.SearchVideoFragAdapter;
import cc.nornevan.activity.mbean.ToutiaoWorksBean;
import cc.nornevan.activity.mbean.ToutiaoWorksInfo;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SearchResultVideoFrag extends BaseFragment {

	@ViewInject(R.id.null_tip)
	private TextView show_tip;

	@ViewInject(R.id.null_tip_rv)
	private RelativeLayout data_null_show;

	/**
	 * Set true when a pull-to-refresh starts and back to false when either result callback runs;
	 * the error callbacks leave it as it is.
	 */
	protected boolean isPull;
	private int pageNo = 1; // 第一页为1
	private int pageSize = 10;
	private String type = "2"; // 1:头条 2:视频

	/**
	 * Created in findViews; both request methods dereference it, so they rely on findViews having
	 * run first.
	 */
	private SearchVideoFragAdapter fragAdapter;
	/**
	 * Holds the rows of the latest full search only; load-more appends to the adapter, not to this
	 * list, and the click handler indexes this list.
	 */
	private List<ToutiaoWorksInfo> myInfoList;

	@ViewInject(R.id.toutiao_list)
	private XListView toutiao_list;

	private String searchContent;

	public String getSearchContent() {
		return searchContent;
	}

	/**
	 * Sent as "keywords". Before the view is built, findViews starts the first search with it;
	 * once it is built, a new value is searched right away.
	 */
	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
		if (getView() != null) {
			getSearchVideoDataData();
		}
	}

	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	protected View setConentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.frag_toutiao_child, container, false);
	}

	@Override
	protected void findViews(View view) {

		fragAdapter = new SearchVideoFragAdapter(mAct);

		toutiao_list
				.setXListViewListener(new XListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						pageNo = 1;
						isPull = true;
						getSearchVideoDataData();
					}

					@Override
					public void onLoadMore() {
						// pageNo is raised before the request so the query asks for the next page;
						// the load-more error callback undoes this.
						pageNo = pageNo + 1;
						getSearchVideoLoadMore();
					}
				});

		getSearchVideoDataData();
	}

	/**
	 * Restarts the search from page 1: it shows the progress dialog, empties the adapter so old
	 * rows vanish at once, turns load-more back on and sends the query. The callback then either
	 * fills the list or shows the empty tip.
	 */
	private void getSearchVideoDataData() {
		mAct.showProgressDialog();
		pageNo = 1;
		fragAdapter.setData(null);
		fragAdapter.notifyDataSetChanged();
		toutiao_list.setPullLoadEnable(mAct, true, false);

		String requestUrl = "http://www.api-host.example/aglie-appsd/ask/myhNews/search?";
		HttpRequestCallBack<ToutiaoWorksBean> callBack = new HttpRequestCallBack<ToutiaoWorksBean>() {
			@Override
			protected void handleResult(ToutiaoWorksBean responseInfo) {
				isPull = false;
				mAct.dismissProgressDialog();
				toutiao_list.stopRefresh();
				// Any status other than "success" only shows the server message, and the list
				// keeps the cleared adapter.
				if (responseInfo.getStatus().equals("success")) {

					myInfoList = responseInfo.getWorksInfoList();
					fragAdapter.setData(myInfoList);
					toutiao_list.setAdapter(fragAdapter);

					// The empty state is decided by the adapter having no rows, in which case the
					// no-results tip is shown and the list is hidden.
					if (fragAdapter == null || fragAdapter.isEmpty()) {
						data_null_show.setVisibility(View.VISIBLE);
						show_tip.setText("未搜索到相关结果");
						toutiao_list.setVisibility(View.GONE);
					} else {
						toutiao_list.setVisibility(View.VISIBLE);
						data_null_show.setVisibility(View.GONE);
						// A short page is taken as the last one. With pageSize 10, a page of 9
						// rows passes 9 <= 9 and load-more is switched off, while exactly 10 rows
						// leave it on so page 2 can still be requested.
						if (myInfoList.size() <= pageSize-1) {
							toutiao_list.setPullLoadEnable(mAct, false, true);
						}
					}

				} else {
					showToast(responseInfo.getMessage());
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				mAct.dismissProgressDialog();
				toutiao_list.stopRefresh();
				toutiao_list.setPullLoadEnable(mAct, true, false);
				// A null or empty msg falls back to the timeout string resource.
				if (msg == null || TextUtils.isEmpty(msg)) {
					showToast(mAct.getResources().getString(
							R.string.request_timeout));
				} else {
					showToast(msg);
				}
			}
		};

		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,
				requestUrl, callBack);
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("keywords", getSearchContent());
		params.addQueryStringParameter("pageNo", pageNo + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		mAct.getNetWorkData(params);
	}

	/**
	 * Fetches page pageNo, which onLoadMore has already raised, and appends it to the adapter
	 * without clearing the existing rows.
	 */
	private void getSearchVideoLoadMore() {
		toutiao_list.setPullLoadEnable(mAct, true, false);

		String requestUrl = "http://www.api-host.example/aglie-appsd/ask/myhNews/search?";
		HttpRequestCallBack<ToutiaoWorksBean> callBack = new HttpRequestCallBack<ToutiaoWorksBean>() {
			@Override
			protected void handleResult(ToutiaoWorksBean responseInfo) {
				isPull = false;
				mAct.dismissProgressDialog();
				toutiao_list.stopLoadMore();
				if (responseInfo.getStatus().equals("success")) {

					// Rows are appended to the adapter only; myInfoList still holds the first
					// page.
					fragAdapter.addData(responseInfo.getWorksInfoList());
					toutiao_list.setAdapter(fragAdapter);

					if (responseInfo.getWorksInfoList().size() <= pageSize-1) {
						toutiao_list.setPullLoadEnable(mAct, false, true);
					}
				} else {
					showToast(responseInfo.getMessage());
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				mAct.dismissProgressDialog();
				// Steps pageNo back so a retry asks for the same page. For example, onLoadMore
				// turns 2 into 3, a failure returns it to 2, and the next attempt requests 3
				// again.
				pageNo = pageNo - 1;
				toutiao_list.stopLoadMore();
				toutiao_list.setPullLoadEnable(mAct, true, false);
				if (msg == null || TextUtils.isEmpty(msg)) {
					showToast(mAct.getResources().getString(
							R.string.request_timeout));
				} else {
					showToast(msg);
				}
			}
		};

		HttpRequestParams params = new HttpRequestParams(HttpMethod.GET,
				requestUrl, callBack);
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("keywords", getSearchContent());
		params.addQueryStringParameter("pageNo", pageNo + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		mAct.getNetWorkData(params);
	}

	@Event(value = R.id.toutiao_list, type = AdapterView.OnItemClickListener.class)
	private void listViewOnItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Position 0 is skipped, and each later position maps to myInfoList index position - 1, so
		// position 1 opens the first row's video.
		if (position >= 1) {
			Intent orderDetialIntent = new Intent(mAct,
					VideoDetialActivity.class);
			orderDetialIntent.putExtra("isVideoDetial", true);
			orderDetialIntent.putExtra("videoId", myInfoList.get(position - 1)
					.getId());
			startActivity(orderDetialIntent);
		}


	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void lazyLoad() {

	}

	
	@Override
	public void onPause() {
		super.onPause();
	}
}
