/*
 * Shows one hospital's details: a header with its image, name, type and grade, and address, and a
 * three-page ViewPager whose pages are the window views of child activities hosted by a
 * LocalActivityManager. The hospital arrives as an intent extra, while its department list is
 * fetched over HTTP, converted into mDepItems and then pushed into whichever child activity is
 * current through transferData. The radio buttons and the pager drive each other so the tab line,
 * checked button and text colours follow the selected page. The booking button forwards the
 * hospital and the fetched departments to the booking screen.
 */
package cc.nornevan.activity.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.BookingVisitsDetailsAdapter;
import cc.nornevan.activity.bean.BookingVisitsDep;
import cc.nornevan.activity.bean.BookingVisitsHospital;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.activity.widget.tabline.IIndexView;
import cc.nornevan.activity.widget.tabline.IndexViewHolder;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.reserveDoctor.DepartmentItemVeiw;
import com.myh.vo.reserveDoctor.DepartmentListVeiw;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 预约详情
 */
public class BookingVisitsDetailsActivity extends MingYiActivity implements
		IIndexView {

	/**
	 * 收入科室导航
	 */
	private static final int BOOKING_VISITS_DETAILS_NAVIGATION_ONE = 0;
	/**
	 * 医院介绍导航
	 */
	private static final int BOOKING_VISITS_DETAILS_NAVIGATION_TWO = 1;
	/**
	 * 就诊指引导航
	 */
	private static final int BOOKING_VISITS_DETAILS_NAVIGATION_THREE = 2;

	/**
	 * Header views, filled once from mHospital by fillDetailsData.
	 */
	private RoundImageView mRivHead;
	private TextView mTvName, mTvRank, mTvAddress;

	private RadioGroup mRgGroup;
	private RadioButton mRbDepButton, mRbDocIntrButton, mRbGuideButton;
	/**
	 * Drives the sliding tab line under the three radio buttons; it is built for three tabs and
	 * told the selected index on every tab or page change.
	 */
	private IndexViewHolder mViewHolder;

	private ViewPager mVpPager;

	/**
	 * Page views in index order: departments (0), hospital introduction (1), visit guide (2).
	 * Entries are replaced with a fresh window view whenever a page's child activity is started
	 * again.
	 */
	private List<View> mPagers = new ArrayList<View>();
	private BookingVisitsDetailsAdapter mAdapter;

	/**
	 * Hosts the three child activities, each keyed by its class's simple name; transferData reads
	 * the current key to decide which child gets data and how.
	 */
	private LocalActivityManager mManage;

	private Button mBtnBooking;

	private BookingVisitsHospital mHospital;
	/**
	 * Filled by DetailsDepResponseHandler; entries are only appended, so it stays empty until a
	 * successful response arrives.
	 */
	private List<BookingVisitsDep> mDepItems = new ArrayList<BookingVisitsDep>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_visits_details_layout);
		// Single mode, so only the most recently started child activity is the resumed, current
		// one.
		mManage = new LocalActivityManager(this, true);
		// Must run before initView and loadDataAndShowUi, because getView starts child activities
		// through this manager.
		mManage.dispatchCreate(savedInstanceState);
		// Paired with removeAct in onDestroy.
		mApplication.addAct(this);
		initView();
		// Needs the views found by initView; listeners are attached only after the pages and
		// adapter exist.
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(this,
				getString(R.string.booking_visits_details_title_info),
				TitleBarManager.DISPLAY_MODE.left);
		mRivHead = (RoundImageView) findViewById(R.id.riv_booking_visits_details_hospital_head);
		mTvName = (TextView) findViewById(R.id.tv_booking_visits_details_hospital_name);
		mTvRank = (TextView) findViewById(R.id.tv_booking_visits_details_hospital_rank);
		mTvAddress = (TextView) findViewById(R.id.tv_booking_visits_details_hospital_address);

		mRgGroup = (RadioGroup) findViewById(R.id.rg_booking_visits_details_navigation_group);
		mRbDepButton = (RadioButton) findViewById(R.id.rb_booking_visits_details_navigation_dep);
		mRbDocIntrButton = (RadioButton) findViewById(R.id.rb_booking_visits_details_navigation_hospital_intr);
		mRbGuideButton = (RadioButton) findViewById(R.id.rb_booking_visits_details_navigation_visits_guide);

		mVpPager = (ViewPager) findViewById(R.id.vp_booking_visits_details_pager);

		mBtnBooking = (Button) findViewById(R.id.btn_booking_visits_details_booking);

		ChineseBold(mTvName);
		ChineseBold(mTvRank);
	}

	@Override
	public void loadDataAndShowUi() {
		if (null != getIntent() && null != getIntent().getExtras()) {
			// Read under the same key that VisitsBookingClickListener uses when forwarding the
			// hospital.
			mHospital = (BookingVisitsHospital) getIntent().getSerializableExtra(
					"B_V_H_O_K");
		}
		fillDetailsData();
		mViewHolder = new IndexViewHolder(this, 3);
		mViewHolder.setTabIndex(BOOKING_VISITS_DETAILS_NAVIGATION_ONE);
		Intent intent_Deps = new Intent(context,
				BookingVisitsDetailsDepActivity.class);
		Intent intent_Guide = new Intent(context,
				BookingVisitsDetailsGuideActivity.class);
		Intent intent_DocIntr = new Intent(context,
				BookingVisitsDetailsDocIntrActivity.class);
		// The add order fixes the page indexes that the BOOKING_VISITS_DETAILS_NAVIGATION
		// constants and the switch cases rely on.
		mPagers.add(getView(BookingVisitsDetailsDepActivity.class.getSimpleName(),
				intent_Deps));
		mPagers.add(getView(BookingVisitsDetailsDocIntrActivity.class.getSimpleName(),
				intent_DocIntr));
		mPagers.add(getView(BookingVisitsDetailsGuideActivity.class.getSimpleName(),
				intent_Guide));
		mAdapter = new BookingVisitsDetailsAdapter(mPagers);
		mVpPager.setOffscreenPageLimit(0);
		mVpPager.setAdapter(mAdapter);
		mVpPager.setCurrentItem(BOOKING_VISITS_DETAILS_NAVIGATION_ONE);
		// The guide activity was started last, so starting the department activity again makes it
		// current; a later transferData from the network response then reaches the department page
		// shown first.
		View view = getView(BookingVisitsDetailsDepActivity.class.getSimpleName(),
				new Intent(context, BookingVisitsDetailsDepActivity.class));
		mPagers.set(BOOKING_VISITS_DETAILS_NAVIGATION_ONE, view);
		changeButtonTextColor(BOOKING_VISITS_DETAILS_NAVIGATION_ONE);
		
		// The hospital id is boxed to a Long so it fills the %s placeholder.
		String url  = String.format("http://203.0.113.1:8066/myh/resDoctor/depList?hospitalId=%s",
				Long.valueOf(mHospital.getId()));
		
		// Asynchronous; the department list is delivered later to DetailsDepResponseHandler.
		mClient.get(url, new DetailsDepResponseHandler());
	}

	@Override
	public void registerListener() {
		mRgGroup.setOnCheckedChangeListener(new DetailsNavigationCheckedChangeListener());
		mVpPager.setOnPageChangeListener(new DetailsPageChangeListener());
		mBtnBooking.setOnClickListener(new VisitsBookingClickListener());
	}

	private void fillDetailsData() {
		mLoader.displayImage(mHospital.getHimg(), mRivHead, options);
		mTvName.setText(mHospital.getName());
		// Level codes 1 to 7 map to fixed labels and any other code is shown as its number, so
		// level 9 becomes "9".
		String level = "";
		if (mHospital.getLevel() == 1) {
			level = "综合医院";
		} else if (mHospital.getLevel() == 2) {
			level = "专科医院";
		} else if (mHospital.getLevel() == 3) {
			level = "专科疾病防治";
		} else if (mHospital.getLevel() == 4) {
			level = "妇幼保健院";
		} else if (mHospital.getLevel() == 5) {
			level = "中西结合医院";
		} else if (mHospital.getLevel() == 6) {
			level = "医学专科研究院";
		} else if (mHospital.getLevel() == 7) {
			level = "名族医院";
		} else {
			level = String.valueOf(mHospital.getLevel());
		}
		// Rank codes 1 to 7 map the same way; for example level 1 with rank 6 is shown as "综合医院
		// 三甲".
		String rank = "";
		if (mHospital.getRank() == 1) {
			rank = "一级";
		} else if (mHospital.getRank() == 2) {
			rank = "二级";
		} else if (mHospital.getRank() == 3) {
			rank = "三级";
		} else if (mHospital.getRank() == 4) {
			rank = "一甲";
		} else if (mHospital.getRank() == 5) {
			rank = "二甲";
		} else if (mHospital.getRank() == 6) {
			rank = "三甲";
		} else if (mHospital.getRank() == 7) {
			rank = "盈利性";
		} else {
			rank = String.valueOf(mHospital.getRank());
		}
		mTvRank.setText(level + " " + rank);
		mTvAddress.setText(mHospital.getAddress());
	}

	private final class DetailsNavigationCheckedChangeListener implements
			RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Moving the pager fires onPageSelected, which checks the same button again; checking
			// an already-checked button changes nothing, so the two listeners do not loop.
			switch (checkedId) {
			case R.id.rb_booking_visits_details_navigation_dep:
				mViewHolder.setTabIndex(BOOKING_VISITS_DETAILS_NAVIGATION_ONE);
				mVpPager.setCurrentItem(BOOKING_VISITS_DETAILS_NAVIGATION_ONE);
				changeButtonTextColor(BOOKING_VISITS_DETAILS_NAVIGATION_ONE);
				break;
			case R.id.rb_booking_visits_details_navigation_hospital_intr:
				mViewHolder.setTabIndex(BOOKING_VISITS_DETAILS_NAVIGATION_TWO);
				mVpPager.setCurrentItem(BOOKING_VISITS_DETAILS_NAVIGATION_TWO);
				changeButtonTextColor(BOOKING_VISITS_DETAILS_NAVIGATION_TWO);
				break;
			case R.id.rb_booking_visits_details_navigation_visits_guide:
				mViewHolder.setTabIndex(BOOKING_VISITS_DETAILS_NAVIGATION_THREE);
				mVpPager.setCurrentItem(BOOKING_VISITS_DETAILS_NAVIGATION_THREE);
				changeButtonTextColor(BOOKING_VISITS_DETAILS_NAVIGATION_THREE);
				break;
			default:
				break;
			}
		}
	}

	private void transferData() {
		// The department page gets the hospital and the department list, while the other two pages
		// get only the hospital; if the current key matches none of them, nothing is sent.
		if (mManage.getCurrentId().equals(
				BookingVisitsDetailsDepActivity.class.getSimpleName())) {
			((BookingVisitsDetailsDepActivity) mManage.getCurrentActivity())
					.transferData(mHospital, mDepItems);
		} else if (mManage.getCurrentId().equals(
				BookingVisitsDetailsDocIntrActivity.class.getSimpleName())) {
			((BookingVisitsDetailsDocIntrActivity) mManage.getCurrentActivity())
					.transferData(mHospital);
		} else if (mManage.getCurrentId().equals(
				BookingVisitsDetailsGuideActivity.class.getSimpleName())) {
			((BookingVisitsDetailsGuideActivity) mManage.getCurrentActivity())
					.transferData(mHospital);
		}
	}

	private final class DetailsPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			// Resumes the current child before the selected page's activity is started again.
			mManage.dispatchResume();
			mViewHolder.setTabIndex(index);
			View view = null;
			Intent intent = null;
			// Restart the page's activity so its view is current, and check the page's tab
			switch (index) {
			case 0:
				mRbDepButton.setChecked(true);
				intent = new Intent(context,
						BookingVisitsDetailsDepActivity.class);
				view = getView(
						BookingVisitsDetailsDepActivity.class.getSimpleName(),
						intent);
				mPagers.set(0, view);
				break;
			case 1:
				mRbDocIntrButton.setChecked(true);
				intent = new Intent(context,
						BookingVisitsDetailsDocIntrActivity.class);
				view = getView(
						BookingVisitsDetailsDocIntrActivity.class
								.getSimpleName(), intent);
				mPagers.set(1, view);
				break;
			case 2:
				mRbGuideButton.setChecked(true);
				intent = new Intent(context,
						BookingVisitsDetailsGuideActivity.class);
				view = getView(
						BookingVisitsDetailsGuideActivity.class.getSimpleName(),
						intent);
				mPagers.set(2, view);
				break;
			default:
				break;
			}
			// The freshly started child has no data yet, so transferData refills it; if the
			// departments have not arrived, it gets the empty list and is refilled when the
			// response comes.
			changeButtonTextColor(index);
			transferData();
		}
	}

	private View getView(String id, Intent intent) {
		// Starting an activity under an existing key returns it through the manager and makes it
		// current; its window's decor view becomes the page content.
		return mManage.startActivity(id, intent).getDecorView();
	}

	private void changeButtonTextColor(int position) {
		// The selected tab gets the highlight colour and the other two get black; a position
		// outside 0 to 2 leaves all colours unchanged.
		switch (position) {
		case 0:
			mRbDepButton.setTextColor(getResources().getColor(
					R.color.text_atrous_two_color));
			mRbDocIntrButton.setTextColor(getResources().getColor(
					android.R.color.black));
			mRbGuideButton.setTextColor(getResources().getColor(
					android.R.color.black));
			break;
		case 1:
			mRbDepButton.setTextColor(getResources().getColor(
					android.R.color.black));
			mRbDocIntrButton.setTextColor(getResources().getColor(
					R.color.text_atrous_two_color));
			mRbGuideButton.setTextColor(getResources().getColor(
					android.R.color.black));
			break;
		case 2:
			mRbDepButton.setTextColor(getResources().getColor(
					android.R.color.black));
			mRbDocIntrButton.setTextColor(getResources().getColor(
					android.R.color.black));
			mRbGuideButton.setTextColor(getResources().getColor(
					R.color.text_atrous_two_color));
			break;
		}
	}

	private final class VisitsBookingClickListener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,
					BookingVisitsDetailsBookingActivity.class);
			Bundle bundle = new Bundle();
			// The department list is sent under its own key; it is empty if the department request
			// has not succeeded yet.
			bundle.putSerializable("B_V_H_O_K", mHospital);
			// The list is an ArrayList created with the field, which is why the cast to
			// Serializable holds.
			bundle.putSerializable("B_V_H_D_O_K", 
					(Serializable) mDepItems);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 这个方法返回的view，需要设置margin值。
	 */
	@Override
	public View getTabLineView() {
		// The tab line layout that IndexViewHolder moves as the selection changes.
		return findViewById(R.id.ll_booking_visits_details_navigation_line_layout);
	}

	/**
	 * 返回tabLine应该过渡的长度。
	 */
	@Override
	public int getTabTotalWidth() {
		// The tab line travels across the full window width held by the application object.
		return mApplication.getWinInofs().getWidth();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing tells the manager whether the child activities are finishing along with this
		// one.
		mManage.dispatchDestroy(isFinishing());
		mApplication.removeAct(this);
	}

	private final class DetailsDepResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// Failures are only logged; mDepItems stays as it was, and the pages keep whatever
			// they last received.
			Logger.i("Susie", "出错了" + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// The TypeToken keeps the generic body type so Gson builds DepartmentListVeiw items
			// rather than untyped maps.
			ResponseModel<DepartmentListVeiw> models = mGson.fromJson(
					responseString,
					new TypeToken<ResponseModel<DepartmentListVeiw>>() {
					}.getType());
			
			// This is the status inside the response body, separate from the HTTP statusCode.
			if (models.getStatus() == 200) {
				for (DepartmentItemVeiw departmentItemVeiw : models.getBody()
						.getItems()) {
					mDepItems.add(
							BookingVisitsDep.custom(departmentItemVeiw).build());
				}
				Logger.i("Susie", mDepItems.size() + "————");
				// Pushes the new list into the child that is current now, normally the department
				// page.
				transferData();
			} else {
				// Any other body status is logged with its message, and the list is left
				// unchanged.
				Logger.i("Susie", models.getStatus() + "——————" + models.getMessage());
			}
		}
	}
}
