/*
 * Shows a doctor's profile header from the "doctorInfo" extra and hosts two child activities, the
 * service introduction and the user evaluations, as ViewPager pages started through a
 * LocalActivityManager. onCreate creates the manager before initView so that getView can start the
 * children, and loadDataAndShowUi then passes the doctor id to whichever child the manager reports
 * as current. Tab clicks and swipes move the pager. onPageSelected restarts the chosen child,
 * recolors the tab labels, moves the indicator line and sends the id again. The bottom button goes
 * on to a booking screen, the main screen or patient registration, depending on the extras and the
 * login state.
 */
package cc.nornevan.activity.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.ReserveVisitsDetailsAdapter;
import cc.nornevan.activity.mbean.SelectDepDoctorInfo;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.ACache;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.activity.widget.tabline.IIndexView;
import cc.nornevan.activity.widget.tabline.IndexViewHolder;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

public class OrderDoctorDetialActivity extends MingYiActivity implements IIndexView {
	protected TitleBarManager mTitleManager;
	@ViewInject(R.id.iv_reserve_visits_details_doctor_head)
	private RoundImageView doctor_icon;
	@ViewInject(R.id.doctor_name)
	private TextView doctor_name;
	@ViewInject(R.id.doctor_position)
	private TextView doctor_position;
	@ViewInject(R.id.hospital_name)
	private TextView hospital_name;
	@ViewInject(R.id.doctor_details_pager)
	private ViewPager mViewPager;
	@ViewInject(R.id.btn_call)
	private Button btn_next;
	@ViewInject(R.id.doctor_desc_lv)
	private LinearLayout doctor_desc_lv;
	@ViewInject(R.id.user_lv)
	private LinearLayout user_lv;
	@ViewInject(R.id.doctor_department_name)
	private TextView doctor_department_name;
	@ViewInject(R.id.text_skilled)
	private TextView text_skilled;
	/**
	 * Hosts the child activities. It is created with the saved state in onCreate and torn down in
	 * onDestroy.
	 */
	private LocalActivityManager mManage;
	private ReserveVisitsDetailsAdapter mAdapter;
	/**
	 * Page views in index order, with 0 the introduction and 1 the evaluations, matching the two
	 * constants below.
	 */
	private List<View> mPagers = new ArrayList<View>();
	private IndexViewHolder mLineHolder;
	/**
	 * These indices are shared by mPagers, the ViewPager and mLineHolder.setTabIndex.
	 */
	private static final int DOCTORS_DESC_ACTIVITY_ID = 0; // 服务介绍
	private static final int USE_EVALUATION_ACTIVITY_ID = 1; // 用户评价
	private SelectDepDoctorInfo doctorInfo;
	/**
	 * Value of the "WomenDepartTag" extra. Null selects the ordinary flow in NextBtnListener and
	 * "isFrom" the login-gated flow; any other value makes the button do nothing.
	 */
	private String WomenTag;
	/**
	 * Defaults to 11 when the extra is absent. The value 110 sends the next button to the main
	 * screen.
	 */
	private int isShowTag;
	/**
	 * The initializer 1 is replaced in initView by the extra, which defaults to 0. The value is
	 * only forwarded to the next screen.
	 */
	private int isShow = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_detial);
		// Single mode (true) keeps only one child resumed at a time, so starting a child makes it
		// the manager's current activity.
		mManage = new LocalActivityManager(this, true);
		// The manager must receive the create dispatch before any child is started, so the
		// children can restore their state.
		mManage.dispatchCreate(savedInstanceState);
		// Injection must run before initView, because initView writes to the injected views.
		ViewUtils.inject(this);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	/**
	 * Starts, or by LocalActivityManager's rules reuses, the child registered under id, which also
	 * makes it current. Its window's decor view becomes a pager page.
	 */
	private View getView(String id, Intent i) {
		Window subActivity = mManage.startActivity(id, i);
		return subActivity.getDecorView();
	}

	@Override
	public void initView() {
		WomenTag = getIntent().getStringExtra("WomenDepartTag");
		isShow = getIntent().getIntExtra("isShow", 0);
		isShowTag = getIntent().getIntExtra("isShowTag", 11);
		mTitleManager = new TitleBarManager(this, getString(R.string.doctor_detial), TitleBarManager.DISPLAY_MODE.left);
		// The indicator line is sized for two tabs and begins on the introduction tab.
		mLineHolder = new IndexViewHolder(this, 2);
		mLineHolder.setTabIndex(DOCTORS_DESC_ACTIVITY_ID);

		doctorInfo = (SelectDepDoctorInfo) getIntent().getSerializableExtra("doctorInfo");
		// Without doctorInfo the header stays blank, no pages or listeners are set up, and the
		// button does nothing.
		if (doctorInfo != null) {
			mLoader.displayImage(doctorInfo.getLogo(), doctor_icon, options);
			doctor_name.setText(doctorInfo.getName());
			doctor_position.setText(doctorInfo.getJobTitle());
			hospital_name.setText(doctorInfo.getHospitalName());
			text_skilled.setText("擅长："+doctorInfo.getSkilled());
			doctor_department_name.setText(doctorInfo.getDepartmentName());

			// The insertion order fixes the page indices: the introduction is index 0 and the
			// evaluations are index 1.
			mPagers.add(getView(OrderDoctorDetialDescActivity.class.getSimpleName(), new Intent(context, OrderDoctorDetialDescActivity.class)));
			mPagers.add(getView(OrderUserEvaluateActivity.class.getSimpleName(), new Intent(context, OrderUserEvaluateActivity.class)));
			mAdapter = new ReserveVisitsDetailsAdapter(mPagers);
			mViewPager.setOffscreenPageLimit(0);
			mViewPager.setAdapter(mAdapter);
			mViewPager.setCurrentItem(DOCTORS_DESC_ACTIVITY_ID);

			// Starting the evaluations child on the line above made it current. Starting the
			// introduction again here makes the introduction current, so loadDataAndShowUi sends
			// the id to the visible first page.
			mPagers.set(DOCTORS_DESC_ACTIVITY_ID, getView(OrderDoctorDetialDescActivity.class.getSimpleName(), new Intent(context, OrderDoctorDetialDescActivity.class)));

			// Header tab clicks only move the pager. The page change listener does the recoloring
			// and the data transfer.
			doctor_desc_lv.setOnClickListener(new DetailsServiceIntrClickListener());
			user_lv.setOnClickListener(new DetailsDoctorsIntrClickListener());
			mViewPager.setOnPageChangeListener(new DetailsPageChangeListener());
			btn_next.setOnClickListener(new NextBtnListener());
		}
	}

	@Override
	public void loadDataAndShowUi() {
		// The id reaches whichever child is current: after onCreate that is the introduction, and
		// after a page change it is the selected page.
		transferData();
	}

	/**
	 * 传递数据给子页面
	 */
	private void transferData() {
		// Child ids are the simple class names used in getView, so comparing them picks the cast
		// target. If neither name matches, nothing is sent.
		if (mManage.getCurrentId().equals(OrderDoctorDetialDescActivity.class.getSimpleName())) {
			Logger.i("Susie", "服务介绍");
			((OrderDoctorDetialDescActivity) mManage.getCurrentActivity()).transferDataId(doctorInfo.getId());
		}
		else if (mManage.getCurrentId().equals(OrderUserEvaluateActivity.class.getSimpleName())) {
			Logger.i("Susie", "医生介绍");
			((OrderUserEvaluateActivity) mManage.getCurrentActivity()).transferDataId(doctorInfo.getId());
		}
	}

	@Override
	public void registerListener() {

	}

	/**
	 * 服务介绍按钮监听器
	 */
	private final class DetailsServiceIntrClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(DOCTORS_DESC_ACTIVITY_ID);
		}
	}

	/**
	 * 用户评价按钮监听器
	 */
	private final class DetailsDoctorsIntrClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(USE_EVALUATION_ACTIVITY_ID);
		}
	}

	/**
	 * 页面改变监听器
	 */
	private final class DetailsPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			// Resumes the manager's current child before the switch starts the selected one.
			mManage.dispatchResume();
			switch (index) {
				case DOCTORS_DESC_ACTIVITY_ID:
					((TextView) doctor_desc_lv.getChildAt(0)).setTextColor(getResources().getColor(R.color.home_title_bg_color));
					((TextView) user_lv.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_atrous_two_color));
					mLineHolder.setTabIndex(DOCTORS_DESC_ACTIVITY_ID);

					// Restarting the child makes it current, so transferData below targets it. For
					// example, swiping to index 1 starts the evaluations child and sends it the
					// doctor id.
					mPagers.set(DOCTORS_DESC_ACTIVITY_ID, getView(OrderDoctorDetialDescActivity.class.getSimpleName(), new Intent(context, OrderDoctorDetialDescActivity.class)));
					break;
				case USE_EVALUATION_ACTIVITY_ID:
					((TextView) user_lv.getChildAt(0)).setTextColor(getResources().getColor(R.color.home_title_bg_color));
					((TextView) doctor_desc_lv.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_atrous_two_color));
					mLineHolder.setTabIndex(USE_EVALUATION_ACTIVITY_ID);
					mPagers.set(USE_EVALUATION_ACTIVITY_ID, getView(OrderUserEvaluateActivity.class.getSimpleName(), new Intent(context, OrderUserEvaluateActivity.class)));
					break;
			}
			transferData();
		}
	}

	@Override
	public View getTabLineView() {
		// The container that IndexViewHolder moves as the tab indicator.
		return findViewById(R.id.ll_reserve_visits_details_line_layout);
	}

	@Override
	public int getTabTotalWidth() {
		// The tab strip spans the full window width held by the application.
		return mApplication.getWinInofs().getWidth();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the finishing flag so the manager can decide whether to finish the hosted
		// children too.
		mManage.dispatchDestroy(isFinishing());
	}

	private final class NextBtnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Ordinary flow, with no department tag.
			if (WomenTag == null) {
				// With 110 the application's activities are cleared before the main screen opens.
				// Otherwise the doctor list opens and this screen finishes.
				if (isShowTag == 110) {
					mApplication.clearAct();
					intent.setClass(OrderDoctorDetialActivity.this, MainFragmentActivity.class);
				}
				else {
					intent.setClass(OrderDoctorDetialActivity.this, OrderDoctorsActivtiy.class);
					finish();
				}
				// The same three extras go to whichever target was chosen.
				intent.putExtra("doctorInfo", doctorInfo);
				intent.putExtra("isShowTag", isShowTag);
				intent.putExtra("isShow", isShow);
				startActivity(intent);
			}
			else if (WomenTag.equals("isFrom")) {
				if (isLogin()) {// 判断是否登录
					intent.setClass(OrderDoctorDetialActivity.this, WomenOrderDoctorsActivtiy.class);
					intent.putExtra("doctorInfo", doctorInfo);
					intent.putExtra("isShowTag", isShowTag);
					intent.putExtra("isShow", isShow);
					startActivity(intent);
				}
				else {
					// Stores "101" under "login_result_code" in ACache before opening
					// registration.
					ACache.get(context).put("login_result_code", "101");
					context.startActivity(new Intent(context, PatientRegisterActivity.class));
				}
			}
		}
	}
}
