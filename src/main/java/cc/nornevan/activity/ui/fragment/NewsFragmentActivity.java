/*
 * Shows a horizontal strip of news category tabs above a pager of per-category list pages, both
 * built from a category list fetched over HTTP. onActivityCreated finds the views, attaches an
 * adapter over the still-empty mPagers list, posts the category request, then registers listeners.
 * On success, the handler appends one RadioButton to mButtons and one NewsCategoryListEngine to
 * mPagers per category. A checked tab moves the pager and scrolls the strip, and a swiped page
 * clicks the matching tab, so each side drives the other. mCategoryRequesting marks a pending
 * request so onResume does not post a second one.
 */
package cc.nornevan.activity.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.NewsAdapter;
import cc.nornevan.activity.engine.NewsCategoryListEngine;
import cc.nornevan.activity.manager.InterfaceManager;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.ui.base.MingYiFragment;
import cc.nornevan.activity.widget.CustomNoScrollViewPager;
import cc.nornevan.struct.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.news.NewsCategoryItemView;
import com.myh.vo.news.NewsCategoryListView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * @ClassName: NewsFragmentActivity
 */
public class NewsFragmentActivity extends MingYiFragment {
	
	// 按钮部分
	private HorizontalScrollView mHsvView;												// 滑动条
	private RadioGroup mRgGroup;														// 按钮的容器
	/**
	 * Filled together with mPagers in the success handler, so index i here always pairs with page
	 * i; both listeners rely on that pairing.
	 */
	private List<RadioButton> mButtons = new ArrayList<RadioButton>();					// 存储按钮
	
	// 中间部分
	private NewsFragmentTypeResponseHandler mNewsTypeResponseHandler;					// 网络请求器
	private CustomNoScrollViewPager mVpPager;											// 内容栏目
	private List<NewsCategoryItemView> mCategorys;										// 分类列表
	private List<NewsCategoryListEngine> mPagers = new ArrayList<NewsCategoryListEngine>();	// 用于显示ViewPage中的视图
	private NewsAdapter mAdapter;														// ViewPage的适配器
	/**
	 * Set true right after each post and cleared in both handler callbacks.
	 */
	private boolean mCategoryRequesting;												// 分类请求是否正在进行
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.news_fragment_layout, container, false);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because loadDataAndShowUi and registerListener both use the
		// views it looks up.
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	/* (non-Javadoc)
	 * @see cc.nornevan.activity.ui.base.MingYiFragment#initView()
	 */
	@Override
	public void initView() {
		// Views are found through the hosting activity, which works here because the fragment
		// layout is attached by the time onActivityCreated runs.
		context = getActivity();
		
		// 初始化界面
		mHsvView = (HorizontalScrollView) getActivity().findViewById(
				R.id.hsv_news_fragment_scroll_view);
		mRgGroup = (RadioGroup) getActivity().findViewById(
				R.id.rg_news_fragment_group);
		mVpPager = (CustomNoScrollViewPager) getActivity().findViewById(
				R.id.vp_news_fragment_pager);
	}

	/* (non-Javadoc)
	 * @see cc.nornevan.activity.ui.base.MingYiFragment#loadDataAndShowUi()
	 */
	@Override
	public void loadDataAndShowUi() {
		try {
			// 设置ViewPage的数据适配器
			mAdapter = new NewsAdapter(mPagers);
			// The adapter holds the same mPagers list that the success handler later fills before
			// calling notifyDataSetChanged.
			mVpPager.setAdapter(mAdapter);
			mNewsTypeResponseHandler = new NewsFragmentTypeResponseHandler();
			// 获取首页分类
			String url = "http://203.0.113.10:8066/myh/news/category";
			String data = InterfaceManager.getInstance().newsType();
			// Only the StringEntity constructor throws the caught exception; if it does,
			// mCategoryRequesting stays false, so onResume can try again.
			mClient.post(context, url, new StringEntity(data, "UTF-8"), "application/json;charset=UTF-8", mNewsTypeResponseHandler);
			mCategoryRequesting = true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see cc.nornevan.activity.ui.base.MingYiFragment#registerListener()
	 */
	@Override
	public void registerListener() {
		// 给按钮注册事件
		mRgGroup.setOnCheckedChangeListener(new NewsFragmentCheckedChangeListener());
		// 给ViewPage注册事件
		mVpPager.setOnPageChangeListener(new NewsFragmentPageChangeListener());
	}
	
	/**
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 * @param context 上下文环境
	 * @param dpValue dip（设备独立像素）或dp（与dip相同）
	 * @return 转换之后的px值
	 */
	private static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 100dp at
		// density 1.5 gives 150.5, stored as 150.
		return (int) (dpValue * scale + 0.5f);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Requests the categories again only while no pages exist and no request is pending, for
		// example after a failed first load. This depends on loadDataAndShowUi having created mNewsTypeResponseHandler.
		if(!mCategoryRequesting && (mPagers == null || mPagers.size() == 0)) {
			// 获取首页分类
			String url = "http://203.0.113.10:8066/myh/news/category";
			try {
				String data = InterfaceManager.getInstance().newsType();
				mClient.post(context, url, new StringEntity(data, "UTF-8"), "application/json;charset=UTF-8", mNewsTypeResponseHandler);
				mCategoryRequesting = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Runs on every resume, after any retry; a missing network only produces a toast.
		if(!MingYiTools.checkNetwork(getActivity())) {
			ToastUtils.showToastLong(context,"请检查网络连接！");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each page engine is told to shut down along with the fragment.
		for (NewsCategoryListEngine engine : mPagers) {
			engine.onDestroy();
		}
	}
	
	/**
	 * Parses the category response into tabs and pages; both callbacks clear mCategoryRequesting
	 * first, so a later onResume can retry after a failure.
	 */
	private final class NewsFragmentTypeResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			mCategoryRequesting = false;
			Logger.i("NewsFragment", "执行了哦" + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			mCategoryRequesting = false;
			Logger.i("NewsFragment", responseString);
			ResponseModel<NewsCategoryListView> response = mGson.fromJson(
					responseString,
					new TypeToken<ResponseModel<NewsCategoryListView>>() {
					}.getType());
			
			// Only status 200 builds the tabs; otherwise the message is logged, mPagers stays
			// empty and onResume will request again.
			if(response.getStatus() == 200) {
				mCategorys = response.getBody().getCategorys();
				for(int index = 0;index < mCategorys.size();index++) {
					// 获取当前正在处理的按钮
					NewsCategoryItemView type = mCategorys.get(index);
					// 为按钮赋值
					RadioButton button = new RadioButton(context);
					// 设置该按钮的参数（宽、高、权重（横向设置，权重才有用））
					RadioGroup.LayoutParams buttonParam = new RadioGroup.LayoutParams(dip2px(context, 100), ViewGroup.LayoutParams.MATCH_PARENT, 1);	// 设置宽100dp，权重为1
					button.setLayoutParams(buttonParam);
					// 设置该按钮 文本居中
					button.setGravity(Gravity.CENTER);
					// 设置内边距
					int padding = dip2px(context, 10);
					button.setPadding(padding,padding,padding,padding);
					// 设置背景为白色
					button.setBackgroundResource(R.color.interface_background_color);
					// 由于我们更改了按钮的外观，所以要取消原来按钮前面的小圆圈，取消按钮的样式
					button.setButtonDrawable(android.R.color.transparent);
					// 为按钮添加文本
					button.setText(type.getCname());
					// 设置文字为粗体
					button.getPaint().setFakeBoldText(true);
		
					// 判断如果为第一个按钮，则选中
					if (index == 0) {
						// The first tab is only styled as selected; nothing checks it in the
						// RadioGroup here, so the checked-change listener does not run for it.
						button.setTextColor(getResources().getColor(R.color.blue_text_color));
						button.setBackgroundResource(R.drawable.mingyi_news_navigation_button_navigation);// 背景底色为蓝色
					} else {
						button.setTextColor(getResources().getColor(R.color.text_atrous_two_color));
					}
					
					// 将该按钮添加到容器中
					mRgGroup.addView(button);
					// 将该按钮存放到集合中
					mButtons.add(button);
					
					// 将分类列表存放到集合中
					mPagers.add(new NewsCategoryListEngine(getActivity(),type,index));
				}
				// Called once after all pages are appended, so the pager picks them all up
				// together.
				mAdapter.notifyDataSetChanged();
			} else {
				Logger.i("NewsFragment", response.getMessage());
			}
		}
		
	}
	
	/**
	 * Only page selection is used; the scroll callbacks are left empty.
	 */
	private final class NewsFragmentPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Clicking a RadioButton checks it, which fires the group's listener; that calls
			// setCurrentItem on the page already shown. This assumes the page position equals the
			// button index.
			mButtons.get(position).performClick();// 模拟点击事件
		}
		
	}
	
	private final class NewsFragmentCheckedChangeListener implements RadioGroup.OnCheckedChangeListener  {
		/**
		 * Left offset of the last checked tab in pixels. For example, at density 2 tab 3 gives
		 * 600, and the strip scrolls to 600 minus 200 = 400, leaving one tab visible to its left;
		 * for tab 0 the target is -200, which the scroll view clamps to the start.
		 */
		private int mCurrentCheckedRadioLeft;// 当前按钮的最左端到父控件的最左侧的距离
			
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// 获取当前选中的按钮
			for (int index = 0; index < mButtons.size(); index++) {
				// Engines and buttons are paired by index; mPagers.get throws if mPagers is
				// shorter than mButtons.
				NewsCategoryListEngine engine = mPagers.get(index);
				RadioButton button = mButtons.get(index);
				// 判断选中那一个按钮
				if (button.getId() == checkedId) {
					// 获取index * 100dp转换成px值
					mCurrentCheckedRadioLeft = dip2px(context, index * 100);
					// 设置Viewpager将内容滚动至对应位置
					mVpPager.setCurrentItem(index);

					button.setTextColor(getResources().getColor(R.color.blue_text_color));
					button.setBackgroundResource(R.drawable.mingyi_news_navigation_button_navigation);// 背景底色为蓝色
					// The checked page's engine gets onChecked, and every other engine gets
					// onNotChecked on each change.
					engine.onChecked(index);
				} else {
					button.setTextColor(getResources().getColor(R.color.text_atrous_two_color));
					button.setBackgroundResource(R.color.interface_background_color);// 背景底色为白色
					engine.onNotChecked(index);
				}
			}

			// 滑动按钮到选中按钮左侧一个按钮宽度的位置
			mHsvView.smoothScrollTo(mCurrentCheckedRadioLeft - dip2px(context, 100), 0);

		}
	}
}
