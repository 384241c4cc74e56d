/*
 * Shows a paged list of private doctors, filtered by a department and a sort option chosen from
 * two pull-down popups. Startup fetches the department list and caches it, with two fixed sort
 * options, in preferences. If that fetch fails it falls back to the cache, and either way it then
 * calls toload for page one. Each doctor-page request gets a fresh handler that remembers
 * mQueryGeneration. toload and pull-down bump that counter, so replies from an older query are
 * dropped. Pull-up appends pages until the total page count is reached, and tapping a row opens a
 * detail screen.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.SpecialistClinicAdapter;
import cc.nornevan.activity.bean.DoctorsDetails;
import cc.nornevan.activity.bean.PopupPullDownBoxItem;
import cc.nornevan.activity.engine.PopupPullDownBoxEngine;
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
import com.myh.vo.privateDoctor.PrivateDoctorDepItemView;
import com.myh.vo.privateDoctor.PrivateDoctorDepsView;
import com.myh.vo.privateDoctor.PrivateDoctorView;
import com.susie.susiejar.exception.PreferencesException;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.susie.susiejar.tools.PreferencesTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 专科门诊页面
 */
public class SpecialistClinicActivity extends MingYiActivity {
	/** 医生列表分页请求地址 */
	private static final String DOCTOR_LIST = "http://203.0.113.10:8066/myh/privDoctor/page?pageNum=%s&pageSize=20&depId=%s&sort=%s&docType=%s";

	private ImageView mIvDepArrows;
	private ImageView mIvSortArrows;
	private PullToRefreshScrollView mPrsvView;
	private CustomListView mClvView;
	private LinearLayout mLlSelectDep;
	private LinearLayout mLlSelectSort;
	private TextView mTvDep;
	private TextView mTvSort;

	private PopupPullDownBoxEngine mBoxDepEngine;
	private PopupPullDownBoxEngine mBoxSortEngine;
	/**
	 * Supplies the depId and sort query parameters. It holds whichever popup item was picked last,
	 * department or sort, with the other half copied onto it from CURRENT_DEP_ID or
	 * CURRENT_SORT_ID.
	 */
	private PopupPullDownBoxItem mCutBoxDepItem;
	private List<PopupPullDownBoxItem> mBoxDepItems = new ArrayList<PopupPullDownBoxItem>();
	private List<PopupPullDownBoxItem> mBoxSortItems = new ArrayList<PopupPullDownBoxItem>();
	/**
	 * Remembered so that each popup listener can restore the other listener's choice onto the item
	 * it picks.
	 */
	private long CURRENT_DEP_ID = 1L;
	private int CURRENT_SORT_ID = 0;

	private SpecialistClinicAdapter mAdapter;
	/**
	 * Backs the adapter and the row-click lookup. The popup listeners swap in a new list, and
	 * every reader uses the field, so they follow the swap.
	 */
	private List<PrivateDoctorView> mDoctorViews = new ArrayList<PrivateDoctorView>();

	/** 标示当前页码 */
	private int mCutPage = 1;
	/** 系统当前页面显示的当前专科用于的泛型封装对象 */
	private PagerView<PrivateDoctorView> mCutPagerView;

	/** 每次请求用新的处理对象，新的查询开始后旧查询的回应不再处理 */
	private int mQueryGeneration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialist_clinic_layout);
		mApplication.addAct(this);

		// initView must run first because loadDataAndShowUi sets the adapter on mClvView.
		// registerListener must run last because it uses the engines created in loadDataAndShowUi.
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(SpecialistClinicActivity.this, getString(R.string.specialist_clinic_title_info),
				TitleBarManager.DISPLAY_MODE.left);
		mLlSelectDep = (LinearLayout) findViewById(R.id.ll_specialist_clinic_select_dep);
		mLlSelectSort = (LinearLayout) findViewById(R.id.ll_specialist_clinic_select_sort);
		mIvDepArrows = (ImageView) findViewById(R.id.iv_specialist_clinic_select_dep_arrows);
		mIvSortArrows = (ImageView) findViewById(R.id.iv_specialist_clinic_select_sort_arrows);
		mPrsvView = (PullToRefreshScrollView) findViewById(R.id.prsv_specialist_clinic_view);
		mClvView = (CustomListView) findViewById(R.id.clv_specialist_clinic_view);
		// 专科部分
		mTvDep = (TextView)findViewById(R.id.specialist_tv_dep);
		mTvSort = (TextView)findViewById(R.id.specialist_tv_sort);
	}

	@Override
	public void loadDataAndShowUi() {
		// The default selection is id 1 with sort 0, matching the initial CURRENT_DEP_ID and
		// CURRENT_SORT_ID.
		mCutBoxDepItem = PopupPullDownBoxItem.custom().setId(1L).setName("全部").setSort(0).build();
		
		// 科室弹框配置
		mBoxDepEngine = new PopupPullDownBoxEngine(SpecialistClinicActivity.this, mBoxDepItems, POPUP_PULL_DOWN_BOX_DISPLAY_MODE.left,
				findViewById(R.id.iv_dedicated_consult_select_layout_line));
		// 排序弹框配置
		mBoxSortEngine = new PopupPullDownBoxEngine(SpecialistClinicActivity.this, mBoxSortItems, POPUP_PULL_DOWN_BOX_DISPLAY_MODE.right,
				findViewById(R.id.iv_dedicated_consult_select_layout_line));
		
		// 配置适配器
		mAdapter = new SpecialistClinicAdapter(context, mDoctorViews);
		mClvView.setAdapter(mAdapter);
		
		// 请求服务器数据的科室类型
		mClient.get("http://203.0.113.10:8066/myh/privDoctor/findDep", new DedicatedConsultDepTypeResponseHandler());
	}

	@Override
	public void registerListener() {
		// The engine itself is the click listener, so tapping the department strip opens its
		// popup.
		mLlSelectDep.setOnClickListener(mBoxDepEngine);
		mBoxDepEngine.setOnPullDownBoxItemClickListener(new DedicatedConsultDepPullDownBoxItemClickListener());
		
		mLlSelectSort.setOnClickListener(mBoxSortEngine);
		mBoxSortEngine.setOnPullDownBoxItemClickListener(new DedicatedConsultSortPullDownBoxItemClickListener());
		
		// 上拉下拉刷新监听
		mPrsvView.setOnRefreshListener(new DedicatedConsultRefreshListener());
		mClvView.setOnItemClickListener(new DedicatedConsultDoctorItemClickListener());
		
		// 下拉浮动窗口状态改变的监听
		PopupPullDownBoxStatusListener mDedicatedPopupWindowStatusListener = new PopupPullDownBoxStatusListener();
		// One status listener serves both popups and tells them apart by the display mode each
		// engine was built with.
		mBoxDepEngine.setOnPopupPullDownBoxStatusListener(mDedicatedPopupWindowStatusListener);
		mBoxSortEngine.setOnPopupPullDownBoxStatusListener(mDedicatedPopupWindowStatusListener);
	}
	
	/**
	 * 请求服务器来获取数据
	 */
	private void toload() {
		mCutPage = 1;
		mDoctorViews.clear();
		// Bumping the generation before the handler is created makes any handler still in flight
		// stale, so its reply cannot refill the cleared list.
		mQueryGeneration++;
		// The first placeholder gets (mCutPage - 1) * 20, so page 1 sends 0 and page 3 sends 40.
		// depId and sort come from mCutBoxDepItem, and docType is fixed at 2.
		mClient.get(String.format(DOCTOR_LIST, (mCutPage - 1) * 20, mCutBoxDepItem.getId(), mCutBoxDepItem.getSort(), 2), new ToloadDedicatedConsultActivityResponseHandler());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApplication.removeAct(SpecialistClinicActivity.this);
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
	 * 科室的点击主事件
	 */
	private class DedicatedConsultDepPullDownBoxItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Writes the current sort onto the chosen department item, so the request keeps the
			// earlier sort even though mCutBoxDepItem no longer is the sort item.
			mCutBoxDepItem = mBoxDepItems.get(position);
			// 把当前排序的状态也保存下来
			mCutBoxDepItem.setSort(CURRENT_SORT_ID);
			mTvDep.setText(mCutBoxDepItem.getName());
			CURRENT_DEP_ID = mCutBoxDepItem.getId();
			
			// 先清空掉上一次缓存的内容
			mDoctorViews = new ArrayList<PrivateDoctorView>();
			// 配置适配器
			mAdapter = new SpecialistClinicAdapter(context, mDoctorViews);
			// A new list and adapter empty the visible rows at once instead of waiting for the new
			// reply.
			mClvView.setAdapter(mAdapter);
			// 设置为只能下拉刷新的模式
			mPrsvView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			// 主动让下拉刷新的事件加载
			mPrsvView.onRefreshComplete();
			// setRefreshing sits between the two setMode calls so the forced refresh runs as a
			// pull-down, which reloads page one. Restoring BOTH afterwards re-enables pull-up
			// paging.
			mPrsvView.setRefreshing(true);
			// 还原为两种模式都有的状态
			mPrsvView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	/**
	 * 请求科室数据类型的后台事件
	 */
	private final class DedicatedConsultDepTypeResponseHandler extends TextHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();

			// The doctor-list handler's onFinish dismisses this dialog, since toload always
			// follows this request.
			if (!mDialog.isShowing())
				mDialog.show();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// On failure it still loads doctors, using cached popup items.
			useLocalData();
			Logger.i("Nolan", "出错了哦" + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			ResponseModel<PrivateDoctorDepsView> responseModel = mGson.fromJson(responseString,
					new TypeToken<ResponseModel<PrivateDoctorDepsView>>() {
					}.getType());

			// Only status 200 rebuilds the popups from the server. Any other status logs the
			// message and takes the same cache path as a network failure.
			if (responseModel.getStatus() == 200) {
				for (PrivateDoctorDepItemView item : responseModel.getBody().getOntop()) {
					mBoxDepItems.add(PopupPullDownBoxItem.custom().setId(item.getId()).setName(item.getName()).setSort(0).build());
				}
				// 添加默认排序
				mBoxSortItems.add(PopupPullDownBoxItem.custom().setId((long) 1).setName("默认排序").setSort(0).build());
				// The sort options are built locally with sort values 0 and 1. The sort listener
				// copies this value into CURRENT_SORT_ID.
				mBoxSortItems.add(PopupPullDownBoxItem.custom().setId((long) 2).setSort(1).setName("评价最好").build());
				// 把json串缓存起来
				String depJson = mGson.toJson(mBoxDepItems);
				String sortJson = mGson.toJson(mBoxSortItems);
				try {
					// Saved under ConfigEntity so useLocalData can rebuild the popups later. A
					// preferences error is only printed and does not stop the load.
					PreferencesTools.putString("ConfigEntity", "depJson", depJson);
					PreferencesTools.putString("ConfigEntity", "sortJson", sortJson);
				} catch (PreferencesException e) {
					e.printStackTrace();
				}
				// The engines were given these same list objects, so notifying them is enough for
				// the popups to show the new items.
				mBoxDepEngine.notifyChangeData();
				mBoxSortEngine.notifyChangeData();

				// 加载数据
				toload();
				// Returning here keeps the success path from falling through to useLocalData.
				return;
			}
			Logger.i("Nolan", responseModel.getMessage());
			useLocalData();
		}

		/**
		 * 在没有成功获取数据的情况下 使用缓存的数据
		 */
		private void useLocalData() {
			try {
				String depJson = PreferencesTools.getString("ConfigEntity", "depJson");
				String sortJson = PreferencesTools.getString("ConfigEntity", "sortJson");
				// An empty cached string is skipped, which leaves that popup empty.
				if (!TextUtils.isEmpty(depJson))
					mBoxDepItems.addAll(mGson.<List<PopupPullDownBoxItem>>fromJson(depJson, new TypeToken<List<PopupPullDownBoxItem>>() {
					}.getType()));
				if (!TextUtils.isEmpty(sortJson))
					mBoxSortItems.addAll(mGson.<List<PopupPullDownBoxItem>>fromJson(sortJson, new TypeToken<List<PopupPullDownBoxItem>>() {
					}.getType()));
				mBoxDepEngine.notifyChangeData();
				mBoxSortEngine.notifyChangeData();
			} catch (PreferencesException e) {
				e.printStackTrace();
			}
			// Runs even when reading preferences throws, so the doctor list still loads with the
			// current selection.
			toload();
		}
	}
	
	private final class DedicatedConsultRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Unlike toload, this notifies the adapter right away, so the cleared rows vanish
			// before the reply arrives.
			mCutPage = 1;
			mDoctorViews.clear();
			mAdapter.notifyDataSetChanged();
			mQueryGeneration++;
			mClient.get(String.format(DOCTOR_LIST, (mCutPage - 1) * 20, mCutBoxDepItem.getId(), mCutBoxDepItem.getSort(), 2), new ToloadDedicatedConsultActivityResponseHandler());
		}
		
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// 如果当前页码已达到总页数,那么就终止请求
			if (mCutPagerView != null) {
				// With totalPage 3 and mCutPage 3, this stops with a toast. Before any page has
				// loaded, mCutPagerView is null and the request goes ahead.
				if (mCutPagerView.getTotalPage() <= mCutPage) {
					Toast.makeText(context, "没有更多" + mTvDep.getText() + "数据了", Toast.LENGTH_SHORT).show();
					mPrsvView.onRefreshComplete();
					return;
				}
			}
			// The generation is not bumped, so appended pages belong to the same query and stay
			// valid. Page 2 sends 20 as its first parameter.
			mCutPage += 1;
			int mNextPageStart = (mCutPage - 1) * 20;
			mClient.get(String.format(DOCTOR_LIST, mNextPageStart, mCutBoxDepItem.getId(), mCutBoxDepItem.getSort(), 2), new ToloadDedicatedConsultActivityResponseHandler());
		}
	}
	
	private final class DedicatedConsultDoctorItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Relies on the rows matching mDoctorViews one to one, because the adapter is built on
			// that list.
			PrivateDoctorView mDoctorView = mDoctorViews.get(position);
			// The id is narrowed to int, and buyCount is passed as the reply count.
			DoctorsDetails details = DoctorsDetails.custom().setId((int) mDoctorView.getId()).setImAccount(mDoctorView.getImAccount())
					.setHeadUri(mDoctorView.getHeadImg()).setName(mDoctorView.getName()).setPosition(mDoctorView.getPlace()).setHospital(mDoctorView.getHospital())
					.setIntroduce(mDoctorView.getIntroduce()).setRating(mDoctorView.getAppraise()).setPrice(mDoctorView.getPrice()).setPhone(mDoctorView.getPhone())
					.setReplyCount(mDoctorView.getBuyCount()).build();

			Intent intent = new Intent(context, SpeclialistClinicDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("E_T_D_O_K", details);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	/**
	 * 医生列表请求的异步处理
	 */
	private final class ToloadDedicatedConsultActivityResponseHandler extends TextHttpResponseHandler {
		/**
		 * Captured at construction. A later toload or pull-down changes mQueryGeneration, which
		 * marks this handler stale.
		 */
		private final int mGeneration = mQueryGeneration;

		@Override
		public void onStart() {
			super.onStart();

			if (mDialog != null)
				mDialog.show();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// A stale failure must not move the page number, which now belongs to a newer query.
			// If page 3 fails, mCutPage drops back to 2, so the next pull-up asks for page 3
			// again.
			if (mGeneration != mQueryGeneration)
				return;
			// 请求失败时退回页码,下次上拉重新请求该页
			if (mCutPage > 1)
				mCutPage -= 1;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			// Stale replies are dropped before parsing, so old rows never reach the current list.
			if (mGeneration != mQueryGeneration)
				return;
			ResponseModel<PagerView<PrivateDoctorView>> responseModel = mGson.fromJson(responseString, new TypeToken<ResponseModel<PagerView<PrivateDoctorView>>>() {
			}.getType());

			if (responseModel.getStatus() == 200) {
				// Kept so that onPullUpToRefresh can compare mCutPage with the total page count.
				mCutPagerView = responseModel.getBody();
				List<PrivateDoctorView> doctorViews = mCutPagerView.getList();

				// A null or empty page adds nothing and shows a toast.
				if (doctorViews != null && doctorViews.size() > 0) {
					// 第一页时先刷新已清空的列表
					if (mCutPage == 1)
						mAdapter.notifyDataSetChanged();
					// 给集合填充新数据
					mDoctorViews.addAll(doctorViews);
				}else{
					Toast.makeText(context, "没有更多" + mTvDep.getText() + "数据", Toast.LENGTH_SHORT).show();
				}
				Logger.i("Nolan", "列表请求成功" + mDoctorViews.size());
			} else {
				Toast.makeText(context, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
			}

			// This final notify covers every branch, including appended pages and the toast cases.
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Only the current query's handler hides the dialog and ends the refresh, so a stale
			// reply cannot stop the spinner of a newer request.
			if (mGeneration != mQueryGeneration)
				return;

			// 加载框隐藏
			if (mDialog.isShowing())
				mDialog.dismiss();
			mPrsvView.onRefreshComplete();
		}
	}
	
	/**
	 * 排序的点击主事件
	 */
	private class DedicatedConsultSortPullDownBoxItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Mirrors the department listener: the sort item becomes the query source and takes
			// the remembered department id, which overwrites that item's stored id.
			mCutBoxDepItem = mBoxSortItems.get(position);
			// 把当前分类的ID也保存下来
			mCutBoxDepItem.setId(CURRENT_DEP_ID);
			String sortName = "";
			// The label comes from the position, not from the item name. A position without a case
			// leaves the label empty.
			switch (position) {
			case 0:
				sortName = "默认排序";
				break;
			case 1:
				sortName = "评价最好";
				break;
			case 2:
				sortName = "价格排序";
				break;
			default:
				break;
			}
			mTvSort.setText(sortName);
			// Saved so that a later department pick sends the same sort.
			CURRENT_SORT_ID = mCutBoxDepItem.getSort();
			
			// 先清空掉上一次缓存的内容
			mDoctorViews = new ArrayList<PrivateDoctorView>();
			// 配置适配器
			mAdapter = new SpecialistClinicAdapter(context, mDoctorViews);
			mClvView.setAdapter(mAdapter);
			// 设置为只能下拉刷新的模式
			mPrsvView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			// 主动让下拉刷新的事件加载
			mPrsvView.onRefreshComplete();
			mPrsvView.setRefreshing(true);
			// 还原为两种模式都有的状态
			mPrsvView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}
	
	/**
	 * 弹窗状态的相关事件
	 */
	 private final class PopupPullDownBoxStatusListener implements OnPopupPullDownBoxStatusListener {
		@Override
		public void onWindowShow(POPUP_PULL_DOWN_BOX_DISPLAY_MODE mode) {
			 // left identifies the department popup and any other mode the sort popup, matching
			 // the modes given to the two engines.
			 if (mode == POPUP_PULL_DOWN_BOX_DISPLAY_MODE.left) {
				 mIvDepArrows.startAnimation(mDownToUpAnim);
			} else {
				mIvSortArrows.startAnimation(mDownToUpAnim);
			}
		}

		@Override
		public void onWindowDismiss(POPUP_PULL_DOWN_BOX_DISPLAY_MODE mode) {
			 if (mode == POPUP_PULL_DOWN_BOX_DISPLAY_MODE.left) {
				 mIvDepArrows.startAnimation(mUpToDownAnim);
			} else {
				mIvSortArrows.startAnimation(mUpToDownAnim);
			}
		}
	}
}
