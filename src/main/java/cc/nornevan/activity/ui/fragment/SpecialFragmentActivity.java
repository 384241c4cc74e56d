/*
 * Builds the specialty home screen as a list whose header holds an auto-scrolling ad gallery with
 * page dots, four shortcut buttons, a nurse entry with an avatar and a scrolling notice line, and
 * whose rows show top articles grouped by circle. onActivityCreated wires it in a fixed order:
 * initView finds the views and builds the image options, loadDataAndShowUi starts the article and
 * notice requests and attaches the ad adapter, and registerListener hooks up clicks and touch. Ads
 * are fetched in onResume while the shared ad list is empty, and the cached last good response is
 * used when that fails. Autoplay runs while mExecutorService is non-null: a background scheduler
 * posts messages to the handler, which moves the gallery, and a drag or onPause stops it.
 * Login-gated buttons leave a code in ACache so that onResume can open the intended page after the
 * user signs in.
 */
package cc.nornevan.activity.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.SpecialAdvAdapter;
import cc.nornevan.activity.adapter.SpecialListViewAdapter;
import cc.nornevan.activity.vo.Sentence;
import cc.nornevan.activity.bean.SpecialLvItems;
import cc.nornevan.activity.bean.SpecialLvJSON;
import cc.nornevan.activity.enumerate.TRIAGEMININURSE_MESSAGE_TYPE;
import cc.nornevan.activity.manager.InterfaceManager;
import cc.nornevan.activity.tools.ACache;
import cc.nornevan.activity.tools.DisplayTools;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.ui.OrderDoctorsActivtiy;
import cc.nornevan.activity.ui.ReserveVisitsActivity;
import cc.nornevan.activity.ui.SpecialBottomTopicActivity;
import cc.nornevan.activity.ui.SpecialistClinicActivity;
import cc.nornevan.activity.ui.TriageMininurseActivity;
import cc.nornevan.activity.ui.WebpageActivity;
import cc.nornevan.activity.ui.WomenSelectHospitalActivity;
import cc.nornevan.activity.ui.base.MingYiFragment;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.activity.widget.CustomGallery;
import cc.nornevan.activity.widget.FixedSpeedScroller;
import cc.nornevan.struct.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.myh.vo.ResponseModel;
import com.myh.vo.adv.AdvItemView;
import com.myh.vo.base.PagerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专科的布局
 * 
 */
public class SpecialFragmentActivity extends MingYiFragment {

	/**
	 * Handler message codes: 0 (re)starts the autoplay scheduler and 5 moves the gallery forward
	 * by one item.
	 */
	private static final int START_SCHEDULED_EXECUTOR = 0;
	private static final int CHANGE_VIEW_PAGER_POSITION = 5;
	/**
	 * Initial delay and period of autoplay in seconds, so the gallery advances every 3 seconds.
	 */
	private static final int SCHEDULED_EXECUTOR_SERVICE_DELAY = 3;
	/**
	 * Ads shown by the gallery. The same list object is handed to the adapter and is only cleared
	 * and refilled in place, so notifyDataSetChanged is enough to refresh the gallery.
	 */
	private List<AdvItemView> mAdvItemViews = new ArrayList<AdvItemView>();
	/**
	 * Indices of the currently and previously highlighted dot in mLlDotLayout, always taken modulo
	 * the ad count.
	 */
	private int curIndex = 0;
	private int oldIndex = 0;
	private ListView mListView;//设置下面Listview
	private CustomGallery mCgGallery;
	private LinearLayout mLlDotLayout;
	private SpecialAdvAdapter mAdapter;
	/**
	 * Non-null exactly while autoplay runs; the touch listener and onPause shut it down and set it
	 * to null, and the handler creates a new one.
	 */
	private ScheduledExecutorService mExecutorService;
	private ImageView mDedicated;
	private ImageView mHealth;
	private ImageView mReserve;
	private ImageView mSpecialist;
	/**
	 * Holds the screen width from getScreenWidth and is passed to the article list adapter.
	 */
	private int mHeight;
	private RoundImageView mIvIcon;
	private TextView tv_notify_msg_scroll;
	private LinearLayout mLLView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates only the outer layout; the list inside it is looked up later through the
		// activity in initView.
		return inflater.inflate(R.layout.specal_list, container, false);
	}

	 @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.i("Susie", "来咯哦");
        // Order matters: loadDataAndShowUi uses the gallery, list and image options that initView
        // sets, and registerListener's touch listener needs the mAdapter created in
        // loadDataAndShowUi.
        initView();
        loadDataAndShowUi();
        registerListener();
    }

    @Override
    public void initView() {
    	// The header layout is inflated without a parent and added as the list header, so it
    	// scrolls with the articles and takes list position 0.
    	View view = LayoutInflater.from(getActivity()).inflate(R.layout.special_fragment_layout, null);
    	// Looked up through the activity, which needs the fragment layout from onCreateView to be
    	// in the activity's hierarchy by now.
    	mListView = (ListView) getActivity().findViewById(R.id.clv_circle_visits_view);
    	mListView.addHeaderView(view);
    	mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));//设置点击颜色去掉
    	mListView.setFocusable(false);
        mCgGallery = (CustomGallery) view.findViewById(R.id.cg_special_fragment_gallery);
        
        // 设置Gallery滑动的速度
        try {
            // Replaces the gallery's scroller field by reflection with a FixedSpeedScroller that
            // uses an accelerating interpolator and a 4000 ms duration. getDeclaredField sees only
            // fields declared on CustomGallery itself; any failure is printed and leaves the
            // default scroller in place.
            Field mField = CustomGallery.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(mCgGallery.getContext(), new AccelerateInterpolator());
            mField.set(mCgGallery, mScroller);
            mScroller.setmDuration(4000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLlDotLayout = (LinearLayout) view.findViewById(R.id.ll_special_fragment_dot_layout);
        
        // 4个按钮
        mDedicated = (ImageView)view.findViewById(R.id.special_ll_fragment_dedicated);
        mHealth = (ImageView)view.findViewById(R.id.special_ll_fragment_health_commpy);
        mReserve = (ImageView)view.findViewById(R.id.special_ll_fragment_reserve_visit);
        mSpecialist = (ImageView)view.findViewById(R.id.special_ll_fragment_list_clini);
        
        mIvIcon = (RoundImageView)view.findViewById(R.id.iv_special_gridview_item_icon);
        tv_notify_msg_scroll = (TextView)view.findViewById(R.id.tv_notify_msg_scroll);
        mLLView = (LinearLayout)view.findViewById(R.id.custom_triagemininurse_layout);
        
        // 使用ImageLoader 显示icon
        ImageLoader imageLoaderIcon = ImageLoader.getInstance();
		// These options serve the avatar here and, through the options field, the article adapter
		// built in getData: the nurse head drawable shows while loading, for an empty URI and on
		// failure, images are cached in memory and on disk, decoded as RGB_565 and shown with a
		// zero-length fade.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.mingyi_triage_mininurse_head_icon);
		builder.showImageForEmptyUri(R.drawable.mingyi_triage_mininurse_head_icon);
		builder.showImageOnFail(R.drawable.mingyi_triage_mininurse_head_icon);
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);// 缓存到磁盘中
		builder.considerExifParams(true);
		builder.imageScaleType(ImageScaleType.NONE);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.resetViewBeforeLoading(true);
		builder.displayer(new FadeInBitmapDisplayer(0));
		options = builder.build();
		imageLoaderIcon.displayImage("http://203.0.113.119:8066/tumm/nures/nuresAvatar.png",
				mIvIcon, options);
    }

	@Override
	public void loadDataAndShowUi() {
		// 获取屏幕的宽度
		mHeight = getScreenWidth();
		// Both requests are asynchronous; their callbacks fill the article list and the notice
		// line later, so this method returns before any data arrives.
		getData();
		getByJsonToString();
		// The ad adapter starts on a possibly empty list that the request in onResume or the cache
		// fills afterwards.
		mAdapter = new SpecialAdvAdapter(context, mAdvItemViews);
		mCgGallery.setAdapter(mAdapter);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void registerListener() {
		// Selection moves the dots, touch pauses and resumes autoplay, and a click opens the ad's
		// target.
		mCgGallery.setOnItemSelectedListener(new SpecialItemSelectedListener());
	    mCgGallery.setOnTouchListener(new SpecialTouchListener());
	    mCgGallery.setOnItemClickListener(new SpecialItemClickListener());
		// 专属
		mDedicated.setOnClickListener(mSpecialButtonItmelistener);
		// 健康
		mHealth.setOnClickListener(mSpecialButtonItmelistener);
		// 预约
		mReserve.setOnClickListener(mSpecialButtonItmelistener);
		// 专科
		mSpecialist.setOnClickListener(mSpecialButtonItmelistener);
		// 护士
		mLLView.setOnClickListener(mSpecialButtonItmelistener);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// An empty ad list means nothing has loaded yet, so the first page of up to 20 ads is
		// requested; otherwise only the autoplay that onPause stopped is restarted.
		if(mAdvItemViews == null || mAdvItemViews.size() ==0){
			mClient.get(String.format("http://203.0.113.119:8066/myh/adv/page?pageNum=%s&pageSize=20", 0), new SpecialAdvResponseHandler());
		} else {
			handler.sendMessage(handler.obtainMessage(START_SCHEDULED_EXECUTOR));
		}
		//检查是否连接网络
		if(!MingYiTools.checkNetwork(getActivity())){
			// Only warns; the requests above are not skipped.
			ToastUtils.showToastLong(context, "请检查网络连接！");
		}
		
		//护士页面登录后跳转值分诊护士页面; the dedicated-doctor button's login (109) opens its booking page
		if(isLogin()){
			try {
				ACache acache = ACache.get(context);
				// Any value that is not a number ends in the catch, which is how the empty string
				// written below keeps the redirect from happening a second time.
				int code = Integer.parseInt(acache.getAsString("login_result_code"));
				if(code == 101){
					acache.put("login_result_code", "");
					startActivity(new Intent(context, TriageMininurseActivity.class));
				} else if (code == 109) {
					acache.put("login_result_code", "");
					startActivity(new Intent(context, OrderDoctorsActivtiy.class));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}//结束onResume()

	@Override
	public void onPause() {
		super.onPause();
		// Drops a delayed restart still pending from the touch listener, then stops the scheduler
		// so no move messages arrive while paused; onResume starts it again.
		handler.removeMessages(START_SCHEDULED_EXECUTOR);
		if (mExecutorService != null) {
			mExecutorService.shutdown();
			mExecutorService = null;
		}
	}
	
	@Override
	 public int getScreenWidth() {
	  DisplayMetrics dm = new DisplayMetrics();
	  // Reads the default display's metrics, so the width in pixels follows the current
	  // orientation.
	  getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	  int screenWidth = dm.widthPixels;
	  return screenWidth;
	 }
	 
	 /** 点击按钮处理事件*/
	 private View.OnClickListener mSpecialButtonItmelistener = new View.OnClickListener() {
			
		 public void onClick(View v) {
			 // Dispatches on the clicked view's id; this one listener serves all five entries
			 // registered in registerListener.
			 switch (v.getId()) {
			 case R.id.special_ll_fragment_dedicated:// 预约专属医生
				 if(isLogin()){//已经登录
					 startActivity(new Intent(context, OrderDoctorsActivtiy.class));
				 }else{
					 // Not logged in: code 109 is left so that onResume opens the booking page
					 // once the user comes back logged in.
					 ACache.get(context).put("login_result_code", "109");
					 context.startActivity(new Intent(context, PatientRegisterActivity.class));
				 }
				 break;
			 case R.id.special_ll_fragment_health_commpy:// 健康口袋
				 Intent intent = new Intent(context, WomenSelectHospitalActivity.class);
				 intent.putExtra("isWomen", "isWomen");
			     startActivity(intent);
				 break;
			 case R.id.special_ll_fragment_reserve_visit:// 预约出诊
				 startActivity(new Intent(context, ReserveVisitsActivity.class));
				 break;
			 case R.id.special_ll_fragment_list_clini:// 专科门诊
				 startActivity(new Intent(context, SpecialistClinicActivity.class));
				 break;
			 case R.id.custom_triagemininurse_layout:// 护士
				consultActivity();
				 break;
			 default:
				 break;
			 }
		  }
		};

		private void consultActivity() {
			if(isLogin()){//已经登录
				try {
					ACache acache = ACache.get(context);
					// Stores the normal message, a count of 0 and the NORMAL type in the cache,
					// then broadcasts the action string; a failure here is printed and the triage
					// page still opens.
					acache.put("msg", context.getString(R.string.triage_mininurse_normal_info));
					acache.put("number","0");
					acache.put("type", TRIAGEMININURSE_MESSAGE_TYPE.NORMAL);
					//发送广播
					Intent mintent = new Intent("special_fragment_bottom_view_have_message");
					context.sendBroadcast(mintent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				context.startActivity(new Intent(context, TriageMininurseActivity.class));
			}else{
				// Code 101 makes onResume open the triage page after login.
				ACache.get(context).put("login_result_code", "101");
				context.startActivity(new Intent(context, PatientRegisterActivity.class));
			}
		}
		
		private final class SpecialItemSelectedListener implements AdapterView.OnItemSelectedListener {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The gallery repeats the ads, so the raw position is folded into the ad range;
				// with 4 ads, position 1001 gives dot 1.
				curIndex = position % mAdvItemViews.size();
				// With a single ad there is only one dot, so nothing is toggled.
				if (mLlDotLayout != null && mAdvItemViews.size() > 1) {
					ImageView mOldIv = (ImageView) mLlDotLayout.getChildAt(oldIndex);
					if (mOldIv != null) {
						mOldIv.setImageResource(R.drawable.mingyi_adv_dot_not_select_icon);
					}
					ImageView mCurIv = (ImageView) mLlDotLayout.getChildAt(curIndex);
					if (mCurIv != null) {
						mCurIv.setImageResource(R.drawable.mingyi_adv_dot_select_icon);
						// oldIndex advances only when the new dot exists, so a missing child
						// leaves the previous dot to be cleared next time.
						oldIndex = curIndex;
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		}

		private final class SpecialTouchListener implements View.OnTouchListener {
			/**
			 * X of the last ACTION_DOWN, used to measure the horizontal drag.
			 */
			private int mStartX;

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mStartX = (int) event.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					int mEndX = (int) event.getX();
					// A drag of at least 20 px either way stops autoplay: down at 100 and a move
					// to 125 gives 25 and stops it, while 115 gives 15 and does not. The null
					// check makes the stop happen once per gesture.
					if (mEndX - mStartX >= 20 || mEndX - mStartX <= -20) {
						if (mExecutorService != null) {
							mExecutorService.shutdown();
							// 重新设置当前显示从第一个开始播放并且mExecutorService赋空值
							mCgGallery.setSelection(mAdapter.getCount() / 2);
							mExecutorService = null;
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// Restarts only if this gesture stopped autoplay; removing an earlier pending
					// restart first means rapid gestures leave a single restart, 2500 ms after the
					// last lift.
					if (mExecutorService == null) {
						handler.removeMessages(START_SCHEDULED_EXECUTOR);
						// 重新开始ScheduledExecutorService
						handler.sendMessageDelayed(handler.obtainMessage(START_SCHEDULED_EXECUTOR), 2500);
					}
					break;
				}
				// Returning false lets the gallery still receive the event for its own scrolling,
				// flinging and clicks.
				return false;
			}
		}

		/**
		 * Runs on the scheduler's thread and only posts a message, so the gallery itself is
		 * changed on the handler's thread.
		 */
		private final class ViewPagerRunnable implements Runnable {

			public void run() {
				handler.sendMessage(handler.obtainMessage(CHANGE_VIEW_PAGER_POSITION));
			}
		}

		/**
		 * Created with no Looper argument, so it handles both autoplay messages on the thread that
		 * constructed the fragment.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case START_SCHEDULED_EXECUTOR:
					// Shutting down any previous scheduler first keeps a single timer, so START
					// messages from onResume, the touch listener and the ad loaders do not stack
					// up and speed up playback.
					if (mExecutorService != null) {
						mExecutorService.shutdown();
					}
					mExecutorService = Executors.newSingleThreadScheduledExecutor();
					mExecutorService.scheduleWithFixedDelay(new ViewPagerRunnable(), SCHEDULED_EXECUTOR_SERVICE_DELAY,
							SCHEDULED_EXECUTOR_SERVICE_DELAY, TimeUnit.SECONDS);
					break;
				case CHANGE_VIEW_PAGER_POSITION:
					// Moves one item forward; the selection listener then updates the dots.
					mCgGallery.setSelection(mCgGallery.getSelectedItemPosition() + 1);
					break;
				default:
					break;
				}
			}

		};

		private final class SpecialAdvResponseHandler extends TextHttpResponseHandler {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Logger.i("Susie", "啊哦,出错了" + throwable.toString());
				setADVDataFromAcache();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Parses the whole response envelope with a TypeToken so that Gson keeps the
				// nested generic types.
				ResponseModel<PagerView<AdvItemView>> responseModel = mGson.fromJson(responseString,
						new TypeToken<ResponseModel<PagerView<AdvItemView>>>() {
						}.getType());
				if (responseModel.getStatus() == 200) {
					// An empty or missing page falls back to the cache, so the last good ads can
					// still be shown.
					if (responseModel.getBody().getList() != null && responseModel.getBody().getList().size() > 0) {
						PagerView<AdvItemView> body = responseModel.getBody();
						mAdvItemViews.clear();
						mAdvItemViews.addAll(body.getList());
						mAdapter.notifyDataSetChanged();
						// Picks a position near the middle of the repeated range that is a
						// multiple of the ad count, so it maps to ad 0 and matches dot 0 from
						// createDot; if getCount() were 1000 with 3 ads, 1000/2=500, 500/3=166,
						// 166*3=498, and 498%3=0.
						mCgGallery.setSelection((mAdapter.getCount() / 2 / mAdvItemViews.size()) * mAdvItemViews.size());
						
						createDot();
						// Starts autoplay, then caches the raw response text, only after a good
						// parse, with a lifetime of 60*60*24*2 = 172800, two days if counted in
						// seconds.
						handler.sendMessage(handler.obtainMessage(START_SCHEDULED_EXECUTOR));
						// 存到缓存中
						ACache.get(context).put("special_adv_cache_key", responseString, 60 * 60 * 24 * 2);
						
					} else {
						setADVDataFromAcache();
					}
				} else {
					setADVDataFromAcache();
					// A non-200 status still shows the cached ads; the status and message are only
					// logged.
					Logger.e("Susie", responseModel.getStatus() + "————" + responseModel.getMessage());
				}
			}

			/**
			 * Applies the same parse as onSuccess to the cached text; if the cache is empty or
			 * unreadable, the exception is caught and the current list stays as it is.
			 */
			private void setADVDataFromAcache() {
				try {
					// 请求失败时显示缓存中的数据
					String adv_cache = ACache.get(context).getAsString("special_adv_cache_key");
					ResponseModel<PagerView<AdvItemView>> advCacheModel = mGson.fromJson(adv_cache,
							new TypeToken<ResponseModel<PagerView<AdvItemView>>>() {
							}.getType());
					if (advCacheModel.getStatus() == 200) {
						if (advCacheModel.getBody().getList() != null && advCacheModel.getBody().getList().size() > 0) {
							PagerView<AdvItemView> body = advCacheModel.getBody();
							mAdvItemViews.clear();
							mAdvItemViews.addAll(body.getList());
							mAdapter.notifyDataSetChanged();
							// Jumps to the middle of the int range, 1073741823.
							mCgGallery.setSelection(Integer.MAX_VALUE / 2);
							
							createDot();
							handler.sendMessage(handler.obtainMessage(START_SCHEDULED_EXECUTOR));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * Rebuilds the dot row from scratch so its child count equals the ad count, which the
			 * selection listener relies on when it indexes dots by position modulo size.
			 */
			private void createDot() {
				mLlDotLayout.removeAllViews();
				for (int position = 0; position < mAdvItemViews.size(); position++) {
					ImageView mIvDot = new ImageView(context);
					// 10 dp converted to pixels for this screen's density, applied on the left and
					// right only.
					int padding = DisplayTools.dip2px(context, 10);
					mIvDot.setPadding(padding, 0, padding, 0);
					if (position == 0) {
						mIvDot.setImageResource(R.drawable.mingyi_adv_dot_select_icon);
					} else {
						mIvDot.setImageResource(R.drawable.mingyi_adv_dot_not_select_icon);
					}
					mLlDotLayout.addView(mIvDot);
				}
			}

		}

		private final class SpecialItemClickListener implements AdapterView.OnItemClickListener {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Folds the repeated gallery position back into the ad list, as the selection
				// listener does.
				position = position % mAdvItemViews.size();
				AdvItemView itemView = mAdvItemViews.get(position);
				// An origin other than 1, 2 or 3 does nothing on click.
				int orgin = itemView.getOrigin();// 1：平台跳转 2：URL 3：系统打开
				String redirect = itemView.getRedirect();
				// 1：跳转至webpage
				if(orgin == 1){
					// 根据url加载网页
					Intent _intent = new Intent(context, WebpageActivity.class);
					// Origin 1 ignores redirect and builds a detail page URL from the ad id, with
					// sharing on and the ad title as the share title.
					_intent.putExtra("webpage_title",getString(R.string.webpage_title_info));
					_intent.putExtra("share", true);
					_intent.putExtra("share_title", itemView.getTitle());// 分享的题目
					// 分享的链接
					_intent.putExtra("webpage_url",String.format("http://203.0.113.119:8066/myh/adv/detail?advId=%s",itemView.getId()+""));
					startActivity(_intent);
				}else if(orgin == 2){
					// 根据url加载网页
					Intent url_intent = new Intent(context, WebpageActivity.class);
					// Origin 2 opens redirect as given inside the app, with the ad title as the
					// page title and sharing off.
					url_intent.putExtra("webpage_title", itemView.getTitle());
					url_intent.putExtra("share", false);
					url_intent.putExtra("webpage_url", redirect);
					startActivity(url_intent);
				}else if(orgin == 3){
					// Origin 3 hands redirect to the system as an ACTION_VIEW URI, so the system
					// picks which installed app opens it.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(redirect);
					intent.setData(content_url);
					startActivity(intent);
				}
			}
		}
		
		 public void getByJsonToString() {
			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.GET, "http://203.0.113.118:8080/myh-bss/nurseMsg/getCurrentMessage", new RequestCallBack<String>(){
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastUtils.showToastShort(context, getString(R.string.request_timeout));
				}
				

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// 使用gson解析内容
			        Gson gson=new Gson();
			        
			        String ss = responseInfo.result;
			        // Parses the body as a JSON array of Sentence objects; a null result takes the
			        // no-notice branch below.
			        List<Sentence> list = gson.fromJson(ss, new TypeToken<List<Sentence>>() { }.getType());

			        String typeName1 = "";
					// Joins the messages with six spaces between them for the scrolling line;
					// messages A and B give A, six spaces, then B.
					for (int i = 0; list != null && i < list.size(); i++) {	
						if (i == 0) {
							typeName1 = typeName1 + list.get(i).getMessage();
						} else {
							typeName1 = typeName1 + "      " + list.get(i).getMessage();
						}
					}

					if (list != null) {
						tv_notify_msg_scroll.setText(typeName1);
					} else {
						// A null list shows the no-notice text with a marquee repeat limit of 0;
						// an empty list instead leaves the line blank.
						tv_notify_msg_scroll.setText(R.string.non_Notice);
						tv_notify_msg_scroll.setMarqueeRepeatLimit(0);
					}
			        
				}
			});

		}
		public void getData() {
			HttpUtils utils = new HttpUtils();
			// Requests the top articles with the current user id in the query.
			utils.send(HttpRequest.HttpMethod.GET, "http://203.0.113.118:8080/myh-bss/medicle/getTopArticle?userId="+InterfaceManager.getUserId(), new RequestCallBack<String>(){

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastUtils.showToastShort(context, getString(R.string.request_timeout));
				}

				private List<SpecialLvJSON> hotList;
				private List<String> jsonListUserNames;
				private JSONArray jsonArr;
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						// Expects a JSON array of circles, each with circle_id and an items array.
						// getString and getJSONArray throw on a missing key, which ends the loop
						// in the catch with only the circles parsed so far in hotList.
						jsonArr = new JSONArray(responseInfo.result);
						hotList = new ArrayList<SpecialLvJSON>();

						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject hot = jsonArr.getJSONObject(i);
							SpecialLvJSON hotVO = new SpecialLvJSON();
							hotVO.setCircle_id(hot.getString("circle_id"));
							
							JSONArray jsonA = hot.getJSONArray("items");	
							List<SpecialLvItems> listItem = new ArrayList<SpecialLvItems>();

							for (int j = 0; j < jsonA.length(); j++) {
								SpecialLvItems mmJsonItems = new SpecialLvItems();
								JSONObject hotItem = jsonA.getJSONObject(j);
								
								mmJsonItems.setCreateTime(hotItem.getString("createTime"));
								mmJsonItems.setMessageType(hotItem.getString("messageType"));
								mmJsonItems.setTitle(hotItem.getString("title"));
								mmJsonItems.setPraiseCount(hotItem.getString("praiseCount"));
								mmJsonItems.setCurrentUserPraise(hotItem.getString("currentUserPraise"));
								mmJsonItems.setId(hotItem.getString("id"));
								mmJsonItems.setUserId(hotItem.getString("userId"));
								mmJsonItems.setUserName(hotItem.getString("userName"));
								mmJsonItems.setUserHeadImg(hotItem.getString("userHeadImg"));
								mmJsonItems.setReplyCount(hotItem.getString("replyCount"));
								mmJsonItems.setMessage(hotItem.getString("message"));
								
								// 点赞用户名列表
								JSONArray objUserNames = hotItem.getJSONArray("praiseUserNames");
								String praiseUserNames = objUserNames.toString();
								// The praise name array is turned back into text and parsed by
								// Gson into a List<String> for the item.
								jsonListUserNames = new Gson().fromJson(praiseUserNames, new TypeToken<List<String>>(){}.getType());
								mmJsonItems.setPraiseUserNames(jsonListUserNames);
								
								listItem.add(mmJsonItems);
							}
							// A circle with no items is left out of hotList, and a toast is shown
							// for it.
							if(listItem.size()>0 && listItem != null){
								hotVO.setItems(listItem);
								hotList.add(hotVO);
							}else{
								ToastUtils.showToastShort(context, "当前网络繁忙，请检查手机网络设置");
							}
						}
					} catch (Exception e) {
					    Log.i("aaa", String.valueOf(e));
					}
					// Runs after the catch as well, so a parse failure still installs an adapter
					// with whatever hotList holds; the image options come from initView and
					// mHeight carries the screen width.
					SpecialListViewAdapter mListViewAdapter = new SpecialListViewAdapter(context, hotList,mLoader,options,mHeight);
					mListView.setAdapter(mListViewAdapter);
					
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Taps on the header are ignored.
							if(position < mListView.getHeaderViewsCount()){
								return;
							}
							// Each circle takes two rows after the single header, odd positions
							// showing its item 0 and even ones its item 1: positions 1 and 2 map
							// to hotList[0] items 0 and 1, positions 3 and 4 to hotList[1].
							if((position+1)%2 != 1){
								SpecialLvItems mSpecialLvItems = hotList.get((position-1)/2).getItems().get(0);
								Intent intent = new Intent(context,SpecialBottomTopicActivity.class);
								Bundle bundle = new Bundle();
								// The chosen item travels to the topic page as a Serializable
								// extra.
								bundle.putSerializable("circletopic_serializable_tag", mSpecialLvItems);
								intent.putExtras(bundle);
								startActivity(intent);
							}else{
								SpecialLvItems mSpecialLvItems = hotList.get((position-1)/2).getItems().get(1);
								Intent intent = new Intent(context,SpecialBottomTopicActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("circletopic_serializable_tag", mSpecialLvItems);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
						
					});
				}	
			});
		}
	
	// Activity回调结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only the result code is checked: 102 opens hospital selection and 101 the triage page,
		// while the request code and any other result are ignored.
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == 102) {
			startActivity(new Intent(context, WomenSelectHospitalActivity.class));
		}else if(resultCode == 101){
			startActivity(new Intent(context, TriageMininurseActivity.class));
		}
	}
	
	
}//结束SpecialFragmentActivity
