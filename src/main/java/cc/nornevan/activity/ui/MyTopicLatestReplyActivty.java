/*
 * Shows replies to the current user's topics in a pull-to-refresh list that is loaded from the
 * server page by page. mCutPage tracks the page in view, and requestPage turns it into a start
 * offset for a GET. The handler appends each page to mReplyViews, the list backing the adapter.
 * Pulling down resets to page 1 and clears the list. Pulling up moves to the next page unless the
 * last response showed there are no more, and a failed request steps the page back so the next
 * pull retries it.
 */
package cc.nornevan.activity.ui;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.Fragment_LatestReply_ListView_Adapter;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.medicalCircle.UserReplyMedcirMessageView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 最新回复：别人对我的话题的回复
 */
public class MyTopicLatestReplyActivty extends MingYiActivity {
	private PullToRefreshScrollView mPrsvView;
	private CustomListView mClvView;
	private List<UserReplyMedcirMessageView> mReplyViews;
	private Fragment_LatestReply_ListView_Adapter mAdapter;
	private UserInfo mUserInfo;
	/**
	 * Holds the last successful page response, and its total page count decides whether a pull-up
	 * may load more. It starts as a new PagerView until the first successful response replaces it.
	 */
	private PagerView<UserReplyMedcirMessageView> mCutPagerView = new PagerView<UserReplyMedcirMessageView>();
	/**
	 * 1-based page number, raised by pull-up and reset to 1 by pull-down.
	 */
	private int mCutPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_fragmeng_layout_mytopic);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mUserInfo = mApplication.getUserInfo();
		mClvView = (CustomListView) findViewById(R.id.clv_circle_visits_view);
		mPrsvView = (PullToRefreshScrollView) findViewById(R.id.prsv_reserve_visits_view);
	}

	@Override
	public void loadDataAndShowUi() {
		mReplyViews = new ArrayList<UserReplyMedcirMessageView>();
		mAdapter = new Fragment_LatestReply_ListView_Adapter(context, mReplyViews,
				mLoader, options);
		mClvView.setAdapter(mAdapter);
		requestPage();
	}

	@Override
	public void registerListener() {
		mPrsvView.setOnRefreshListener(new RefreshListener());
	}

	private void requestPage() {
		// Pages are 20 items long and start is zero-based, so page 1 asks for start=0 and page 3
		// for start=40, for the logged-in user's id.
		String send_id = String
				.format("http://203.0.113.11:8066/myh/circle/pageUserReplyMedcirMessage?start=%d&userId=%d&limit=20",
						(mCutPage - 1) * 20,
						mUserInfo.getId());
		mClient.get(send_id, new LatestReplyResponseHandler());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * [最新回复]
	 * 
	 */
	private final class LatestReplyResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Logger.i("Marlo", "啊哦,出错了" + throwable.toString());
			// Undoes the increment made by pull-up so the same page is fetched again next time;
			// the page is never lowered below 1.
			if (mCutPage > 1) {
				mCutPage--;
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			ResponseModel<PagerView<UserReplyMedcirMessageView>> mResponseModel = mGson
					.fromJson(
							responseString,
							new TypeToken<ResponseModel<PagerView<UserReplyMedcirMessageView>>>() {
							}.getType());
			if (mResponseModel.getStatus() == 200) {
				mCutPagerView = mResponseModel.getBody();
				List<UserReplyMedcirMessageView> replyViews = mCutPagerView.getList();
				// Appends rather than replaces, so successive pages accumulate. Pull-down clears
				// the list before it fetches page 1.
				if (replyViews != null && replyViews.size() > 0) {
					mReplyViews.addAll(replyViews);
				}
				Logger.i("Marlo", "列表请求成功" + mReplyViews.size());
			} else {
				Toast.makeText(context, mResponseModel.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			// Runs in both branches, so the list redraws whether or not rows were added.
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// Ends the pull gesture's refresh state once the request completes.
			mPrsvView.onRefreshComplete();
		}
	}

	/**
	 * [接受刷新结果]
	 * 
	 */
	private final class RefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ScrollView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			mCutPage = 1;
			mReplyViews.clear();
			mAdapter.notifyDataSetChanged();
			requestPage();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Example: with getTotalPage 3 and mCutPage 3, no request is sent, so the refresh
			// state has to be ended here; no handler will end it.
			if (mCutPagerView != null
					&& mCutPagerView.getTotalPage() <= mCutPage) {
				Toast.makeText(context, "没有更多了!", Toast.LENGTH_SHORT).show();
				mPrsvView.onRefreshComplete();
			} else {
				mCutPage++;
				requestPage();
			}
		}
	}
}
