/*
 * Builds a tabbed view of departments: a row of radio buttons in a horizontal scroll view above a
 * ViewPager, with one tab and one page per department. loadDataAndShowUi attaches the adapter to
 * the still-empty mPagers list and starts the department request. On success the handler appends
 * the departments, creates a button and a page for each, and notifies the adapter. Selecting a tab
 * moves the blue indicator bar, switches the pager and recolours the tabs. Swiping the pager
 * clicks the matching tab, so both directions pass through the same check-change listener.
 */
package cc.nornevan.activity.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.BookingVisitsMoreAdapter;
import cc.nornevan.activity.engine.BookingVisitsMorePage;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.DisplayTools;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.privateDoctor.PrivateDoctorDepItemView;
import com.myh.vo.privateDoctor.PrivateDoctorDepsView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BookingVisitsMoreActivity extends MingYiActivity {

	private ImageView mIvBlueBar;
	private RadioGroup mRgGroup;
	private HorizontalScrollView mHsvViww;
	private ViewPager mVpPager;

	/**
	 * These three lists are filled together in createRadioButton, so index i in each refers to the
	 * same department; the listeners rely on this to map between tab and page.
	 */
	private List<PrivateDoctorDepItemView> mDepItems = new ArrayList<PrivateDoctorDepItemView>();
	private List<RadioButton> mButtons = new ArrayList<RadioButton>();
	private List<BookingVisitsMorePage> mPagers = new ArrayList<BookingVisitsMorePage>();

	private BookingVisitsMoreAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.booking_visits_more_layout);

		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {

		mTitleManager = new TitleBarManager(this,getString(R.string.booking_visits_more_title_info), TitleBarManager.DISPLAY_MODE.left);

		mHsvViww = (HorizontalScrollView) findViewById(R.id.hsv_booking_visits_more_view);
		mRgGroup = (RadioGroup) findViewById(R.id.rg_booking_visits_more_group);
		mIvBlueBar = (ImageView) findViewById(R.id.iv_booking_visits_more_blue_bar);
		mVpPager = (ViewPager) findViewById(R.id.vp_booking_visits_more_pager);
	}

	@Override
	public void loadDataAndShowUi() {

		mClient.get("http://203.0.113.10:8066/myh/privDoctor/findDep",new ObtainMoreDepResponseHandler());
		// The adapter is created while mPagers is still empty; pages are added to that list when
		// the response arrives, followed by notifyDataSetChanged.
		mAdapter = new BookingVisitsMoreAdapter(mPagers);
		mVpPager.setAdapter(mAdapter);
	}

	@Override
	public void registerListener() {

		mRgGroup.setOnCheckedChangeListener(new MoreNavigationCheckedChangeListener());
		mVpPager.setOnPageChangeListener(new MorePageChangeListener());
	}

	private final class MoreNavigationCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		/**
		 * Pixel offset the indicator bar was last moved to, starting at 0 for the first tab; each
		 * animation starts here so the bar slides from the previously selected tab.
		 */
		private int mCurrentCheckedRadioLeft;

		public void onCheckedChanged(RadioGroup group, int checkedId) {
			AnimationSet animationSet = new AnimationSet(true);
			for (int i = 0; i < mButtons.size(); i++) {
				RadioButton checkedRadioButton = mButtons.get(i);
				if (checkedRadioButton.getId() == checkedId) {
					// Tab i is taken to start at i * 100dp, matching the width set in
					// createRadioButton; for i = 3 the bar slides to dip2px(300).
					int newCheckedRadioLeft = DisplayTools.dip2px(context, i * 100/* 在这里，将RadioButton放在HorizontalScrollView中的时候，实际上这里应该取RadioButton宽度，以便于从一个转化到另一个，这里简便处理，直接使用特定距离 */);
					TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, newCheckedRadioLeft, 0f, 0f);
					mCurrentCheckedRadioLeft = newCheckedRadioLeft;
					animationSet.addAnimation(translateAnimation);
					animationSet.setFillBefore(false);
					// fillAfter keeps the bar drawn at the end position while its layout position
					// stays put, which is why every offset is measured from the first tab.
					animationSet.setFillAfter(true);
					animationSet.setDuration(100);
					mIvBlueBar.startAnimation(animationSet);
					mVpPager.setCurrentItem(i);
					checkedRadioButton.setTextColor(getResources().getColor(R.color.booking_visits_more_navigation_button_select));
				} else {
					checkedRadioButton.setTextColor(getResources().getColor(R.color.booking_visits_more_navigation_button_not_select));
				}
			}
			// Keeps the tab before the selected one in view: for tab 3 the target is dip2px(300) -
			// dip2px(100), about 200dp; for tab 0 it is negative.
			mHsvViww.smoothScrollTo(mCurrentCheckedRadioLeft - DisplayTools.dip2px(context, 100), 0);
		}
	}

	private final class MorePageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int position) {

			// performClick checks the tab, which runs MoreNavigationCheckedChangeListener so
			// swipes also move the bar and recolour the tabs.
			mButtons.get(position).performClick();
		}
	}

	private final class ObtainMoreDepResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {

			ResponseModel<PrivateDoctorDepsView> model = mGson.fromJson(responseString,new TypeToken<ResponseModel<PrivateDoctorDepsView>>(){}.getType());
			// Only status 200 in the body counts as success; any other status is just logged with
			// its message.
			if (model.getStatus() == 200) {
				mDepItems.addAll(model.getBody().getOntop());

				createRadioButton();

				mAdapter.notifyDataSetChanged();
			} else {
				Logger.i("Susie", model.getStatus() + "——————"+ model.getMessage());
			}
		}

		private void createRadioButton() {

			for (int i = 0; i < mDepItems.size(); i++) {
				PrivateDoctorDepItemView item = mDepItems.get(i);

				RadioButton button = new RadioButton(context);
				// The fixed 100dp width matches the i * 100 offsets used for the indicator bar and
				// scrolling.
				button.setLayoutParams(new RadioGroup.LayoutParams(DisplayTools.dip2px(context, 100),RadioGroup.LayoutParams.MATCH_PARENT, 1f));
				button.setGravity(Gravity.CENTER);
				int padding = DisplayTools.dip2px(context, 10);
				button.setPadding(padding, padding,padding, padding);
				button.setBackgroundResource(R.drawable.booking_visits_more_navigation_button_selector);
				button.setButtonDrawable(android.R.color.transparent);
				button.setText(item.getName());
				button.getPaint().setFakeBoldText(true);
				// The first tab starts in the selected colour to match page 0, even though no
				// button is checked yet.
				if (i == 0) {
					button.setTextColor(getResources().getColor(R.color.booking_visits_more_navigation_button_select));
				} else {
					button.setTextColor(getResources().getColor(R.color.booking_visits_more_navigation_button_not_select));
				}
				mRgGroup.addView(button);
				mButtons.add(button);
				mPagers.add(new BookingVisitsMorePage(BookingVisitsMoreActivity.this, item,mLoader, options));
			}
			// The indicator bar is made visible only after the tabs have been built.
			mIvBlueBar.setVisibility(View.VISIBLE);
		}
	}
}
