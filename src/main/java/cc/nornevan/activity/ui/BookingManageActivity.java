/*
 * Shows the signed-in user's booking orders as a list that loads 20 rows per page over HTTP.
 * initViewAdd finds the views and attaches the pull and item-click listeners, and
 * dealLogicAfterInitView builds the adapter over the shared mOrderInfos list and requests the
 * first page, so it must run after the views exist. mCutStart is the page counter shared by the
 * pull listener and the response handler: a pull up raises it before a request, and a failed or
 * non-200 reply lowers it again. onSuccess replaces the rows for page 1 and appends them for later
 * pages, and onFinish closes the dialog and the pull animation.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.BookingManageAdapter;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.BaseActivity;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.user.UserOrderInfoView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 
 * 预约列表
 */
public class BookingManageActivity extends BaseActivity {
	private UserInfo mUserInfo;
	/**
	 * Holds the last page the server returned successfully; it stays null until then, so a pull up
	 * before any success still sends a request.
	 */
	private PagerView<UserOrderInfoView> mCutPage;
	// 用来存放要显示的数据
	private List<UserOrderInfoView> mOrderInfos = new ArrayList<UserOrderInfoView>();
	// 服务器响应处理
	private BookingManageListResponseHandler mResponseHandler = new BookingManageListResponseHandler();
	// 当前显示的结果页（最前的一页为第一页）
	private int mCutStart = 1;
	/**
	 * Built over mOrderInfos itself, so changes to that list appear once notifyDataSetChanged is
	 * called.
	 */
	private BookingManageAdapter mAdapter;
	// 自定义listview
	private CustomListView mClvView;
	// 包含listview的滚动布局
	private PullToRefreshScrollView mPrsvView;

	@Override
	public void onClick(View v) {

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.booking_manage_layout);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initViewAdd() {
		mTitleManager = new TitleBarManager(this, getString(R.string.booking_manager_title_info), TitleBarManager.DISPLAY_MODE.left);
		mPrsvView = (PullToRefreshScrollView) findViewById(R.id.prsv_booking_manager_view);
		mClvView = (CustomListView) findViewById(R.id.clv_booking_manager_view);
		// 带刷新控件的布局设置刷新监听
		mPrsvView.setOnRefreshListener(new BookingManagerRefreshListener());
		mClvView.setOnItemClickListener(new BookingManagerItemClickListener());
	}

	@Override
	public void dealLogicAfterInitView() {
		mDialog.setTitle(getString(R.string.booking_manager_title_info));
		mUserInfo = mApplication.getUserInfo();
		mAdapter = new BookingManageAdapter(context, mOrderInfos, mLoader, options);
		mClvView.setAdapter(mAdapter);
		// The offset is (page - 1) * 20 and must match limit=20; page 1 gives start=0 and page 3
		// gives start=40.
		mClient.get(String.format("http://203.0.113.10:8066/myh/member/pageUserOrderInfo?userId=%s&start=%s&limit=20", mUserInfo.getId(), (mCutStart - 1) * 20), mResponseHandler);
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	// 下拉和上拉时执行方法
	private final class BookingManagerRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
		// 下拉时执行：重置页数和要显示的预约记录的数据，并重新从服务器获取第一页的预约记录数据
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// onSuccess appends to mOrderInfos, so it clears the old rows when page 1 arrives.
			// Without clearing, the new page 1 would be added after the old rows.
			mCutStart = 1;
			mClient.get(String.format("http://203.0.113.10:8066/myh/member/pageUserOrderInfo?userId=%s&start=%s&limit=20", mUserInfo.getId(), (mCutStart - 1) * 20), mResponseHandler);
		}

		// 上拉时执行：增加页数并根据页数从服务器获取对应页数的数据
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// With getTotalPage() of 3 and mCutStart at 3, no request is sent, so no handler
			// onFinish will end the pull, and this branch ends it here.
			if (mCutPage != null && mCutPage.getTotalPage() <= mCutStart) {
				Toast.makeText(context, "没有更多预约数据了", Toast.LENGTH_SHORT).show();
				mPrsvView.onRefreshComplete();
			} else {
				// Raised before the request is sent: page 2 becomes 3 with offset 40, and the
				// handler lowers it again if the load fails.
				mCutStart++;
				int mNextPageStart = (mCutStart - 1) * 20;
				mClient.get(String.format("http://203.0.113.10:8066/myh/member/pageUserOrderInfo?userId=%s&start=%s&limit=20", mUserInfo.getId(), mNextPageStart), mResponseHandler);
			}
		}

	}

	// 当条目被选中时的处理
	private final class BookingManagerItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes the same list the adapter shows, so rows and data stay aligned.
			UserOrderInfoView cutOrderInfo = mOrderInfos.get(position);
			// 点击条目跳转到预约详情页面
			Intent intent = new Intent(context, CheckBookingOrderfromActivity.class);
			intent.putExtra("OrderId", String.valueOf(cutOrderInfo.getOrderId()));
			startActivity(intent);
		}

	}

	// 获取预约列表响应处理
	private final class BookingManageListResponseHandler extends TextHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Logger.i("Susie", "出错了" + statusCode);
			// The counter is lowered only above 1, so it never drops below the first page; a
			// failed page 3 goes back to 2 and can be pulled again.
			if (mCutStart > 1) {
				mCutStart--;
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			Logger.i("Susie", responseString);
			ResponseModel<PagerView<UserOrderInfoView>> responseModel = mGson.fromJson(responseString,
					new TypeToken<ResponseModel<PagerView<UserOrderInfoView>>>() {
					}.getType());
			if (responseModel.getStatus() == 200) {
				mCutPage = responseModel.getBody();
				// Page 1 comes from the first load or a pull down, and its rows replace the old
				// ones; later pages are added after them.
				if (mCutStart == 1) {
					mOrderInfos.clear();
				}
				mOrderInfos.addAll(mCutPage.getList());
				mAdapter.notifyDataSetChanged();
			} else {
				Logger.e("Susie", responseModel.getStatus() + "————" + responseModel.getMessage());
				if (mCutStart > 1) {
					mCutStart--;
				}
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// Ends the pull animation started by either gesture, whether the reply succeeded or
			// failed.
			mPrsvView.onRefreshComplete();
		}
	}

}
