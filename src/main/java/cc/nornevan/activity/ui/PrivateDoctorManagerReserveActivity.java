/*
 * Lists the user's visit reservations page by page, 20 per page, from the findUserReserveInfo
 * endpoint with resType 2. Pull-down, the "refresh_visit_data" broadcast and toRefresh go back to
 * page 1 and reload; pull-up asks for the next page unless the last reply shows no more. Every
 * reply goes through one shared handler that appends to mDoctors, the list the adapter was built
 * on, and switches between the list and an empty-state hint. Tapping a row opens its details, and
 * the button opens the booking screen. loadDataAndShowUi must run before any request because it
 * sets userInfo, whose id is in every URL.
 */
package cc.nornevan.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.PrivateDoctorManagerReserveAdapter;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.privateDoctor.UserPrivateDoctorItemView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PrivateDoctorManagerReserveActivity
		extends
			MingYiActivity {
	/**
	 * Sent as resType in every request of this screen.
	 */
	private static final int DOCTORS_MANAGER_RESERVE_TYPE = 0x02;

	private PullToRefreshScrollView mPrsvView;
	private CustomListView mClvView;
	private LinearLayout mLlHintLayout;
	private Button mBtnHave;
	private TextView mTvInfo;

	private DoctorsManagerPhoneResponseHandler mResponseHandler;
	/**
	 * Last successful page reply; while it is null, pull-up always sends a request.
	 */
	private PagerView<UserPrivateDoctorItemView> mCutPage;
	private PrivateDoctorManagerReserveAdapter mAdapter;
	private List<UserPrivateDoctorItemView> mDoctors;
	/**
	 * 1-based page number; the request offset is (mCutStart - 1) * 20, so page 1 asks for start 0
	 * and page 3 for start 40.
	 */
	private int mCutStart = 0x01;
	private UserInfo userInfo;
	private MyBroadCastReceiver mReceiver;

	public PrivateDoctorManagerReserveActivity() {
		super();
		// Handler and list exist from construction, before onCreate builds the adapter on the
		// list.
		this.mResponseHandler = new DoctorsManagerPhoneResponseHandler();
		this.mDoctors = new ArrayList<UserPrivateDoctorItemView>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_doctor_manager_phone_layout);
		// 初始化界面视图
		initView();
		// 加载数据，并显示UI视图
		loadDataAndShowUi();
		// 初始化各控件的监听
		registerListener();
	}

	@Override
	public void initView() {
		this.mPrsvView = (PullToRefreshScrollView) findViewById(R.id.prsv_private_doctor_manager_phone_view);
		this.mClvView = (CustomListView) findViewById(R.id.clv_private_doctor_manager_phone_view);
		this.mLlHintLayout = (LinearLayout) findViewById(R.id.ll_private_doctor_manager_phone_hint_layout);
		this.mBtnHave = (Button) findViewById(R.id.btn_private_doctor_manager_phone_have);
		this.mTvInfo = (TextView) findViewById(R.id.tv_notify_info);
		this.mTvInfo
				.setText(getString(R.string.private_doctor_manager_phone_string_003));
	}

	@Override
	public void loadDataAndShowUi() {
		userInfo = mApplication.getUserInfo();
		// The adapter is bound to mDoctors once; because it holds this list, the list is only
		// cleared and refilled, never replaced.
		if (mAdapter == null) {
			mAdapter = new PrivateDoctorManagerReserveAdapter(this.context,
					mDoctors, mLoader, super.options);
			mClvView.setAdapter(mAdapter);
		}
	}

	@Override
	public void registerListener() {
		this.mPrsvView.setOnRefreshListener(new ManagerPhoneRefreshListener());
		this.mClvView.setOnItemClickListener(new ManagerPhoneItemClickListener());
		this.mBtnHave.setOnClickListener(new ManagerPhoneHaveClickListener());
		// The receiver registered here is removed in onDestroy.
		registerRefreshDataBroadCaseReceiver();
	}
	
	/****
	 * 注册刷新数据广播
	 */
	private void registerRefreshDataBroadCaseReceiver(){
		mReceiver = new MyBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter("refresh_visit_data");
		context.registerReceiver(mReceiver, intentFilter);
	}

	public void transferData() {
		// 全部的数据回显
		this.mAdapter.notifyDataSetChanged();
	}

	public void transferDataForAll() {
		// 全部的数据
		mClient.get(
				String.format(
						"http://203.0.113.10:8066/myh/privDoctor/findUserReserveInfo?start=%s&limit=20&userId=%s&resType=%s",
						(mCutStart - 1) * 20, userInfo.getId(),
						DOCTORS_MANAGER_RESERVE_TYPE), mResponseHandler);
	}

	/**
	 * 私人医生管理列表刷新
	 */
	public void toRefresh() {
		// Resets to page 1 and empties the list before the reply; onSuccess then redraws.
		mCutStart = 0x01;
		mDoctors.clear();
		// 加载全部的数据——私人医师管理 电话
		mClient.get(
				String.format(
						"http://203.0.113.10:8066/myh/privDoctor/findUserReserveInfo?start=%s&limit=20&userId=%s&resType=%s",
						(mCutStart - 1) * 20, userInfo.getId(),
						DOCTORS_MANAGER_RESERVE_TYPE), mResponseHandler);
	}

	/**
	 * 下拉刷新监听
	 */
	private final class ManagerPhoneRefreshListener
			implements
				PullToRefreshBase.OnRefreshListener2<ScrollView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			mCutStart = 0x01;
			mDoctors.clear();
			// Notifying here empties the list on screen at once, before the reply arrives.
			mAdapter.notifyDataSetChanged();
			// 加载全部的数据——私人医师管理 电话
			mClient.get(
					String.format(
							"http://203.0.113.10:8066/myh/privDoctor/findUserReserveInfo?start=%s&limit=20&userId=%s&resType=%s",
							(mCutStart - 1) * 20, userInfo.getId(),
							DOCTORS_MANAGER_RESERVE_TYPE), mResponseHandler);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// With totalPage 3: at page 3 no request is sent and the toast shows; at page 2 the
			// page moves to 3 and the offset becomes 40.
			if (mCutPage != null && (mCutPage.getTotalPage() <= mCutStart)) {
				Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
				// No request is sent here, so onFinish will not run and the spinner has to be
				// stopped directly.
				mPrsvView.onRefreshComplete();
			} else {
				mCutStart++;
				int mNextPageStart = (mCutStart - 1) * 20;
				mClient.get(String.format(
						"http://203.0.113.10:8066/myh/privDoctor/findUserReserveInfo?start=%s&limit=20&userId=%s&resType=%s",
						mNextPageStart, userInfo.getId(),
						DOCTORS_MANAGER_RESERVE_TYPE), mResponseHandler);
			}
		}
	}

	/**
	 * 电话咨询页面列表点击子项监听
	 */
	private final class ManagerPhoneItemClickListener
			implements
				AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row position indexes mDoctors directly, as the adapter was built on this list.
			UserPrivateDoctorItemView doctor = mDoctors.get(position);
			Intent intent = new Intent(context,
					PrivateDoctorManagerReserveDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("MYTOKEN", doctor);
			intent.putExtras(bundle);
			// The chosen item goes under "MYTOKEN" with request code 1024.
			startActivityForResult(intent, 1024);
		}
	}

	/**
	 * 电话咨询页面”有“按钮监听
	 */
	private final class ManagerPhoneHaveClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ReserveVisitsActivity.class);
			startActivity(intent);
		}
	}

	private final class DoctorsManagerPhoneResponseHandler
			extends
				TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Logger.i("Susie", "出错哦");
			// Undoes the pull-up increment so the next pull-up retries the same page; the page
			// never goes below 1.
			if (mCutStart > 0x01) {
				mCutStart--;
			}
		}
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			Logger.i("Susie", responseString);
			ResponseModel<PagerView<UserPrivateDoctorItemView>> responseModel = (ResponseModel<PagerView<UserPrivateDoctorItemView>>) mGson
					.fromJson(
							responseString,
							new TypeToken<ResponseModel<PagerView<UserPrivateDoctorItemView>>>() {
							}.getType());
			if (responseModel.getStatus() == 200) {
				mCutPage = responseModel.getBody();
				List<UserPrivateDoctorItemView> itemViews = mCutPage.getList();
				// On page 1 with rows, the list is cleared again so rows added since the reset are
				// not doubled; an empty page 1 shows the hint and hides the list.
				if (mCutStart == 0x01) {
					if (itemViews.size() > 0) {
						mDoctors.clear();
						mLlHintLayout.setVisibility(View.GONE);
						mClvView.setVisibility(View.VISIBLE);
						mAdapter.notifyDataSetChanged();
					} else {
						mLlHintLayout.setVisibility(View.VISIBLE);
						mClvView.setVisibility(View.GONE);
					}
				}
				// Later pages are appended after the rows already held.
				mDoctors.addAll(itemViews);
			} else {
				// A non-200 status only logs; the list keeps its rows, though the adapter is still
				// notified below.
				Logger.i("Susie", responseModel.getStatus() + "——————"
						+ responseModel.getMessage());
			}
			mAdapter.notifyDataSetChanged();
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after both success and failure, so the pull spinner always stops once a request
			// ends.
			mPrsvView.onRefreshComplete();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mReceiver stays null if registerListener never ran, and unregistering then is skipped.
		if (mReceiver != null) {
			context.unregisterReceiver(mReceiver);
		}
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

	/***
	 * 就诊预约列表刷新数据广播接收
	 */
	public class MyBroadCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with action "refresh_visit_data" reloads from page 1.
			toRefresh();
		}
		
	}
}
