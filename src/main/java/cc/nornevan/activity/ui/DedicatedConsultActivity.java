/*
 * Shows a paged list of private doctors, filtered by a department and a sort order that the user
 * picks from two popup pull-down boxes. Startup fetches the department list. On success it fills
 * both boxes, adds three fixed sort entries and caches both lists as JSON in preferences; on
 * failure it refills the boxes from that cache. Either path then requests page one. Each page
 * request's handler keeps the query generation current when it was built and drops results from
 * superseded queries. Pull-down reloads page one, pull-up appends pages, and picking a box entry
 * clears the list and starts a refresh.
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
import cc.nornevan.activity.adapter.DedicatedConsultAdapter;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 专属会诊的主页面
 */
public class DedicatedConsultActivity extends MingYiActivity {

	private LinearLayout mLlSelectDep, mLlSelectSort;
	
	private TextView mTvDep, mTvSort;
	
	private ImageView mIvDepArrows, mIvSortArrows;
	
	private PullToRefreshScrollView mPrsvView;
	
	private CustomListView mClvView;
	
	private DedicatedConsultAdapter mAdapter;
	
	/**
	 * Backing list of the current adapter. It is replaced, together with a new adapter, whenever a
	 * query restarts at page one, so code must read the field each time rather than keep a
	 * reference to the list.
	 */
	private List<PrivateDoctorView> mDoctorViews = new ArrayList<PrivateDoctorView>();
	
	/**
	 * Body of the last 200 response, null until one arrives; its total page count decides whether
	 * pull-up asks for another page.
	 */
	private PagerView<PrivateDoctorView> mCutPagerView;
	
	/**
	 * Page number starting at 1. Requests send the row offset (mCutPage - 1) * 20, so page 3 sends
	 * 40.
	 */
	private int mCutPage = 1;
	
	private List<PopupPullDownBoxItem> mBoxDepItems = new ArrayList<PopupPullDownBoxItem>();
	
	/**
	 * Active query: getId() is sent as depId and getSort() as sort. It starts as id 1, sort 0, and
	 * later becomes one of the box entries, which is changed in place.
	 */
	private PopupPullDownBoxItem mCutBoxDepItem;
	
	private PopupPullDownBoxEngine mBoxDepEngine;

	/**
	 * Department id remembered for when a sort entry becomes the active item; 1 matches the
	 * initial active item.
	 */
	private long CURRENT_DEP_ID = 1;

	/**
	 * Sort value remembered for when a department entry becomes the active item; 0 matches the
	 * initial active item.
	 */
	private int CURRENT_SORT_ID = 0;
	
	private List<PopupPullDownBoxItem> mBoxSortItems = new ArrayList<PopupPullDownBoxItem>();
	
	private PopupPullDownBoxEngine mBoxSortEngine;
	
	/**
	 * Each page request gets its own handler, which ignores its response once a newer query has
	 * started. A handler reads mCutPage at response time to decide between replacing and appending.
	 */
	private int mQueryGeneration = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dedicated_consult_layout);
		
		this.mApplication.addAct(this);
		
		initView();
		
		// registerListener must run after this, because the two box engines it wires up are
		// created here; initView comes first because both of the others read its views.
		loadDataAndShowUi();
		
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(this, this.getString(R.string.dedicated_consult_title_info), 
				TitleBarManager.DISPLAY_MODE.left);
		
		mLlSelectDep = (LinearLayout) findViewById(R.id.ll_dedicated_consult_select_dep);

		mLlSelectSort = (LinearLayout) findViewById(R.id.ll_dedicated_consult_select_sort);

		mIvDepArrows = (ImageView) findViewById(R.id.iv_dedicated_consult_select_dep_arrows);
		
		mIvSortArrows = (ImageView) findViewById(R.id.iv_dedicated_consult_select_sort_arrows);
		
		mPrsvView = (PullToRefreshScrollView) findViewById(R.id.prsv_dedicated_consult_view);
		
		mClvView = (CustomListView) findViewById(R.id.clv_dedicated_consult_view);

		mTvDep = (TextView) findViewById(R.id.deticated_tv_dep);

		mTvSort = (TextView) findViewById(R.id.deticated_tv_sort);

	}

	@Override
	public void loadDataAndShowUi() {
		this.mCutBoxDepItem = PopupPullDownBoxItem.custom().setId(1).setName("全部").setSort(0).build();
		
		// Both engines keep the item lists passed here. Those lists are filled later by the
		// department handler and shown after notifyChangeData.
		mBoxDepEngine = new PopupPullDownBoxEngine(this, mBoxDepItems
				, POPUP_PULL_DOWN_BOX_DISPLAY_MODE.left, findViewById(R.id.iv_dedicated_consult_select_layout_line));

		mBoxSortEngine = new PopupPullDownBoxEngine(this, mBoxSortItems
				, POPUP_PULL_DOWN_BOX_DISPLAY_MODE.right, findViewById(R.id.iv_dedicated_consult_select_layout_line));

		mAdapter = new DedicatedConsultAdapter(this.context, mDoctorViews);
		
		this.mClvView.setAdapter(this.mAdapter);
		
		// Only departments are requested here; the first doctor page is requested once this
		// response, or the cached fallback, has filled the boxes.
		this.mClient.get("http://203.0.113.10:8066/myh/privDoctor/findDep", new DedicatedConsultDepTypeResponseHandler());
	}

	@Override
	public void registerListener() {
		// The engine itself handles the tap that opens its box.
		mLlSelectDep.setOnClickListener(mBoxDepEngine);
		
		mBoxDepEngine.setOnPullDownBoxItemClickListener(new DedicatedConsultDepPullDownBoxItemClickListener());
		
		mLlSelectSort.setOnClickListener(mBoxSortEngine);
		
		mBoxSortEngine.setOnPullDownBoxItemClickListener(new DedicatedConsultSortPullDownBoxItemClickListener());
		
		this.mPrsvView.setOnRefreshListener(new DedicatedConsultRefreshListener());

		this.mClvView.setOnItemClickListener(new DedicatedConsultDoctorItemClickListener());

		// One status listener serves both boxes and tells them apart by display mode: left is the
		// department box, anything else is the sort box.
		PopupPullDownBoxStatusListener downBoxStatusListener = new PopupPullDownBoxStatusListener();
		
		mBoxDepEngine.setOnPopupPullDownBoxStatusListener(downBoxStatusListener);
		
		mBoxSortEngine.setOnPopupPullDownBoxStatusListener(downBoxStatusListener);
	}

	private void toload(){
		// Emptying the list and bumping the generation before the handler is built means the new
		// handler captures the new generation, while handlers still in flight from older queries
		// discard their results.
		this.mCutPage = 1;
		this.mDoctorViews.clear();
		this.mQueryGeneration++;
		
		this.mClient.get(String.format("http://203.0.113.10:8066/myh/privDoctor/page?pageNum=%s&pageSize=20&depId=%s&sort=%s&docType=%s"
				, (this.mCutPage - 1) * 20, this.mCutBoxDepItem.getId(), this.mCutBoxDepItem.getSort() + "", "1")
				, new ToloadDedicatedConsultActivityResponseHandler());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		this.mApplication.removeAct(this);
	}
	
	private final class PopupPullDownBoxStatusListener implements OnPopupPullDownBoxStatusListener{

		@Override
		public void onWindowShow(
				POPUP_PULL_DOWN_BOX_DISPLAY_MODE display_mode) {
			if(display_mode == POPUP_PULL_DOWN_BOX_DISPLAY_MODE.left){
				// The arrow animations come from the base class; the arrow flips up when the box
				// shows and back down when it is dismissed.
				mIvDepArrows.startAnimation(mDownToUpAnim);
			}else{
				mIvSortArrows.startAnimation(mDownToUpAnim);
			}
		}

		@Override
		public void onWindowDismiss(
				POPUP_PULL_DOWN_BOX_DISPLAY_MODE display_mode) {
			if(display_mode == POPUP_PULL_DOWN_BOX_DISPLAY_MODE.left){
				mIvDepArrows.startAnimation(mUpToDownAnim);
			}else{
				mIvSortArrows.startAnimation(mUpToDownAnim);
			}
		}
		
	}

	private final class DedicatedConsultRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView>{

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			// Same reset as toload, except the adapter is notified at once so the emptied list
			// shows while the request runs.
			mCutPage = 1;
			mDoctorViews.clear();
			mAdapter.notifyDataSetChanged();
			mQueryGeneration++;

			mClient.get(String.format("http://203.0.113.10:8066/myh/privDoctor/page?pageNum=%s&pageSize=20&depId=%s&sort=%s&docType=%s"
					, (mCutPage - 1) * 20, mCutBoxDepItem.getId(), mCutBoxDepItem.getSort() + "", "1")
					, new ToloadDedicatedConsultActivityResponseHandler());
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Stops when the last response leaves no further page, e.g. totalPage 3 with mCutPage
			// 3. Before any page has arrived mCutPagerView is null, so a request is sent anyway.
			if(mCutPagerView != null && mCutPagerView.getTotalPage() <= mCutPage){
				Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
				
				mPrsvView.onRefreshComplete();
			}else{
				// The generation is not bumped here: a load-more belongs to the query whose list
				// it extends, so a later reset also discards it.
				mCutPage ++;
				
				int mNextPageStart = (mCutPage - 1) * 20;
				
				mClient.get(String.format("http://203.0.113.10:8066/myh/privDoctor/page?pageNum=%s&pageSize=20&depId=%s&sort=%s&docType=%s"
						, mNextPageStart, mCutBoxDepItem.getId(), mCutBoxDepItem.getSort() + "", "1")
						, new ToloadDedicatedConsultActivityResponseHandler());
			}
		}
		
	}
	
	private final class ToloadDedicatedConsultActivityResponseHandler extends TextHttpResponseHandler{

		/**
		 * Captured at construction, which comes right after the caller has bumped mQueryGeneration
		 * for a new query.
		 */
		private final int mGeneration = mQueryGeneration;

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if(mGeneration != mQueryGeneration){
				return;
			}
			
			// A failed load-more request gives its page back, so the next pull asks for it again.
			if(mCutPage > 1){
				mCutPage --;
			}
			
			Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
			 
		}
		 
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			if(mGeneration != mQueryGeneration){
				return;
			}
			
			ResponseModel<PagerView<PrivateDoctorView>> responseModel = mGson.fromJson(responseString
					, new TypeToken<ResponseModel<PagerView<PrivateDoctorView>>>(){}.getType());
			
			if(responseModel.getStatus() == 200){
				// Stored even when the list is empty, so the pull-up check always sees the latest
				// total page count.
				mCutPagerView = responseModel.getBody();
				
				List<PrivateDoctorView> doctorViews = mCutPagerView.getList();
				
				if(doctorViews != null && doctorViews.size() > 0){
					// Page one swaps in a fresh list and adapter instead of appending, so rows
					// from an earlier query never mix with the new ones.
					if(mCutPage == 1){
						mDoctorViews.clear();
						
						mAdapter.notifyDataSetChanged();
						
						mDoctorViews = new ArrayList<PrivateDoctorView>();
						
						mAdapter = new DedicatedConsultAdapter(context, mDoctorViews);
						
						mClvView.setAdapter(mAdapter);
						
						mAdapter.notifyDataSetChanged();
					}
					
					mDoctorViews.addAll(doctorViews);
					
					mAdapter.notifyDataSetChanged();
				}else{
					// An empty page leaves the list untouched, and the toast names the department
					// label shown.
					Toast.makeText(context, "没有更多" + mTvDep.getText() + "数据", Toast.LENGTH_SHORT).show();
				}

				Logger.i("Susie", "列表请求成功" + mDoctorViews.size());
			}else{
				Toast.makeText(context, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
			}
			
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			
			// super.onFinish runs even for stale handlers. Only the current query may hide the
			// loading dialog opened by the department request and end the refresh animation.
			if(mGeneration != mQueryGeneration){
				return;
			}
			
			if(mDialog.isShowing()){
				mDialog.dismiss();
			}
		
			mPrsvView.onRefreshComplete();
		}
		
	}

	private final class DedicatedConsultDepTypeResponseHandler extends TextHttpResponseHandler{

		@Override
		public void onStart() {
			super.onStart();
			
			// The dialog stays up through the first page load; the page handler's onFinish
			// dismisses it.
			if(!mDialog.isShowing()){
				mDialog.show();
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			useLocalData();
			
			Logger.i("Susie", "出错了哦" + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			ResponseModel<PrivateDoctorDepsView> responseModel = mGson.fromJson(responseString
					, new TypeToken<ResponseModel<PrivateDoctorDepsView>>(){}.getType());
			
			if(responseModel.getStatus() == 200){
				// Only the entries from getOntop become department items, each with sort 0. They
				// are appended to whatever the list already holds.
				List<PrivateDoctorDepItemView> deps = responseModel.getBody().getOntop();
				
				for(PrivateDoctorDepItemView item : deps){
					mBoxDepItems.add(
							PopupPullDownBoxItem.custom().setId(item.getId())
									.setName(item.getName())
									.setSort(0)
									.build()
							);
				}

				// Fixed sort entries: ids 1 to 3 with sort values 0 to 2, in the same order as the
				// labels in the sort listener's switch.
				mBoxSortItems.add(PopupPullDownBoxItem.custom().setId(1).setName("默认排序").setSort(0).build());
				mBoxSortItems.add(PopupPullDownBoxItem.custom().setId(2).setSort(1).setName("评价最好").build());
				mBoxSortItems.add(PopupPullDownBoxItem.custom().setId(3).setSort(2).setName("价格排序").build());

				String depJson = mGson.toJson(mBoxDepItems);
				String sortJson = mGson.toJson(mBoxSortItems);
				
				// A failed write is only logged; the boxes are still refreshed and page one still
				// loads.
				try {
					PreferencesTools.putString("ConfigEntity", "depJson", depJson);
					PreferencesTools.putString("ConfigEntity", "sortJson", sortJson);
				} catch (PreferencesException e) {
					e.printStackTrace();
				}

				
				mBoxDepEngine.notifyChangeData();
				
				mBoxSortEngine.notifyChangeData();
				
				toload();
			}else{
				Logger.i("Susie", responseModel.getMessage());
				
				useLocalData();
			}
		}
		
		/**
		 * Fallback for a failed or non-200 department request, using the JSON saved by the last
		 * successful one. An empty cache leaves that box empty, and a preferences error skips the
		 * box refresh. toload runs in every case, so the page list still loads for the current
		 * active item.
		 */
		private void useLocalData(){
			try {
				String depJson = PreferencesTools.getString("ConfigEntity", "depJson");
				String sortJson = PreferencesTools.getString("ConfigEntity", "sortJson");
				
				if(!TextUtils.isEmpty(depJson)){
					mBoxDepItems.addAll((List<PopupPullDownBoxItem>) mGson.fromJson(depJson
							, new TypeToken<List<PopupPullDownBoxItem>>(){}.getType()));
				}
				
				if(!TextUtils.isEmpty(sortJson)){
					mBoxSortItems.addAll((List<PopupPullDownBoxItem>) mGson.fromJson(sortJson
							, new TypeToken<List<PopupPullDownBoxItem>>(){}.getType()));
				}

				mBoxDepEngine.notifyChangeData();
				
				mBoxSortEngine.notifyChangeData();
			} catch (PreferencesException e) {
				e.printStackTrace();
			}
			
			toload();
		}
	}
	
	private final class DedicatedConsultDoctorItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row position indexes mDoctorViews directly, so list rows must map one-to-one
			// onto that list.
			PrivateDoctorView mDoctorView = mDoctorViews.get(position);
			
			// Copies the row's fields for the details screen; the long id is narrowed to int.
			DoctorsDetails details = DoctorsDetails.custom()
					.setId((int)mDoctorView.getId())
					.setHeadUri(mDoctorView.getHeadImg())
					.setName(mDoctorView.getName())
					.setPosition(mDoctorView.getPlace())
					.setHospital(mDoctorView.getHospital())
					.setIntroduce(mDoctorView.getIntroduce())
					.setRating(mDoctorView.getAppraise())
					.setPrice(mDoctorView.getPrice())
					.setBuyCount(mDoctorView.getBuyCount())
					.build();
			
			Intent intent = new Intent(context, DedicatedConsultDetailsActivity.class);
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("D_C_D_O", details);
			intent.putExtras(bundle);
			
			startActivity(intent);
		}
		
	}
	
	private class DedicatedConsultDepPullDownBoxItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The picked department entry becomes the active item and takes the current sort, so
			// the new query keeps the chosen order. The entry in the box list itself is modified.
			mCutBoxDepItem = mBoxDepItems.get(position);
			
			mCutBoxDepItem.setSort(CURRENT_SORT_ID);

			//refresh list view
			mTvDep.setText(mCutBoxDepItem.getName());
			
			CURRENT_DEP_ID = mCutBoxDepItem.getId();

			mDoctorViews.clear();

			mAdapter.notifyDataSetChanged();

			// A fresh list and adapter clear the visible rows right away, before the new query
			// runs.
			mDoctorViews = new ArrayList<PrivateDoctorView>();
			
			mAdapter = new DedicatedConsultAdapter(context, mDoctorViews);
			
			mClvView.setAdapter(mAdapter);
			
			mAdapter.notifyDataSetChanged();
			
			//press refresh list view
			
			mPrsvView.onRefreshComplete();
			
			// The mode is held at pull-down only while setRefreshing(true) runs, which ties the
			// refresh to the pull-down direction. It is then put back to BOTH so pull-up paging
			// works again.
			mPrsvView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			
			mPrsvView.setRefreshing(true);
			
			mPrsvView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		
	}

	private class DedicatedConsultSortPullDownBoxItemClickListener implements AdapterView.OnItemClickListener{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The picked sort entry becomes the active item and gets the current department id in
			// place, so the query keeps its department while getSort() supplies the new order.
			mCutBoxDepItem = mBoxSortItems.get(position);
			
			mCutBoxDepItem.setId(CURRENT_DEP_ID);

			String sortName = "";

			// The label is chosen by position to match the three fixed entries; any other position
			// leaves it empty.
			switch (position){
				case 0:
					sortName = "默认排序";
					break;
				case 1:
					sortName = "评价最好";
					break;
				case 2:
					sortName = "价格排序";
					break;
			}

			//refresh list view
			mTvSort.setText(sortName);
			
			CURRENT_SORT_ID = mCutBoxDepItem.getSort();

			mDoctorViews.clear();

			mAdapter.notifyDataSetChanged();

			mDoctorViews = new ArrayList<PrivateDoctorView>();
			
			mAdapter = new DedicatedConsultAdapter(context, mDoctorViews);
			
			mClvView.setAdapter(mAdapter);
			
			mAdapter.notifyDataSetChanged();
			
			//press refresh list view
			
			mPrsvView.onRefreshComplete();
			
			// Same refresh sequence as in the department listener.
			mPrsvView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			
			mPrsvView.setRefreshing(true);
			
			mPrsvView.setMode(PullToRefreshBase.Mode.BOTH);
		}

	}

}
