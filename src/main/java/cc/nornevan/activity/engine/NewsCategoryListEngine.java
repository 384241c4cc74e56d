package cc.nornevan.activity.engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.NewsAdvAdapter;
import cc.nornevan.activity.adapter.NewsListAdapter;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.manager.InterfaceManager;
import cc.nornevan.activity.tools.DisplayTools;
import cc.nornevan.activity.ui.WebpageActivity;
import cc.nornevan.activity.ui.base.MingYiApplication;
import cc.nornevan.activity.widget.CustomGallery;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.news.NewsCategoryItemView;
import com.myh.vo.news.NewsItemView;
import com.myh.vo.news.NewsPageView;
import com.susie.susiejar.http.AsyncHttpClient;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.interfac.TrilogyInterface;
import com.susie.susiejar.tools.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * News category list item engine
 */
@SuppressLint("NewApi")
public class NewsCategoryListEngine implements TrilogyInterface, Constants {

	/**
	 * These are message codes for the handler. Only the delay is a time value, in seconds.
	 */
	private final static int START_SCHEDULED_EXECUTOR = 0;		// Start ViewPagerRunnable
	private final static int CHANGE_VIEW_PAGER_POSITION = 5;	// Switch view pager
	private final static int DELAYED_SCROLL_TO_TOP = 10;		// Toggle to the top again
	private final static int SCHEDULED_EXECUTOR_SERVICE_DELAY = 2;	// default 2 sec

	private Activity act;
	private Context context;
	private View mContentView;
	private View mCusAdvView;
	private NewsCategoryItemView category;
	private int position;

	private int mPrePosition;	// Dots according to location
	private int mCutPosition;	// Dots according to location
	private int mCutPageNum = 1; // Page
	
	private AsyncHttpClient mClient;	// Encapsulation http request tool 
	private Gson mGson;				// Json parsed
	private LayoutInflater mInflater;									// Inflater
	private NewsAdvAdapter mAdvAdapter;									// News advertising adapter
	private NewsListAdapter mListAdapter;								// News detail list adapter
	private List<NewsItemView> mAdvItems = new ArrayList<NewsItemView>();		// List of news advertising items
	private List<NewsItemView> mListItems = new ArrayList<NewsItemView>();		// List of entries to detail the news
	private NewsCategoryListResponseHandler mResponseHandler;			// News list request callback handler
	private ScheduledExecutorService mExecutorService;					// Thread Execution Pool
	private boolean refresh = true;
	/**
	 * Both the executor and the delayed actions post through this handler, so the gallery and
	 * scroll view change only on the thread that created the engine.
	 */
	private Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			switch(msg.what) {
			case START_SCHEDULED_EXECUTOR:
				// Start, replacing any executor that is still running
				if (mExecutorService != null) {
					mExecutorService.shutdown();
				}
				mExecutorService = Executors.newSingleThreadScheduledExecutor();
				// The first step comes after 2 s, and each later step 2 s after the previous one
				// ends.
				mExecutorService.scheduleWithFixedDelay(new ViewPagerRunnable(), 
										SCHEDULED_EXECUTOR_SERVICE_DELAY, 
										SCHEDULED_EXECUTOR_SERVICE_DELAY, 
										TimeUnit.SECONDS);
				break;
			case CHANGE_VIEW_PAGER_POSITION:
				// ViewPager position changes. The index wraps: with 3 adverts, 2 becomes 0.
				if (!mAdvItems.isEmpty()) {
					mCutPosition = (mCutPosition+1)%mAdvItems.size();
					mCgGallery.setSelection(mCutPosition);
				}
				break;
			case DELAYED_SCROLL_TO_TOP:
				// Scroll to the top after a certain period of time
				mScrollView.scrollTo(0, 0);
				break;
			}
		}
	};

	// UI components
	private PullToRefreshScrollView mPrsvView;	// Pull-down to refresh
	private ScrollView mScrollView;				// Scroll components, can scroll up and down at the top 
	private CustomGallery mCgGallery;			// Gallery Control;
	private CustomListView mClvView;			// Custom ListView components, to solve the conflict with ScrollView
	private TextView mTvTitle;					// Advertising news title
	private LinearLayout mLlDotLayout;			// Advert news dots according to location

	public NewsCategoryListEngine(Activity act, NewsCategoryItemView category, int position) {
		super();
		this.act = act;
		this.context = act;
		this.category = category;
		this.position = position;
		// Gets LayoutInflater object
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The order matters here. loadDataAndShowUi uses the views found by initView, and the
		// listeners need the adapters it sets up.
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		// Load interface layout
		mContentView = mInflater.inflate(R.layout.news_category_list_layout, null);
		// Initialize news of advertising UI
		mCusAdvView = mInflater.inflate(R.layout.news_category_adv_view, null);
		// Get instance
		mPrsvView = (PullToRefreshScrollView) mContentView.findViewById(R.id.prsv_news_category_list_view);
		mScrollView = mPrsvView.getRefreshableView();
		mScrollView.setFillViewport(true);
		// News advertising UI
		mCgGallery = (CustomGallery) mCusAdvView.findViewById(R.id.cg_news_category_list_gallery);
		mTvTitle = (TextView) mCusAdvView.findViewById(R.id.tv_news_category_list_dot_title);
		mLlDotLayout = (LinearLayout) mCusAdvView.findViewById(R.id.ll_news_category_list_dot_layout);
		// Details of the news listView
		mClvView = (CustomListView) mContentView.findViewById(R.id.clv_news_category_list_view);
	}

	@Override
	public void loadDataAndShowUi() {
		try {
			// Gets HttpClient object
			mClient = ((MingYiApplication)act.getApplication()).getClient();
			// Gets Gson object
			mGson = ((MingYiApplication)act.getApplication()).getGson();
			// Add to the news advertising ListView header view
			mClvView.addHeaderView(mCusAdvView);
			// Advertising news adapter
			mAdvAdapter = new NewsAdvAdapter(context, mAdvItems);
			mCgGallery.setAdapter(mAdvAdapter);
			// News list adapter
			mListAdapter = new NewsListAdapter(context, mListItems);
			// The advert view is added as a header before the adapter is set. It becomes position
			// 0, which NewsListItemClickListener skips.
			mClvView.setAdapter(mListAdapter);
			// Asynchronous callback handler object requests
			mResponseHandler = new NewsCategoryListResponseHandler();
			String requestJson = InterfaceManager.getInstance().newsList(mCutPageNum,category.getId());
			mClient.post(context, "http://203.0.113.10:8066/myh/news/page", new StringEntity(requestJson, "UTF-8"), 
					"application/json;charset=UTF-8", mResponseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void registerListener() {
		// Advertising news
		mCgGallery.setOnItemSelectedListener(new NewsAdvItemSelectedListener());
		mCgGallery.setOnTouchListener(new NewsAdvTouchListener());
		mCgGallery.setOnItemClickListener(new NewsAdvItemClickListener());
		// News pull to refresh
		mPrsvView.setOnRefreshListener(new NewsRefreshListener());
		// News listing click
		mClvView.setOnItemClickListener(new NewsListItemClickListener());
	}

	public View getView() {
		return mContentView;
	}

	public void onDestroy() {
		if (mExecutorService != null) {
			mExecutorService.shutdown();
			mExecutorService = null;
		}
		handler.removeCallbacksAndMessages(null);
	}

	public void onResume(ViewPager viewPager) {
	}

	public void onChecked(int index) {
		// Scrolls back to the top 1000 ms after this tab is checked.
		handler.sendMessageDelayed(handler.obtainMessage(
				DELAYED_SCROLL_TO_TOP), 1000);
	}

	public void onNotChecked(int index) {
	
	}

	/**
	 * Custom HttpResponseHandler class
	 *
	 */
	private final class NewsCategoryListResponseHandler extends TextHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			Logger.i("NewsLog", responseString);
			Type type = new TypeToken<ResponseModel<NewsPageView>>(){}.getType();
			ResponseModel<NewsPageView> responseModel = mGson.fromJson(responseString, type);
			// This is the status field inside the JSON body, not the HTTP status code.
			if(responseModel.getStatus() == 200) {
				NewsPageView body = responseModel.getBody();
				PagerView<NewsItemView> pager = body.getPager();
				// refresh is true for page 1 only. Pull-up loads append list entries and keep the
				// adverts as they are.
				if(refresh){
					mAdvItems.addAll(body.getOntop());
					mAdvAdapter.notifyDataSetChanged();
					// createDot below ends by resetting the selection to 0.
					mCgGallery.setSelection(Integer.MAX_VALUE/2);
					createDot();
					// The auto-scroll starts only after the adverts and dots exist, because
					// each auto-scroll step divides by mAdvItems.size().
					handler.sendMessage(handler.obtainMessage(START_SCHEDULED_EXECUTOR));
				}
				mListItems.addAll(pager.getList());
				mListAdapter.notifyDataSetChanged();
			} else {
				Logger.i("NewsLog",responseModel.getStatus()+"responseModel"+responseModel.getMessage());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Logger.i("NewsLog", "出错了哦");
			// A failed pull-up leaves its page to be requested again by the next pull-up.
			if (!refresh) {
				mCutPageNum--;
			}
		}
		
		@Override
		public void onFinish() {
			// onFinish follows success and failure alike, so the refresh indicator always stops.
			super.onFinish();
			// Stop the refresh indicator
			mPrsvView.onRefreshComplete();
		}

		/** Create news advertising dot */
		private void createDot() {
			// Clears dots from an earlier load so a pull-down refresh doesn't add a second set.
			mLlDotLayout.removeAllViews();
			for (int i = 0; i < mAdvItems.size(); i++) {
				// Code dynamically add ImageView
				ImageView mIvDot = new ImageView(context);
				// Convert dp value to px value
				int px = DisplayTools.dip2px(context, 10);
				mIvDot.setPadding(px, 0, px, 0);
				if (i == 0) {
					mIvDot.setImageResource(R.drawable.mingyi_adv_dot_select_icon);
				} else {
					mIvDot.setImageResource(R.drawable.mingyi_adv_dot_not_select_icon);
				}
				// Add ImageView to the LinearLayout
				mLlDotLayout.addView(mIvDot);
			}
			// Selecting item 0 fires onItemSelected, which sets the title and lights the first
			// dot.
			mCgGallery.setSelection(0);
		}
	}

	/**
	 * Custom ViewPagerRunnable class
	 *
	 */
	private final class ViewPagerRunnable implements Runnable {
		@Override
		public void run() {
			// Runs on the executor thread, so it only posts a message and leaves advancing the
			// index and the gallery change to the handler on the UI thread.
			handler.sendMessage(handler.obtainMessage(CHANGE_VIEW_PAGER_POSITION));
		}
	}

	/**
	 * Custom the news advertisement OnTouchListener class 
	 *
	 */
	private final class NewsAdvTouchListener implements View.OnTouchListener {
		private int mStartX; 
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()) {
			// Press, gets the value of X
			case MotionEvent.ACTION_DOWN:
				mStartX = (int) event.getX();
				break;
			case MotionEvent.ACTION_UP:
				// If the user stop pressing, automatic roll ViewPager advertising
				if (mExecutorService == null) {
					// Drops any pending start, so repeated releases within 2.5 s queue only one
					// restart.
					handler.removeMessages(START_SCHEDULED_EXECUTOR);
					handler.sendMessageDelayed(handler.obtainMessage(
							START_SCHEDULED_EXECUTOR), 2500);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Move, gets the value of X
				int moveX = (int) event.getX();
				// Moves of less than 20 px either way count as a tap and leave auto-scroll
				// running.
				if (moveX-mStartX < 20 && moveX-mStartX > -20) {
					break;
				}
				if (mExecutorService != null) {
					// Stop roll ViewPager advertising
					mExecutorService.shutdown();
					// Jump to the middle of the gallery
					mCgGallery.setSelection(mAdvAdapter.getCount()/2);
					// A null executor tells ACTION_UP that auto-scroll is stopped and must be
					// restarted.
					mExecutorService = null;
				}
				break;
			}
			// Returning false lets the gallery still handle the touch itself, for swiping and item
			// clicks.
			return false;
		}
	}

	/**
	 * Custom the ViewPager advertising news OnItemSelectedListener class
	 *
	 */
	private final class NewsAdvItemSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			// The gallery position can run past the item count, so it is folded back to an item
			// index: position 7 with 3 adverts gives 1.
			int i = position % mAdvItems.size();
			// Change the advertising news headline
			NewsItemView itemView = mAdvItems.get(i);
			mTvTitle.setText(itemView.getTitle());
			// Switch dots
			((ImageView) mLlDotLayout.getChildAt(mPrePosition)).setImageResource(R.drawable.mingyi_adv_dot_not_select_icon);
			((ImageView) mLlDotLayout.getChildAt(i)).setImageResource(R.drawable.mingyi_adv_dot_select_icon);
			// mPrePosition records the lit dot so the next selection can clear it. mCutPosition
			// keeps auto-scroll and clicks in step with manual swipes.
			mPrePosition = i;
			mCutPosition = i;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	}

	/**
	 * Advertisement ViewPager click with ListView separately
	 *
	 */
	private final class NewsAdvItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Opens the advert whose dot is lit (mCutPosition), not the clicked position
				// argument.
				NewsItemView newsAdv = mAdvItems.get(mCutPosition);
				String uri = String.format("http://203.0.113.10:8066/myh/news/detail?newsId=%s", newsAdv.getId());
				Intent intent = new Intent(context, WebpageActivity.class);
				intent.putExtra("webpage_title", "新闻详情");
				intent.putExtra("webpage_url", uri);
				intent.putExtra("share", true);
				intent.putExtra("img", newsAdv.getImg());
				intent.putExtra("share_title", newsAdv.getTitle());
				act.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * News listing click on custom the OnItemClickListener class
	 *
	 */
	private final class NewsListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is the advert header, so list entries start at 1: position 3 maps to
			// mListItems index 2.
			if(position != 0) {
				position-=1; // Remove the ListView header, this parameter is subtracted 1
				try {
					NewsItemView newsAdv = mListItems.get(position);
					String uri = String.format("http://203.0.113.10:8066/myh/news/detail?newsId=%s", newsAdv.getId());
					String title = newsAdv.getTitle();
					String img = newsAdv.getImg();
					Intent intent = new Intent(context, WebpageActivity.class);
					intent.putExtra("webpage_title", "新闻详情");
					intent.putExtra("webpage_url", uri);
					intent.putExtra("share", true);
					intent.putExtra("img", img);
					intent.putExtra("share_title", title);
					act.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * News pull to refresh listener, each refresh event requests the news list again
	 *
	 */
	private final class NewsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			try {
				// Resets paging, both lists and the dot indices before reloading page 1, so the
				// response replaces the old data instead of appending to it.
				refresh = true;
				mCutPageNum = 1;
				mAdvItems.clear();
				mListItems.clear();
				mAdvAdapter.notifyDataSetChanged();
				mListAdapter.notifyDataSetChanged();
				mPrePosition =0;
				mCutPosition = 0;
				// onSuccess starts a fresh executor after a refresh, so the old one is shut down
				// here to keep only one running.
				if(mExecutorService!=null){ // Stop the advertising auto-scroll
					mExecutorService.shutdown();
					mExecutorService = null;
				}
				String requestJson = InterfaceManager.getInstance().newsList(mCutPageNum,category.getId());
				mClient.post(context, "http://203.0.113.10:8066/myh/news/page", new StringEntity(requestJson, "UTF-8"), 
						"application/json;charset=UTF-8", mResponseHandler);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			try {
				refresh = false;
				// The page number is pre-incremented, so the first pull-up requests page 2.
				String requestJson = InterfaceManager.getInstance().newsList(++mCutPageNum,category.getId());
				mClient.post(context, "http://203.0.113.10:8066/myh/news/page", new StringEntity(requestJson, "UTF-8"), 
						"application/json;charset=UTF-8", mResponseHandler);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		
		}
	}
}
