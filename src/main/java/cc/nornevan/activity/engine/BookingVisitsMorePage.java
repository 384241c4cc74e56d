/*
 * Builds one pull-to-refresh page that lists a department's hospitals 20 at a time. The
 * constructor inflates the views, attaches an adapter that shares the mHospitals list, and
 * requests page 1. It then wires the pull and item-click listeners. Pulling down clears the list
 * and reloads page 1, and pulling up asks for the next page. Every response goes through one
 * handler, which appends the results and ends the refresh animation. Tapping a row opens the
 * details screen with that hospital.
 */
package cc.nornevan.activity.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.BookingVisitsAdapter;
import cc.nornevan.activity.bean.BookingVisitsHospital;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.ui.BookingVisitsDetailsActivity;
import cc.nornevan.activity.ui.base.MingYiApplication;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.privateDoctor.PrivateDoctorDepItemView;
import com.myh.vo.reserveDoctor.HospitalVeiw;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.susie.susiejar.http.AsyncHttpClient;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.interfac.TrilogyInterface;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Function: 
 * 预约就诊——科室更多
 */
public class BookingVisitsMorePage implements TrilogyInterface, Constants {
	private Context context ;
	private LayoutInflater mInflater ;
	private View mContentView ;
	private PullToRefreshScrollView mPrsvView ; 
	private CustomListView mClvView ; 
	private DisplayImageOptions options ;
	private PrivateDoctorDepItemView mDepItem ;
	private Activity act ;
	
	/**
	 * A 1-based page number. The request offset is (mCutStart - 1) * 20, so page 3 asks for
	 * start=40.
	 */
	private int mCutStart = 1 ;
	
	/**
	 * The adapter receives this same list object. Rows change by editing the list in place and
	 * then calling notifyDataSetChanged, so do not replace the list.
	 */
	private List<BookingVisitsHospital> mHospitals = new ArrayList<>() ;
	private ImageLoader mLoader ;
	private BookingVisitsAdapter mAdapter ;
	private AsyncHttpClient mClient ;
	private Gson mGson ;
	private MorePageResponseHandler mResponseHandler ;
	/**
	 * Paging data from the last successful response. It stays null until the first success, and
	 * until then pull-up skips the end-of-list check.
	 */
	private PagerView<HospitalVeiw> mCutPagerView ;
	
	/**
	 * 创建一个新的实例 BookingVisitsMorePage.
	 * @param item 便于每个科室加载数据。
	 * @param loader  图片加载器。
	 */
	public BookingVisitsMorePage(Activity activity, PrivateDoctorDepItemView item, ImageLoader loader, DisplayImageOptions options) {
		super();
		this.act = activity ;
		this.mDepItem = item ; //科室
		this.context = activity ;
		this.mLoader = loader ; //图片加载器
		this.options = options ;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Order matters: loadDataAndShowUi and registerListener both use views that initView
		// finds, so initView must run first.
		initView() ;
		loadDataAndShowUi() ;
		registerListener() ;
	}
	
	@Override
	public void initView() {
		mContentView  = mInflater.inflate(R.layout.booking_visits_more_page_layout , null) ;
		
		mPrsvView = (PullToRefreshScrollView) mContentView.findViewById(R.id.prsv_booking_visits_more_page_view) ;
		mClvView = (CustomListView) mContentView.findViewById(R.id.clv_booking_visits_more_page_view) ; 
		
	}
	
	@Override
	public void loadDataAndShowUi() {
		// Every request from this page uses the client and Gson instance held by the application
		// object.
		mClient = ((MingYiApplication)act.getApplication()).getClient() ;
		mGson = ((MingYiApplication)act.getApplication()).getGson() ;
		
		//1.适配器
		mAdapter = new BookingVisitsAdapter(context , mHospitals , mLoader , options) ;
		mClvView.setAdapter(mAdapter);
		
		//2.请求数据
		mResponseHandler = new MorePageResponseHandler() ;
		// The first load always asks for page 1 of the department whose id came in through the
		// constructor.
		mClient.get(String.format("http://203.0.113.10:8066/myh/resDoctor/pageByDepId?start=%d&limit=20&depId=%d", (mCutStart - 1)*20 , mDepItem.getId()),
				mResponseHandler);
	}
	
	@Override
	public void registerListener() {
		mPrsvView.setOnRefreshListener(new MorePageRefreshListener());
		mClvView.setOnItemClickListener(new MorePageItemClickListener());
	}

	public void onDestroy() {
		
	}

	public View getView() {
		return mContentView;
	}

	public void onResume(ViewPager viewPager) {
		
	}
	

	/**
	 * Function: 当滚动的时候（即刷新的时候）.
	 */
	private final class MorePageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// The rows are cleared before the reply arrives, so the list stays empty if the reload
			// fails.
			mHospitals.clear();
			mAdapter.notifyDataSetChanged();
			
			mCutStart = 1 ;
			mClient.get(String.format("http://203.0.113.10:8066/myh/resDoctor/pageByDepId?start=%d&limit=20&depId=%d", (mCutStart - 1)*20 , mDepItem.getId()), 
					mResponseHandler);
			
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Stops when the current page has reached the total. For example, with totalPage 3 and
			// mCutStart 3, a pull-up only shows the toast and ends the refresh.
			if (mCutPagerView != null && mCutPagerView.getTotalPage() <= mCutStart) {
				Toast.makeText(context, "没有更多" + mDepItem.getName() + "数据了", Toast.LENGTH_SHORT).show() ;
				mPrsvView.onRefreshComplete();
				return ;
			}
			
			//切换页面再请求
			mCutStart ++ ;
			int mNextPageStart = (mCutStart - 1)*20 ;
			mClient.get(String.format("http://203.0.113.10:8066/myh/resDoctor/pageByDepId?start=%d&limit=20&depId=%d", mNextPageStart , mDepItem.getId())
					, mResponseHandler);
			
		}
		
	}

	/**
	 * Function: 跳转到预约就诊详情页面.
	 */
	private final class MorePageItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes mHospitals directly, because the adapter shows exactly that
			// list.
			BookingVisitsHospital hospital = mHospitals.get(position) ;
			Intent intent = new Intent(context , BookingVisitsDetailsActivity.class) ;			
			Bundle mBundle = new Bundle() ;
			// The details screen must read the hospital back with this same key.
			// BookingVisitsHospital must be Serializable for this call.
			mBundle.putSerializable("B_V_H_O_K", hospital);
			intent.putExtras(mBundle);
			
			act.startActivity(intent);
			
		}
		
	}
	
	/**
	 * Function: 获取网络更多科室上面的数据
	 */
	private final class MorePageResponseHandler extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Logger.i("Susie", "执行了哦" + statusCode);
			// Moves the page number back so that the next pull-up asks for the same page again. It
			// never goes below 1.
			if (mCutStart > 1) {
				mCutStart -- ;
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			ResponseModel<PagerView<HospitalVeiw>> model = mGson.fromJson(responseString, 
					new TypeToken<ResponseModel<PagerView<HospitalVeiw>>>(){}.getType()) ;
			
			// A reply that is not status 200 is treated like a failure: it is logged, the page
			// number moves back, and the rows are left unchanged.
			if (model.getStatus() != 200) {
				Logger.i("Susie", model.getStatus() + "——————" + model.getMessage());
				if (mCutStart > 1) {
					mCutStart -- ;
				}
				return ;
			}
			
			//保存分页数据
			mCutPagerView = model.getBody() ;
			
			List<HospitalVeiw> results = model.getBody().getList() ;
			// New rows are appended to the existing ones, so a pull-up adds to the list. A
			// pull-down has already emptied it.
			for (HospitalVeiw hospitalVeiw : results) {
				mHospitals.add(BookingVisitsHospital.custom(hospitalVeiw).build()) ;
			}
			mAdapter.notifyDataSetChanged();
			
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			
			// Ends the pull-to-refresh indicator once the request is over, whether it succeeded or
			// failed.
			mPrsvView.onRefreshComplete() ;
		}
		
	}
}
