/*
 * Lists the user's accompanied-visit reservations in pages of 20, fetched over HTTP and shown in a
 * pull-to-refresh scroll view. mCutStart holds the 1-based page number, and every request turns it
 * into an offset. One shared response handler does the list updates: it clears the list on page 1,
 * appends later pages, and rolls the counter back when a request fails. Pull-down restarts at page
 * 1, and pull-up advances a page unless the last response said there are no more. Tapping a row
 * opens that reservation's details screen.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.PrivateDoctorManagerVisit_Adapter;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.manager.InterfaceManager;
import cc.nornevan.activity.ui.base.BaseActivity;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.chaperone.ChaperoneItemView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 陪诊预约列表界面.
 */
public class PrivateDoctorManagerVisitActivity extends BaseActivity {

	private static final int DOCTORS_MANAGER_VISIT_TYPE = 2;// 陪诊预约

	/** 界面的各个ui控件变量声明 */
	private PullToRefreshScrollView mPrsvView;
	private CustomListView mClvView;
	private LinearLayout mLlHintLayout;
	private TextView mTvInfo;
	/** 声明适配器变量 */
	private PrivateDoctorManagerVisit_Adapter mAdapter;
	/** 声明数据资源变量 */
	private int mCutStart = 1;
	/** 用于存储数据的变量声明 */
	private List<ChaperoneItemView> mItemViews = new ArrayList<ChaperoneItemView>();
	/**
	 * One handler instance serves the first load, pull-down and pull-up, so every page goes
	 * through the same clearing and rollback logic.
	 */
	private DoctorsManagerVisitResponseHandler mResponseHandler = new DoctorsManagerVisitResponseHandler();
	/**
	 * Last page received; its total page count decides whether pull-up may load more. It is null
	 * until the first successful response.
	 */
	private PagerView<ChaperoneItemView> mCutPage;

	/** 初始化数据 */
	public void transferDataForAll() {
		// Turns the page number into an offset: page 1 gives start=0 and page 3 gives start=40,
		// matching limit=20.
		mClient.get(String.format("http://203.0.113.10:8066/myh/chaper/findChaperoneByUserId?start=%s&limit=20&userId=%s", ((mCutStart - 1) * 20), InterfaceManager.getUserId()),
				mResponseHandler);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.private_doctor_manager_visit_layout);
		dealBack2(this, "陪诊预约", false);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initViewAdd() {
		mPrsvView = (PullToRefreshScrollView) findViewById(R.id.prsv_private_doctor_manager_visit_view);
		mClvView = (CustomListView) findViewById(R.id.clv_private_doctor_manager_visit_view);
		mLlHintLayout = (LinearLayout) findViewById(R.id.ll_private_doctor_manager_visit_hint_layout);
		mTvInfo = (TextView) findViewById(R.id.tv_notify_info);
		mTvInfo.setText(getString(R.string.private_doctor_manager_phone_string_002));

		// The first page is requested as soon as the views are bound.
		transferDataForAll();
	}

	@Override
	public void dealLogicAfterInitView() {
		// The guard keeps a single adapter bound to mItemViews; the response handler changes that
		// same list and then notifies the adapter.
		if (mAdapter == null) {
			mAdapter = new PrivateDoctorManagerVisit_Adapter(context, mItemViews, mLoader, options);
			mClvView.setAdapter(mAdapter);
		}
		mPrsvView.setOnRefreshListener(new ManagerVisitRefreshListener());
		mClvView.setOnItemClickListener(new ManagerPhoneItemClickListener());
	}

	private final class ManagerPhoneItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes mItemViews directly, which lines up because the adapter was built
			// on that same list.
			ChaperoneItemView itemView = mItemViews.get(position);
			
			Intent intent = new Intent(context, BookingVisitsInfoActivity.class);
			Bundle bundle = new Bundle();
			// The key literal is the same as OBJECT_KEY in the reserve details screen, but here
			// the target is BookingVisitsInfoActivity and the object is a ChaperoneItemView.
			bundle.putSerializable("MYTOKEN", itemView);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}
	
	@Override
	public void onClick(View v) {
	}

	/** 获取数据的线程响应类 */
	private final class DoctorsManagerVisitResponseHandler extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] hearder, String errorMessge, Throwable throwable) {
			Logger.i("Susie", "出错哦");
			// Undoes the increment from onPullUpToRefresh so the same page is tried again next
			// time; the counter never drops below 1.
			if (mCutStart > 1) {
				mCutStart--;
			}
			Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] hearder, String responseString) {
			Logger.i("Susie", responseString);
			ResponseModel<PagerView<ChaperoneItemView>> responseModel = mGson.fromJson(responseString,
					new TypeToken<ResponseModel<PagerView<ChaperoneItemView>>>() {
					}.getType());
			if (responseModel.getStatus() == 200) {// 返回成功
				mCutPage = responseModel.getBody();
				List<ChaperoneItemView> itemViews = mCutPage.getList();
				// An empty page shows the hint view in place of the list.
				if (itemViews.size() > 0) {
					// Page 1 replaces the data and later pages append. For example, a pull-down
					// after page 3 resets mCutStart to 1, so the old rows are cleared first.
					if (mCutStart == 1) {
						mItemViews.clear();
						mAdapter.notifyDataSetChanged();
					}
					mItemViews.addAll(itemViews);
					mLlHintLayout.setVisibility(View.GONE);
					mClvView.setVisibility(View.VISIBLE);

					mAdapter.notifyDataSetChanged();
				} else {
					mLlHintLayout.setVisibility(View.VISIBLE);
					mClvView.setVisibility(View.GONE);
				}
			} else {// 返回失败
				// A non-200 status only logs, and the list keeps its current rows.
				Logger.i("Susie", responseModel.getStatus() + "————" + responseModel.getMessage());
			}
			mAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			// Stops the pull indicator once the request ends.
			mPrsvView.onRefreshComplete();
		}
		
	}

	/** 点击跳转陪护预约的响应类 */
	private final class ManagetVisitClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(context, HealthAccompanyActivity.class));// 陪护预约
		}

	}

	private final class ManagerVisitRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

		/**
		 * 下拉刷新.
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Resets to page 1 and empties the list before fetching, so stale rows disappear at
			// once.
			mCutStart = 1;
			mItemViews.clear();
			mAdapter.notifyDataSetChanged();
			mClient.get(String.format("http://203.0.113.10:8066/myh/chaper/findChaperoneByUserId?start=%s&limit=20&userId=%s", ((mCutStart - 1) * 20), InterfaceManager.getUserId()),
					mResponseHandler);
		}

		/**
		 * 上拉加载更多.
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// With totalPage 3 and mCutStart 3 nothing is left, so no request is sent. Before any
			// page has arrived mCutPage is null, and the else branch requests the next page.
			if (mCutPage != null && mCutPage.getTotalPage() <= mCutStart) {
				Toast.makeText(context, "没有更多了", Toast.LENGTH_SHORT).show();
				mPrsvView.onRefreshComplete();
			} else {
				// The page advances before the request, and onFailure steps it back if the request
				// fails. For example, from page 2 mCutStart becomes 3, which gives start=40.
				mCutStart++;
				int mNextPageStart = ((mCutStart - 1) * 20);
				mClient.get(String.format("http://203.0.113.10:8066/myh/chaper/findChaperoneByUserId?start=%s&limit=20&userId=%s", mNextPageStart, InterfaceManager.getUserId()),
						mResponseHandler);
			}
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Same analytics pairing as in the details screen: resume here, pause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
