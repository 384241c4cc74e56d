/*
 * Lists the signed-in user's collected doctors in a pull-to-refresh list, fetching one page of 20
 * at a time from the server as JSON. Every resume reloads the current page. Pulling down resets to
 * page 1, and pulling up requests the next page until the server's total page count is reached.
 * One handler class parses each reply, replaces the shown items when the page is non-empty, and
 * rolls the page counter back when a next-page request fails or comes back empty. Tapping an item
 * turns it into doctor details and opens the clinic details screen.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.CollectManagerAdapter;
import cc.nornevan.activity.bean.DoctorsDetails;
import cc.nornevan.activity.bean.UserCollectItemmView;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的收藏
 */
public class CollectManagerActivity extends MingYiActivity {
	private UserInfo mUserInfo;
	/**
	 * Paging info from the last successful reply; pull-up compares its total page count with
	 * mCutPage.
	 */
	private PagerView<UserCollectItemmView> mCutPagerView = new PagerView<UserCollectItemmView>();
	private List<UserCollectItemmView> mItemViews = new ArrayList<UserCollectItemmView>();
	private CollectManagerAdapter mAdapter;
	/**
	 * 1-based page number; the request offset is (mCutPage - 1) * 20.
	 */
	private int mCutPage = 1;
	private PullToRefreshScrollView mPrsvView;
	private CustomListView mClvView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_layout);
		initView();
		loadDataAndShowUi();
		registerListener();
	}
	
	@Override
	public void initView() {
		// Read here, before onResume builds any request from its id.
		mUserInfo = mApplication.getUserInfo();
		mTitleManager = new TitleBarManager(this,getString(R.string.my_collection_title_info), TitleBarManager.DISPLAY_MODE.left);
		mPrsvView = (PullToRefreshScrollView) findViewById(R.id.prsv_my_collection_view);
		mClvView = (CustomListView) findViewById(R.id.clv_my_collection_view);
	}

	@Override
	public void loadDataAndShowUi() {
		// The handlers change mItemViews in place and then notify this adapter.
		mAdapter = new CollectManagerAdapter(context,mItemViews,mLoader,options);
		mClvView.setAdapter(mAdapter);
	}

	@Override
	public void registerListener() {
		mClvView.setOnItemClickListener(new CollectManagerItemClickListener());
		mPrsvView.setOnRefreshListener(new ReserveVisitsRefreshListener());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the current page on every resume, using a handler that does no page rollback on
		// failure. For mCutPage 3 the offset is (3 - 1) * 20 = 40.
		final String send_id = String.format("http://203.0.113.10:8066/myh/member/findCollectByUserId?start=%d&userId=%s&limit=20",(mCutPage - 1) * 20,mUserInfo.getId()+"");
		mClient.get(send_id,new LastReplyResponseHandler());
	}
	
	private final class LastReplyResponseHandler extends TextHttpResponseHandler{
		/**
		 * True only for pull-up requests, whose earlier mCutPage increment must be undone when
		 * nothing usable comes back.
		 */
		private final boolean mNextPage;

		LastReplyResponseHandler() {
			this(false);
		}

		LastReplyResponseHandler(boolean nextPage) {
			mNextPage = nextPage;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			Logger.i("Susie","啊哦,出错了"+throwable.toString());
			if (mNextPage) {
				// Undoes the pull-up increment so that the next pull-up asks for the same page
				// again.
				mCutPage--;
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			final ResponseModel<PagerView<UserCollectItemmView>> responseModel = mGson.fromJson(responseString, new TypeToken<ResponseModel<PagerView<UserCollectItemmView>>>(){}.getType());
			// Only status 200 counts as success; any other status shows the server's message as a
			// toast.
			if (responseModel.getStatus() == 200) {
				mCutPagerView = responseModel.getBody();
				List<UserCollectItemmView> pageViews = mCutPagerView.getList();
				if (null != pageViews && pageViews.size() > 0) {
					// A non-empty page replaces the shown items rather than adding to them.
					mItemViews.clear();
					mAdapter.notifyDataSetChanged();
					mItemViews.addAll(pageViews);
				}else {
					// An empty first page empties the list; an empty later page requested by
					// pull-up rolls the page number back.
					if (mCutPage == 1) {
						mItemViews.clear();
						mAdapter.notifyDataSetChanged();
					} else if (mNextPage) {
						mCutPage--;
					}
				}
				Logger.i("Susie", "列表请求成功"+mItemViews.size());
			}else {
				Toast.makeText(context, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
				if (mNextPage) {
					mCutPage--;
				}
			}
			// Notifies once more so the list reflects the final contents in every branch.
			mAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after both success and failure, so the pull-to-refresh spinner stops either
			// way.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mPrsvView.onRefreshComplete();
		}
	}
	
	private final class ReserveVisitsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView>{
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			// Resets to page 1 and empties the list before fetching, so the refresh starts from a
			// blank list.
			mCutPage = 1;
			mItemViews.clear();
			mAdapter.notifyDataSetChanged();
			String send_id = String.format("http://203.0.113.10:8066/myh/member/findCollectByUserId?start=%d&userId=%s&limit=20",(mCutPage - 1) * 20,mUserInfo.getId()+"");
			mClient.get(send_id,new LastReplyResponseHandler());
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			// Stops when the last reply's total page count is at or below the current page. With 2
			// total pages and mCutPage 2, no request is sent and the refresh ends at once.
			if (null != mCutPagerView && mCutPagerView.getTotalPage() <= mCutPage) {
				Toast.makeText(context, "没有更多了", Toast.LENGTH_SHORT).show();
				mPrsvView.onRefreshComplete();
			}else {
				// Incremented before the request; the true flag lets the handler undo this on
				// failure or on an empty page.
				mCutPage++;
				String send_id = String.format("http://203.0.113.10:8066/myh/member/findCollectByUserId?start=%d&userId=%s&limit=20",(mCutPage - 1) * 20,mUserInfo.getId()+"");
				mClient.get(send_id,new LastReplyResponseHandler(true));
			}
		}
	}
	
	private final class CollectManagerItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Builds the details from the tapped item's fields; position indexes mItemViews
			// directly.
			final DoctorsDetails doctorsDetails = DoctorsDetails.custom()
					.setId(mItemViews.get(position).getDoctorId())
					.setImAccount(mItemViews.get(position).getImAccount())
					.setHeadUri(mItemViews.get(position).getDocImg())
					.setName(mItemViews.get(position).getDocName())
					.setPosition(mItemViews.get(position).getDocPlace())
					.setHospital(mItemViews.get(position).getDocHospital())
					.setIntroduce(mItemViews.get(position).getDocIntroduce())
					.setRating(mItemViews.get(position).getDocAppraise())
					.setReplyCount(mItemViews.get(position).getReplyCount())
					.setPhone(mItemViews.get(position).getDocPhone())
					.build();
			final Intent intent = new Intent(context,SpeclialistClinicDetailsActivity.class);
			final Bundle bundle = new Bundle();
			// The details travel as a Serializable extra in a bundle attached to the intent.
			bundle.putSerializable("E_T_D_O_K", doctorsDetails);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
