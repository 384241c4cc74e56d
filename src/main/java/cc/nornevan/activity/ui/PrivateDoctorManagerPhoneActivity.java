/*
 * Shows the user's phone booking records in a pull-to-refresh list, fetched 20 at a time from a
 * paged HTTP endpoint. Pull-down resets to the first page, and pull-up advances mCutStart until it
 * reaches the last page the server reports. One shared response handler appends each page to
 * mDoctors, switches between the list and the hint views, and ends the pull indicator. The hosting
 * activity drives reloads through transferDataForAll, so userInfo and the adapter from
 * loadDataAndShowUi must exist first. Tapping a row opens its details, and the hint button opens
 * the consult screen.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.PrivateDoctorManagerAdapter;
import cc.nornevan.activity.bean.DedicatedConsultOrderBean;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * @ClassName:PrivateDoctorManagerPhoneActivity
 * @Description:TODO(家庭医生的电话预约)
 */
public class PrivateDoctorManagerPhoneActivity extends MingYiActivity {
	/**
	 * Sent as resType in every request to select the phone booking records.
	 */
	private static final int DOCTORS_MANAGER_PHONE_TYPE = 1;
	private PullToRefreshScrollView mPrsvView;
	private CustomListView mClvView;
	private LinearLayout mLlHintLayout;
	private TextView mTvInfo;
	private Button mBtnHave;
	/**
	 * A 1-based page number. Each request's start offset is (mCutStart - 1) * 20, so page 3 gives
	 * start=40 with limit=20.
	 */
	private int mCutStart = 1;
	private DoctorsManagerPhoneResponseHandler mResponseHandler = new DoctorsManagerPhoneResponseHandler();
	private List<DedicatedConsultOrderBean> mDoctors = new ArrayList<DedicatedConsultOrderBean>();
	private PrivateDoctorManagerAdapter mAdapter;
	/**
	 * Paging info from the last successful response. It stays null until then, which lets the
	 * first pull-up go ahead.
	 */
	private PagerView<DedicatedConsultOrderBean> mCutPage;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.private_doctor_manager_phone_layout);

		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mPrsvView = (PullToRefreshScrollView) findViewById(R.id.prsv_private_doctor_manager_phone_view);
		mClvView = (CustomListView) findViewById(R.id.clv_private_doctor_manager_phone_view);
		mLlHintLayout = (LinearLayout) findViewById(R.id.ll_private_doctor_manager_phone_hint_layout);
		mBtnHave = (Button) findViewById(R.id.btn_private_doctor_manager_phone_have);
		
		mTvInfo = (TextView) findViewById(R.id.tv_notify_info);
		mTvInfo.setText(getString(R.string.private_doctor_manager_phone_string_001));
	}

	@Override
	public void loadDataAndShowUi() {
		// userInfo must be set here before any request, because every URL reads userInfo.getId().
		userInfo = mApplication.getUserInfo();
		
		// The adapter is built only once, so repeated calls keep the same adapter and the same
		// list.
		if (mAdapter == null) {
			mAdapter = new PrivateDoctorManagerAdapter(context, mDoctors, mLoader, options);
			mClvView.setAdapter(mAdapter);
		}
	}

	@Override
	public void registerListener() {
		mPrsvView.setOnRefreshListener(new ManagerPhoneRefreshListener());

		mClvView.setOnItemClickListener(new ManagerPhoneItemClickListener());

		mBtnHave.setOnClickListener(new ManagerPhoneHaveClickListener());
	}

	private final class ManagerPhoneRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// 刷新处理，清空所有数据，再次加载
			mCutStart = 1;
			mDoctors.clear();
			mAdapter.notifyDataSetChanged();
			mClient.get(String.format("http://203.0.113.10:8066/myh/privDoctor/findUserReserveInfo?start=%s&limit=20&userId=%s&resType=%s", (mCutStart - 1) * 20, userInfo.getId(), DOCTORS_MANAGER_PHONE_TYPE), mResponseHandler);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// 加载更多 + 1
			if (mCutPage == null || mCutPage.getTotalPage() > mCutStart) {
				mCutStart += 1;
				int mNextPageStart = (mCutStart - 1) * 20;
				mClient.get(String.format("http://203.0.113.10:8066/myh/privDoctor/findUserReserveInfo?start=%s&limit=20&userId=%s&resType=%s", mNextPageStart, userInfo.getId(), DOCTORS_MANAGER_PHONE_TYPE), mResponseHandler);
			} else {
				Toast.makeText(context, "没有更多电话预约数据了", Toast.LENGTH_SHORT).show();
				// No request is sent on this branch, so onFinish will not run and the pull
				// indicator has to be stopped here.
				mPrsvView.onRefreshComplete();
			}
		}

	}

	private final class DoctorsManagerPhoneResponseHandler extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Logger.i("Marlow", "出错哦");
			// Rolls back the page counter that onPullUpToRefresh advanced, so a later pull asks
			// for the same page again. The counter never drops below 1.
			if (mCutStart > 1) {
				mCutStart--;
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			ResponseModel<PagerView<DedicatedConsultOrderBean>> responseModel = mGson.fromJson(responseString, new TypeToken<ResponseModel<PagerView<DedicatedConsultOrderBean>>>() {
			}.getType());

			if (responseModel.getStatus() == 200) {
				mCutPage = responseModel.getBody();
				// New rows are appended to any rows already shown; pull-down and
				// transferDataForAll clear the list first.
				mDoctors.addAll(mCutPage.getList());

				// An empty list after a successful response shows the hint layout instead of the
				// list.
				if (mDoctors.size() > 0) {
					mLlHintLayout.setVisibility(View.GONE);
					mClvView.setVisibility(View.VISIBLE);

					mAdapter.setOrderBeans(mDoctors);
					mClvView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				} else {
					mLlHintLayout.setVisibility(View.VISIBLE);
					mClvView.setVisibility(View.GONE);
				}
			} else {
				// A status other than 200 is only logged, and the list and views keep their
				// current state.
				Logger.i("Marlow", responseModel.getStatus() + "——————" + responseModel.getMessage());
			}
		}

		@Override
		public void onFinish() {
			// Runs after either success or failure, so the pull indicator is released once a
			// request ends.
			super.onFinish();
			mPrsvView.onRefreshComplete();
		}
	}

	private final class ManagerPhoneItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped order is passed to the details screen as the detailsType extra.
			DedicatedConsultOrderBean doctor = mDoctors.get(position);
			Intent intent = new Intent(context, PrivateDoctorManagerDetailsActivity.class);
			intent.putExtra("detailsType", doctor);
			startActivity(intent);
		}
	}

	private final class ManagerPhoneHaveClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(context, DedicatedConsultActivity.class));
		}
	}
	
	/**
	 * Only redraws the list from mDoctors and makes no request.
	 */
	public void transferData() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The host activity calls this on each of its resumes. It clears the list and fetches the page
	 * mCutStart points at, so after two pull-ups (mCutStart 3) it fetches only start=40.
	 */
	public void transferDataForAll() {
		mDoctors.clear();
		mClient.get(String.format("http://203.0.113.10:8066/myh/privDoctor/findUserReserveInfo?start=%s&limit=20&userId=%s&resType=%s", (mCutStart - 1) * 20, userInfo.getId(), DOCTORS_MANAGER_PHONE_TYPE), mResponseHandler);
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

}
