/*
 * Shows a paged list of doctors loaded over HTTP, 20 per page with docType 3, where pulling down
 * reloads from the first page and pulling up appends the next page. All requests share one
 * response handler. It shows the dialog on start, appends the parsed list to mDoctorViews on
 * success, steps mCutPage back on failure, and on finish ends the refresh animation and posts a
 * delayed message to the handler. mCutPage, mDoctorViews and mCutPagerView are shared across these
 * callbacks and the refresh listener. Tapping a row opens a detail screen carrying that doctor.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.ReserveVisitsAdapter;
import cc.nornevan.activity.enumerate.POPUP_PULL_DOWN_BOX_DISPLAY_MODE;
import cc.nornevan.activity.interfac.OnPopupPullDownBoxStatusListener;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.privateDoctor.PrivateDoctorView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 预约专家
 */
public class ReserveVisitsActivity extends MingYiActivity {

	/**
	 * What code the delayed message sent from onFinish carries, so handleMessage can route it to
	 * locationAndRotate.
	 */
	private static final int DELAYED_HANDLER_WHAT_LOCATION = 0;
	private LinearLayout mLlSelectDep;
	private ImageView mIvSelectDep;
	private LinearLayout mLlSelectDistance;
	private ImageView mIvSelectDistance;
	private PullToRefreshScrollView mPrsvView;
	private CustomListView mClvView;
	private ReserveVisitsAdapter mAdapter;
	private ReserveVisitsBoxStatusListener mBoxStatusListener = new ReserveVisitsBoxStatusListener();
	private ReserveVisitsToloadResponseHandler mToloadResponseHandler = new ReserveVisitsToloadResponseHandler();
	/**
	 * Body of the last successful page response; stays null until one arrives, and
	 * onPullUpToRefresh reads its total page count.
	 */
	private PagerView<PrivateDoctorView> mCutPagerView;
	/**
	 * One-based page counter; each request's offset is derived from it as (mCutPage - 1) * 20.
	 */
	private int mCutPage = 1;

	/**
	 * Passed to the adapter by reference, so adding to or clearing this list is what changes the
	 * rows once notifyDataSetChanged runs.
	 */
	private List<PrivateDoctorView> mDoctorViews = new ArrayList<PrivateDoctorView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_visits_layout);
		// initView must run first, because loadDataAndShowUi sets the adapter on mClvView, which
		// is looked up there.
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(this,
				getString(R.string.reserve_visits_title_export_info),
				getString(R.string.reserve_visits_title_right_info),
				TitleBarManager.DISPLAY_MODE.ivandtv);
		mLlSelectDep = (LinearLayout) findViewById(R.id.ll_reserve_visits_select_dep);
		mIvSelectDep = (ImageView) findViewById(R.id.iv_reserve_visits_select_dep_arrows);
		mLlSelectDistance = (LinearLayout) findViewById(R.id.ll_reserve_visits_select_distance);
		mIvSelectDistance = (ImageView) findViewById(R.id.iv_reserve_visits_select_distance_arrows);
		mPrsvView = (PullToRefreshScrollView) findViewById(R.id.prsv_reserve_visits_view);
		mClvView = (CustomListView) findViewById(R.id.clv_reserve_visits_view);
	}

	@Override
	public void loadDataAndShowUi() {
		// The adapter receives mDoctorViews itself, not a copy, so later appends from onSuccess
		// show up in the list.
		mAdapter = new ReserveVisitsAdapter(context, mDoctorViews,
				mLoader, options);
		mClvView.setAdapter(mAdapter);

		// 加载专家列表数据
		mClient.get(String.format("http://203.0.113.10:8066/myh/privDoctor/page?pageNum=%s&pageSize=20&docType=%s",
				(mCutPage - 1) * 20, "3"), mToloadResponseHandler);
	}

	@Override
	public void registerListener() {
		mPrsvView.setOnRefreshListener(new ReserveVisitsRefreshListener());
		mClvView.setOnItemClickListener(new ReserveVisitsItemClickListener());
	}

	/**
	 * 从第一页重新加载列表数据
	 */
	private void toload() {
		// Resets to the first page and empties the backing list, so the response that follows
		// replaces the rows instead of adding to them.
		mCutPage = 1;
		mDoctorViews.clear();
		mClient.get(String.format("http://203.0.113.10:8066/myh/privDoctor/page?pageNum=%s&pageSize=20&docType=%s",
				String.valueOf((mCutPage - 1) * 20), "3"), mToloadResponseHandler);
	}

	private final class ReserveVisitsRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ScrollView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			mCutPage = 1;
			// Clearing and notifying before the request empties the visible list right away, while
			// the new first page loads.
			mDoctorViews.clear();
			mAdapter.notifyDataSetChanged();
			// 加载数据
			mClient.get(String.format("http://203.0.113.10:8066/myh/privDoctor/page?pageNum=%s&pageSize=20&docType=%s",
					(mCutPage - 1) * 20, "3"),
					mToloadResponseHandler);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Stops when the last known total is reached; with totalPage 3 and mCutPage 3 it only
			// shows a toast. While mCutPagerView is still null, the page is advanced without a
			// check.
			if (mCutPagerView != null
					&& mCutPagerView.getTotalPage() <= mCutPage) {
				Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
				mPrsvView.onRefreshComplete();
			} else {
				// The page counter is advanced before the request is sent, and is stepped back if
				// the request fails.
				mCutPage++;
				// Offset of the first item on the new page; going from page 2 to 3 gives (3 - 1) *
				// 20 = 40.
				int mNextPageStart = (mCutPage - 1) * 20;
				// 加载数据
				mClient.get(String.format("http://203.0.113.10:8066/myh/privDoctor/page?pageNum=%s&pageSize=20&docType=%s",
						String.valueOf(mNextPageStart), "3"), mToloadResponseHandler);
			}
		}
	}

	private final class ReserveVisitsRefreshClickListener implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {
			locationAndRotate();
		}

	}

	private final class ReserveVisitsToloadResponseHandler extends
			TextHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();

			if (mDialog != null) {
				mDialog.show();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();

			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			// 填充完毕数据后，停止动画
			mPrsvView.onRefreshComplete();
			// Runs after every request, whether it succeeded or failed, and schedules
			// locationAndRotate one second later through the handler.
			handler.sendMessageDelayed(
					handler.obtainMessage(DELAYED_HANDLER_WHAT_LOCATION), 1000L);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// Parses the body as a ResponseModel wrapping a PagerView of doctors; the nested
			// TypeToken keeps the generic types that Gson needs.
			ResponseModel<PagerView<PrivateDoctorView>> responseModel = mGson
					.fromJson(
							responseString,
							new TypeToken<ResponseModel<PagerView<PrivateDoctorView>>>() {
							}.getType());
			// Only status 200 replaces mCutPagerView; any other status shows the server's message
			// and leaves the page data as it was.
			if (responseModel.getStatus() == 200) {
				mCutPagerView = responseModel.getBody();

				List<PrivateDoctorView> doctorViews = mCutPagerView.getList();
				if (doctorViews != null && doctorViews.size() > 0) {
					// Appends rather than replaces, so pull-up pages add onto earlier ones; an
					// empty or null list adds nothing and shows a toast.
					mDoctorViews.addAll(doctorViews);
				} else {
					Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, responseModel.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			// Called on every success branch, so the list redraws even when nothing was added.
			mAdapter.notifyDataSetChanged();

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// Never drops below 1, so a failed first-page load keeps the counter at page one.
			if (mCutPage > 1) {
				mCutPage--;
			}
			Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}

	}

	private void locationAndRotate() {
	}

	private final class ReserveVisitsItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The position indexes mDoctorViews directly, so the list must match the adapter's
			// rows one to one.
			PrivateDoctorView mDoctorView = mDoctorViews.get(position);

			Intent intent = new Intent(context,
					ReserveVisitsDetailsActivity.class);
			Bundle bundle = new Bundle();
			// The detail activity reads the doctor back from this exact key, so both sides must
			// use the same string.
			bundle.putSerializable("reservevisitsdetails_serializable_key",
					mDoctorView);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	/**
	 * Runs on the thread whose looper was current when the activity was constructed, which for an
	 * activity is the main thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DELAYED_HANDLER_WHAT_LOCATION:
				locationAndRotate();
				break;

			default:
				break;
			}
		}
	};

	private final class ReserveVisitsBoxStatusListener implements
			OnPopupPullDownBoxStatusListener {

		/**
		 * The left mode maps to the department arrow and every other mode to the distance arrow.
		 */
		@Override
		public void onWindowShow(POPUP_PULL_DOWN_BOX_DISPLAY_MODE animMode) {
			// 弹窗显示的时候箭头从朝下改变为朝上
			if (animMode == POPUP_PULL_DOWN_BOX_DISPLAY_MODE.left) {
				mIvSelectDep.startAnimation(mDownToUpAnim);
			} else {
				mIvSelectDistance.startAnimation(mDownToUpAnim);
			}
		}

		@Override
		public void onWindowDismiss(POPUP_PULL_DOWN_BOX_DISPLAY_MODE animMode) {
			// 弹窗隐藏的时候箭头从朝上改变为朝下
			if (animMode == POPUP_PULL_DOWN_BOX_DISPLAY_MODE.left) {
				mIvSelectDep.startAnimation(mUpToDownAnim);
			} else {
				mIvSelectDistance.startAnimation(mUpToDownAnim);
			}
		}

	}

	private final class ReserveVisitsDepItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// 值改变了，重新获取数据
			mPrsvView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			mPrsvView.setRefreshing(true);
			mPrsvView.setMode(PullToRefreshBase.Mode.BOTH);
		}

	}

	private final class ReserveVisitsDistanceItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mApplication.removeAct(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking expects each onResume call to be paired with the onPause call
		// below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
