/*
 * Lists user appraisals of one doctor, fetched 20 per page from the findUserAppraise endpoint and
 * shown in a list inside a pull-to-refresh scroll view. The doctor id comes from the DoctorId
 * extra in onCreate and may be replaced by the host through transferData. Pull down reloads from
 * page 1, and pull up fetches the next page until the page count reported by the last response is
 * reached. Every request uses the same response handler, which fills the list shared with the
 * adapter and ends the refresh animation.
 */
package cc.nornevan.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.DedicatedConsultDetailsSerEvaAdapter;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.privateDoctor.UserAppraiseItemView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DedicatedConsultDetailsSerEvaActivity extends MingYiActivity {

	private PullToRefreshScrollView mPrsvView;
	private CustomListView mClvView;
	private DedicatedConsultDetailsSerEvaAdapter mAdapter;
	/**
	 * Page numbers start at 1, and a request's start offset is (mCutPage - 1) * 20, so page 3
	 * starts at 40.
	 */
	private int mCutPage = 1;
	/**
	 * Paging data from the latest successful response; its total page count bounds pull-up.
	 */
	private PagerView<UserAppraiseItemView> mCutPagerView = new PagerView<UserAppraiseItemView>();
	/**
	 * Backing list shared with the adapter; each change needs notifyDataSetChanged.
	 */
	private List<UserAppraiseItemView> mMsgViews = new ArrayList<UserAppraiseItemView>();
	private String DoctorId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dedicated_consult_details_ser_eva_layout);
		// Read before loadDataAndShowUi, whose first request uses it.
		DoctorId = getIntent().getStringExtra("DoctorId");
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mClvView = (CustomListView) findViewById(R.id.lv_dedicated_consult_details_ser_eva_view);
		mPrsvView = (PullToRefreshScrollView) findViewById(R.id.lv_dedicated_consult_details_reserve_visits_view);
	}

	@Override
	public void loadDataAndShowUi() {
		mAdapter = new DedicatedConsultDetailsSerEvaAdapter(context, mMsgViews);
		mClvView.setAdapter(mAdapter);
		requestData(DoctorId);
	}

	@Override
	public void registerListener() {
		mPrsvView.setOnRefreshListener(new RefreshListener());
	}

	/**
	 * 刷新的监听器
	 */
	private final class RefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ScrollView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Resets to page 1 and empties the list at once, so the next response replaces the
			// rows; the request starts at offset 0.
			mCutPage = 1;
			mMsgViews.clear();
			mAdapter.notifyDataSetChanged();
			String send_id = String
					.format("http://203.0.113.10:8066/myh/privDoctor/findUserAppraise?start=%s&limit=20&docId=%s&docType=%s",
							(mCutPage - 1) * 20,
							DoctorId, "1");
			mClient.get(send_id,
					new ToloadDedicatedConsultActivityResponseHandler());
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// With 3 total pages and mCutPage at 3, no request is sent, so the indicator is closed
			// here because no handler will reach onFinish.
			if (mCutPagerView != null
					&& mCutPagerView.getTotalPage() <= mCutPage) {
				Toast.makeText(context, "没有更多了!", Toast.LENGTH_SHORT).show();
				mPrsvView.onRefreshComplete();
			} else {
				mCutPage++;
				int mNextPageStart = (mCutPage - 1)
						* 20;
				mClient.get(String.format(
						"http://203.0.113.10:8066/myh/privDoctor/findUserAppraise?start=%s&limit=20&docId=%s&docType=%s", mNextPageStart,
						DoctorId, "1"), new ToloadDedicatedConsultActivityResponseHandler() {
							@Override
							public void onFailure(int statusCode, Header[] headers,
									String responseString, Throwable throwable) {
								// Rolls the page back so a later pull asks for the same page
								// again.
								mCutPage--;
								super.onFailure(statusCode, headers, responseString, throwable);
							}
						});
			}
		}
	}

	public void transferData(String DoctorId) {
		// Only a non-empty id replaces the stored one that later pull requests use; the request
		// below uses the argument as given at the current page.
		if (!TextUtils.isEmpty(DoctorId)) {
			this.DoctorId = DoctorId;
		} else {
			Logger.i("Marla", "为空哦");
		}
		requestData(DoctorId);
	}

	private void requestData(String doctorId) {
		String send_id = String.format("http://203.0.113.10:8066/myh/privDoctor/findUserAppraise?start=%s&limit=20&docId=%s&docType=%s",
				(mCutPage - 1) * 20, doctorId, "1");
		mClient.get(send_id, new ToloadDedicatedConsultActivityResponseHandler());
	}

	/**
	 * 事件处理类
	 * 
	 */
	private class ToloadDedicatedConsultActivityResponseHandler extends
			TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Logger.i("Marla", "出错了:" + throwable.getMessage());
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			ResponseModel<PagerView<UserAppraiseItemView>> responseModel = mGson
					.fromJson(
							responseString,
							new TypeToken<ResponseModel<PagerView<UserAppraiseItemView>>>() {
							}.getType());
			if (responseModel.getStatus() == 200) {
				mCutPagerView = responseModel.getBody();
				List<UserAppraiseItemView> DedicatedConsultListItem = mCutPagerView
						.getList();
				if (DedicatedConsultListItem != null
						&& DedicatedConsultListItem.size() > 0) {
					// Page 1 replaces the list, so repeated first-page loads from onCreate and the
					// host's transferData calls leave one copy; later pages append, and an empty
					// page leaves the list unchanged.
					if (mCutPage == 1) {
						mMsgViews.clear();
					}
					mMsgViews.addAll(DedicatedConsultListItem);
				}
				Logger.i("Marla", "列表请求成功" + mMsgViews.size());
			} else {
				// A non-200 status shows the server message and keeps both the list and the paging
				// data as they were.
				Toast.makeText(context, responseModel.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after either success or failure, closing the pull indicator in both cases.
			mPrsvView.onRefreshComplete();
		}
	}

}
