/*
 * Shows the medical-circle screen: a looping banner gallery of adverts with page dots, above a
 * list of circles. Both are fetched over HTTP and fall back to JSON cached by ACache for 172800
 * seconds (48 hours) when a request fails, returns a non-200 status or has no items. A successful
 * or cached banner load refills the shared advert list, rebuilds the dots and posts
 * START_SCHEDULED_EXECUTOR. The handler then runs a single-thread executor that posts
 * CHANGE_VIEW_PAGER_POSITION every 3 seconds to advance the gallery. Dragging the banner stops the
 * executor and lifting the finger restarts it; onDestroy stops it and clears pending messages.
 */
package cc.nornevan.activity.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.CircleAdvAdapter;
import cc.nornevan.activity.adapter.Circle_ListView_Adapter;
import cc.nornevan.activity.tools.ACache;
import cc.nornevan.activity.tools.DisplayTools;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.ui.CircleActivity;
import cc.nornevan.activity.ui.CircleTopicActivity;
import cc.nornevan.activity.ui.base.MingYiFragment;
import cc.nornevan.activity.widget.CustomGallery;
import cc.nornevan.activity.widget.FixedSpeedScroller;
import cc.nornevan.struct.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.medicalCircle.MedicalCircleAdvListView;
import com.myh.vo.medicalCircle.MedicalCircleAdvView;
import com.myh.vo.medicalCircle.MedicalCircleTitleView;
import com.myh.vo.medicalCircle.MedicalCircleVeiwList;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

/**  
 * 功能：医圈
 */
public class CircleFragmentActivity extends MingYiFragment {
	/**
	 * Replaced only by a response or cache whose body has at least one item, and handed whole to
	 * CircleActivity when a list row is clicked.
	 */
	private MedicalCircleVeiwList mCircles = new MedicalCircleVeiwList();
	/**
	 * Shared with CircleAdvAdapter and refilled in place with clear and addAll, so
	 * notifyDataSetChanged is enough and no new adapter is needed.
	 */
	private List<MedicalCircleAdvView> mAdvItemViews = new ArrayList<MedicalCircleAdvView>();
	private LinearLayout mLlDotLayout;
	private ListView mLvView;
	private Circle_ListView_Adapter mLAdapter;
	private CircleAdvAdapter mAdapter;
	private CustomGallery mCgGallery;
	/**
	 * A null value means auto-rotation is off; the touch listener and handler test it to decide
	 * whether to stop or start rotation.
	 */
	private ScheduledExecutorService mExecutorService;
	private LinearLayout mAdvView;
	// 轮播间隔（秒）
	private static final int SCHEDULED_EXECUTOR_SERVICE_DELAY = 3;
	private static final int START_SCHEDULED_EXECUTOR = 0;
	private static final int CHANGE_VIEW_PAGER_POSITION = 5;
	/**
	 * curIndex is the advert index in the range 0 to size-1, and oldIndex is the dot that was last
	 * highlighted.
	 */
	private int curIndex = 0;
	private int oldIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.circle_fragment_layout, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, since loadDataAndShowUi and registerListener use the views it
		// looks up through the host activity.
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		// 轮播图
		mCgGallery = (CustomGallery) getActivity().findViewById(
				R.id.cg_circle_fragment_gallery);
		try {
			// Replaces the gallery's private mScroller field with a FixedSpeedScroller using an
			// accelerating interpolator and a 4000 ms duration; if the field is absent, the stack
			// trace is printed and the default scroller stays.
			Field field = CustomGallery.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					mCgGallery.getContext(), new AccelerateInterpolator());
			field.set(mCgGallery, scroller);
			scroller.setmDuration(4000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mLlDotLayout = (LinearLayout) getActivity().findViewById(
				R.id.ll_circle_fragment_dot_layout);
		mLvView = (ListView) getActivity().findViewById(
				R.id.lv_circle_fragment);
		mAdvView = (LinearLayout) getActivity().findViewById(
				R.id.top_linerlayout);
	}

	@Override
	public void loadDataAndShowUi() {
		// The adapter is bound to the still-empty shared list before the request, so a later
		// refill only needs a notify.
		mAdapter = new CircleAdvAdapter(context, mAdvItemViews);
		mCgGallery.setAdapter(mAdapter);
		// Only the banner is requested here; the circle list is fetched in onResume.
		mClient.get("http://203.0.113.10:8066/myh/circle/findMedicalCircleAdv", new ADVResponseHandler());

	}

	@Override
	public void registerListener() {
		// 为轮播图注册监听器
		mCgGallery
				.setOnItemSelectedListener(new CircleViewPagerItemSelectedListener());
		mCgGallery.setOnTouchListener(new CircleViewPagerTouchListener());
		mCgGallery.setOnItemClickListener(new CircleViewPagerItemClickListener());
		mLvView.setOnItemClickListener(new CircleItemClickListener());
	}
	private void setListDataFromACache() {
		try {
			// Any exception while reading or parsing, including a missing cache entry, is printed
			// and leaves the current list unchanged.
			String responseString = ACache.get(context).getAsString("circle_list_acache_key");
			ResponseModel<MedicalCircleVeiwList> responseModel = mGson
					.fromJson(responseString,
							new TypeToken<ResponseModel<MedicalCircleVeiwList>>() {
							}.getType());
			if (responseModel.getStatus() == 200) {
				MedicalCircleVeiwList circle = responseModel.getBody();
				if (circle != null && circle.getItems().size() > 0) {
					mCircles = circle;
					mLAdapter = new Circle_ListView_Adapter(context,
							mCircles.getItems(), mLoader, options);
					mLvView.setAdapter(mLAdapter);
					mLAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置ListView的数据
	 */
	private final class MedicalCircleListResponseHandler extends
			TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// A failed request shows the last cached list, if any.
			setListDataFromACache();
			Logger.i("Wren", "啊哦,出错了" + throwable.toString());
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// The body is trimmed before parsing, but the untrimmed string is what gets cached.
			ResponseModel<MedicalCircleVeiwList> responseModel = mGson
					.fromJson(responseString.trim(),
							new TypeToken<ResponseModel<MedicalCircleVeiwList>>() {
							}.getType());
			if (responseModel.getStatus() == 200) {
				MedicalCircleVeiwList circle = responseModel.getBody();
				if (circle != null && circle.getItems().size() > 0) {
					mCircles = circle;
					mLAdapter = new Circle_ListView_Adapter(context,
							mCircles.getItems(), mLoader, options);
					mLvView.setAdapter(mLAdapter);
					// Only a 200 response with at least one item is cached, replacing the previous
					// entry.
					ACache.get(context).put("circle_list_acache_key", responseString, 172800);
				}else {
					setListDataFromACache();
				}
			} else {
				setListDataFromACache();
				Logger.e("Wren", responseModel.getStatus() + "————"
						+ responseModel.getMessage());
			}

		}

	}

	private final class CircleViewPagerTouchListener implements
			View.OnTouchListener {
		private int mStartX;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false in every case, so the gallery still handles the scrolling, flinging
			// and clicks itself.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 获取手指触屏的坐标
				mStartX = (int) event.getX();

				break;
			// If rotation is still running there is nothing to restart; otherwise any pending
			// start is dropped and re-posted 2500 ms later, so repeated lifts restart rotation
			// once.
			case MotionEvent.ACTION_UP:
				if (mExecutorService != null) {
					break;
				}

				handler.removeMessages(START_SCHEDULED_EXECUTOR);

				handler.sendMessageDelayed(handler
						.obtainMessage(START_SCHEDULED_EXECUTOR), 2500);
				break;
			case MotionEvent.ACTION_MOVE:
				// 横向移动不足20像素时不停止轮播
				if (((int) event.getX() - mStartX < 20)
						&& ((int) event.getX() - mStartX > -20)) {
					break;
				}
				if (mExecutorService == null) {
					break;
				}
				mExecutorService.shutdown();
				// After stopping, the selection jumps to the middle position of the adapter count.
				mCgGallery.setSelection(mAdapter.getCount() / 2);
				mExecutorService = null;
				break;
			default:
				break;
			}

			return false;
		}
	}

	private final class ViewPagerRunnable implements Runnable {

		@Override
		public void run() {
			// Runs on the executor thread, so it only posts CHANGE_VIEW_PAGER_POSITION; the index
			// is advanced and the Gallery is touched on the main thread, where the list is refilled.
			handler.sendMessage(handler
					.obtainMessage(CHANGE_VIEW_PAGER_POSITION));
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_SCHEDULED_EXECUTOR:
				// 开启自动轮播
				if (mExecutorService != null) {
					mExecutorService.shutdown();
				}
				// Any previous executor is shut down first, so only one ticks. The first tick
				// comes after 3 seconds, then 3 seconds after each tick finishes.
				mExecutorService = Executors.newSingleThreadScheduledExecutor();
				mExecutorService.scheduleWithFixedDelay(
						new ViewPagerRunnable(),
						SCHEDULED_EXECUTOR_SERVICE_DELAY,
						SCHEDULED_EXECUTOR_SERVICE_DELAY, TimeUnit.SECONDS);
				break;
			case CHANGE_VIEW_PAGER_POSITION:
				// Example: with 4 adverts and curIndex 3, the index becomes 4 % 4 = 0, so the
				// banner wraps to the first advert.
				curIndex = ++curIndex % mAdvItemViews.size();
				mCgGallery.setSelection(curIndex);
				break;
			default:
				break;
			}
		}
	};

	private final class CircleViewPagerItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The gallery position is mapped to an advert by modulo; with 4 adverts, position 10
			// gives index 2.
			curIndex = position % mAdvItemViews.size();
			// Dots are swapped only when there is more than one advert, and oldIndex moves only if
			// the new dot exists.
			if (mLlDotLayout != null && mAdvItemViews.size() > 1) {
				ImageView oldView = (ImageView) mLlDotLayout
						.getChildAt(oldIndex);
				if (oldView != null) {
					oldView.setImageResource(R.drawable.mingyi_adv_dot_not_select_icon);
				}
				ImageView curView = (ImageView) mLlDotLayout
						.getChildAt(curIndex);
				if (curView != null) {
					curView.setImageResource(R.drawable.mingyi_adv_dot_select_icon);
					oldIndex = curIndex;
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	private final class CircleViewPagerItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Copies the clicked advert's title fields into a MedicalCircleTitleView and passes it
			// serialized to CircleTopicActivity.
			int i = position % mAdvItemViews.size();
			MedicalCircleAdvView adv = mAdvItemViews.get(i);
			MedicalCircleTitleView mct = new MedicalCircleTitleView();
			mct.setCreateTime(adv.getTitleCreateTime());
			mct.setId(adv.getTitleId());
			mct.setUserId(adv.getTitleCreatorId());
			mct.setMessage(adv.getTitleMessage());
			mct.setMessageType(adv.getTitleMessageType());
			mct.setTitle(adv.getTitle());
			mct.setUserHeadImg(adv.getTitleCreatorImg());
			Intent intent = new Intent(context, CircleTopicActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("circletopic_serializable_tag", mct);
			intent.putExtras(b);
			startActivity(intent);
			
		}
	}

	private final class ADVResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Logger.i("Wren", "啊哦,出错了" + throwable.toString());
			setADVDataFromAcache();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			ResponseModel<MedicalCircleAdvListView> responseModel = mGson
					.fromJson(responseString,
							new TypeToken<ResponseModel<MedicalCircleAdvListView>>() {
							}.getType());
			if (responseModel.getStatus() == 200) {
				if (responseModel.getBody() != null && responseModel.getBody().getItems()
						.size() > 0) {
					// The banner container is made visible only once there are adverts to show.
					mAdvView.setVisibility(View.VISIBLE);
					MedicalCircleAdvListView advListView = responseModel
							.getBody();
					mAdvItemViews.clear();
					mAdvItemViews.addAll(advListView.getItems());
					mAdapter.notifyDataSetChanged();
					// 设置这个是为了让viewPager一启动就显示中间的内容，否则显示的是第一个
					mCgGallery.setSelection(Integer.MAX_VALUE / 2);
					// The dots are rebuilt after the refill so their count matches the adverts,
					// then rotation is started on the handler.
					createDot();
					handler.sendMessage(handler
							.obtainMessage(START_SCHEDULED_EXECUTOR));
					// 设置成功 之后 将文件缓存一份
					ACache.get(context).put("circle_adv_acache_key", responseString, 172800);
				}else {
					setADVDataFromAcache();
				}
			} else {
				setADVDataFromAcache();
				Logger.e("Wren", responseModel.getStatus() + "————"
						+ responseModel.getMessage());
			}
		}
		/**
		 * 从缓存设置广告，如果有
		 */
		private void setADVDataFromAcache() {
			// Gson yields null for a missing entry, and the null check then leaves the banner as
			// it was.
			String cacheJsonStr = ACache.get(context).getAsString(
					"circle_adv_acache_key");
			ResponseModel<MedicalCircleAdvListView> responseModel = mGson
					.fromJson(cacheJsonStr,
							new TypeToken<ResponseModel<MedicalCircleAdvListView>>() {
							}.getType());
			if (responseModel != null
					&& responseModel.getStatus() == 200) {
				if (responseModel.getBody() != null 
						&& responseModel.getBody().getItems().size() > 0) {
					mAdvView.setVisibility(View.VISIBLE);
					MedicalCircleAdvListView advListView = responseModel
							.getBody();
					mAdvItemViews.clear();
					mAdvItemViews.addAll(advListView.getItems());
					mAdapter.notifyDataSetChanged();
					// 设置这个是为了让viewPager一启动就显示中间的内容，否则显示的是第一个
					mCgGallery.setSelection(Integer.MAX_VALUE / 2);
					// Same steps as a fresh response, minus writing the cache back.
					createDot();
					handler.sendMessage(handler
							.obtainMessage(START_SCHEDULED_EXECUTOR));
				}
			}
		}

		/*
		 * 创建底部的圆点
		 */
		private void createDot() {
			mLlDotLayout.removeAllViews();
			for (int position = 0; position < mAdvItemViews.size(); position++) {
				ImageView iv = new ImageView(context);
				// The 10 dp side padding is converted to pixels for the device density.
				int leftRigth = DisplayTools.dip2px(context, 10);
				iv.setPadding(leftRigth, 0, leftRigth, 0);
				// 默认选中第一个
				if (position == 0) {
					iv.setImageResource(R.drawable.mingyi_adv_dot_select_icon);
				} else {
					iv.setImageResource(R.drawable.mingyi_adv_dot_not_select_icon);
				}
				mLlDotLayout.addView(iv);
			}
		}
	}

	private final class CircleItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(context, CircleActivity.class);
			// The clicked row position goes with the whole list, so CircleActivity can find the
			// item.
			intent.putExtra("circle_itme_positon", position);
			Bundle b = new Bundle();
			b.putSerializable("circleactivity_serializable_key",
					mCircles);
			intent.putExtras(b);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The banner is re-requested on resume only while no adverts are loaded; the list is
		// re-fetched on every resume that passes the network check, otherwise a toast is shown and
		// the old list stays.
		if (mAdvItemViews == null || mAdvItemViews.size() == 0) {
			mClient.get("http://203.0.113.10:8066/myh/circle/findMedicalCircleAdv", new ADVResponseHandler());
		}
		if (!MingYiTools.checkNetwork(getActivity())) {
			ToastUtils.showToastLong(context, "请检查网络连接！");
		} else {
			mClient.get("http://203.0.113.10:8066/myh/circle/findMedicalCircleList",
					new MedicalCircleListResponseHandler());
		}
	}

	@Override
	public void onDestroy() {
		// Stopping the executor ends the 3-second ticks; clearing the handler drops pending start
		// and change messages so nothing touches the views after destroy.
		if (mExecutorService != null) {
			mExecutorService.shutdown();
			mExecutorService = null;
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
