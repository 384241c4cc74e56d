/*
 * Hosts two booking screens, phone booking and home-visit booking, as pages of a ViewPager. Each
 * page is the decor view of a child activity run by a LocalActivityManager. A RadioGroup and an
 * indicator line follow the pager: checking a button moves the pager, and a page change moves the
 * line, restarts the chosen child into mPagers and recolours the buttons. Child activities are
 * keyed by their simple class names, which lets onResume reach both of them and make each one
 * reload its data. onCreate must start both children before the first onResume calls into them.
 */
package cc.nornevan.activity.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.PrivateDoctorManagerPagerAdapter;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.widget.tabline.IIndexView;
import cc.nornevan.activity.widget.tabline.IndexViewHolder;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName:PrivateDoctorManagerActivity
 * @Description:TODO(家庭医生管理界面)
 */
public class PrivateDoctorManagerActivity extends MingYiActivity implements IIndexView {
	/**
	 * These tab indices are also the ViewPager positions and the indices into mPagers, so phone
	 * must stay 0 and visit must stay 1.
	 */
	private static final int PRIVATE_DOCTOR_MANAGER_GROUP_PHONE = 0;				// 电话预约
	private static final int PRIVATE_DOCTOR_MANAGER_GROUP_VISIT = 1;				// 预约上门
	private LinearLayout mLlContentLayout;
	private RadioGroup mRgGroup;
	private RadioButton mRbPhone, mRbVisit;
	private ViewPager mVpPager;
	/**
	 * Holds the decor views of the child activities in tab order, and is handed to the pager
	 * adapter in loadDataAndShowUi.
	 */
	private List<View> mPagers = new ArrayList<View>();
	private PrivateDoctorManagerPagerAdapter mAdapter;
	private IndexViewHolder mLineHolder;
	// 承载各页面的子activity，切换页面时通过getView重新启动对应的activity
	private LocalActivityManager mManage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.private_doctor_manager_tab_layout);
		
		// singleMode is true here, and dispatchCreate passes on the saved state so the child
		// activities' state can be restored.
		mManage = new LocalActivityManager(this, true);
		mManage.dispatchCreate(savedInstanceState);
		
		// The order matters: loadDataAndShowUi needs the pager that initView finds, and
		// registerListener needs the radio group and the line holder created before it.
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(this, getString(R.string.private_doctor_manager_title_info), TitleBarManager.DISPLAY_MODE.left);
		mLlContentLayout = (LinearLayout) findViewById(R.id.ll_private_doctor_manager_content_layout);
		
		mRgGroup = (RadioGroup) findViewById(R.id.rg_private_doctor_manager_group);
		mRbPhone = (RadioButton) findViewById(R.id.rb_private_doctor_manager_phone);
		mRbVisit = (RadioButton) findViewById(R.id.rb_private_doctor_manager_visit);
		
		mVpPager = (ViewPager) findViewById(R.id.vp_private_doctor_manager_pager);
	}

	@Override
	public void loadDataAndShowUi() {
		// Sets up two tabs for the indicator line, passing this activity, which implements
		// IIndexView.
		mLineHolder = new IndexViewHolder(this, 2);
		mLineHolder.setTabIndex(PRIVATE_DOCTOR_MANAGER_GROUP_PHONE);
		
		// Each child is started under its simple class name. transferDataForAll later uses the
		// same key with getActivity to fetch it.
		mPagers.add(getView(PrivateDoctorManagerPhoneActivity.class.getSimpleName(), new Intent(context, PrivateDoctorManagerPhoneActivity.class)));
		mPagers.add(getView(PrivateDoctorManagerVisitActivity.class.getSimpleName(), new Intent(context, PrivateDoctorManagerVisitActivity.class)));
		
		mAdapter = new PrivateDoctorManagerPagerAdapter(mPagers);
		mVpPager.setOffscreenPageLimit(0);
		mVpPager.setAdapter(mAdapter);
		mVpPager.setCurrentItem(PRIVATE_DOCTOR_MANAGER_GROUP_PHONE);
		
		// Starts the phone activity again under the same key and stores its decor view in slot 0,
		// the same step onPageSelected runs when tab 0 is chosen.
		mPagers.set(0, getView(PrivateDoctorManagerPhoneActivity.class.getSimpleName(), new Intent(context, PrivateDoctorManagerPhoneActivity.class)));
	}
	
	/**
	 * Asks both child activities to reload their lists. getActivity finds them by the keys used in
	 * getView, so loadDataAndShowUi must have started both first.
	 */
	private void transferDataForAll() {
		final PrivateDoctorManagerPhoneActivity phone = (PrivateDoctorManagerPhoneActivity) mManage.getActivity(PrivateDoctorManagerPhoneActivity.class.getSimpleName());
		phone.transferDataForAll();
		
		final PrivateDoctorManagerVisitActivity visit = (PrivateDoctorManagerVisitActivity) mManage.getActivity(PrivateDoctorManagerVisitActivity.class.getSimpleName());
		visit.transferDataForAll();
	}

	@Override
	public void registerListener() {
		mRgGroup.setOnCheckedChangeListener(new PrivateDoctorManagerCheckedChangeListener());
		
		mVpPager.setOnPageChangeListener(new PrivateDoctorManagerPageChangeListener());
	}

	private final class PrivateDoctorManagerCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Checking a radio button moves the indicator line and the pager. When the page
			// actually changes, onPageSelected also runs and repeats the line and colour update.
			switch (checkedId) {
			// 电话预约
			case R.id.rb_private_doctor_manager_phone:
				mLineHolder.setTabIndex(PRIVATE_DOCTOR_MANAGER_GROUP_PHONE);
				mVpPager.setCurrentItem(PRIVATE_DOCTOR_MANAGER_GROUP_PHONE);
				changeButtonTextColor(PRIVATE_DOCTOR_MANAGER_GROUP_PHONE);
				break;
				
			// 预约上门
			case R.id.rb_private_doctor_manager_visit:
				mLineHolder.setTabIndex(PRIVATE_DOCTOR_MANAGER_GROUP_VISIT);
				mVpPager.setCurrentItem(PRIVATE_DOCTOR_MANAGER_GROUP_VISIT);
				changeButtonTextColor(PRIVATE_DOCTOR_MANAGER_GROUP_VISIT);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Gives the selected tab's button the title colour and the other one black. Any index other
	 * than 0 or 1 leaves both buttons unchanged.
	 */
	private void changeButtonTextColor(int index){
		switch (index) {
		case PRIVATE_DOCTOR_MANAGER_GROUP_PHONE:
			mRbPhone.setTextColor(getResources().getColor(R.color.home_title_bg_color));
			mRbVisit.setTextColor(getResources().getColor(android.R.color.black));
			break;
		case PRIVATE_DOCTOR_MANAGER_GROUP_VISIT:
			mRbPhone.setTextColor(getResources().getColor(android.R.color.black));
			mRbVisit.setTextColor(getResources().getColor(R.color.home_title_bg_color));
			break;
		default:
			break;
		}
		
	}

	private final class PrivateDoctorManagerPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// 通过LocalActivityManager重新启动所选页面对应的activity
			mManage.dispatchResume();
			// position is the pager index, and it equals the tab constants, so it can drive the
			// line holder and the switch directly.
			mLineHolder.setTabIndex(position);
			switch (position) {
			case PRIVATE_DOCTOR_MANAGER_GROUP_PHONE:
				// Starts the phone activity again under its key and swaps its new decor view into
				// slot 0 of mPagers.
				mPagers.set(0, getView(PrivateDoctorManagerPhoneActivity.class.getSimpleName(), new Intent(context, PrivateDoctorManagerPhoneActivity.class)));
				break;
				
			case PRIVATE_DOCTOR_MANAGER_GROUP_VISIT:
				mPagers.set(1, getView(PrivateDoctorManagerVisitActivity.class.getSimpleName(), new Intent(context, PrivateDoctorManagerVisitActivity.class)));
				break;

			default:
				break;
			}
			changeButtonTextColor(position);
		}
		
	}
	
	/**
	 * Starts the child activity under id through mManage and returns the decor view of its window
	 * for use as a pager page.
	 */
	private View getView(String id, Intent intent) {
		return mManage.startActivity(id, intent).getDecorView();
	}

	@Override
	public View getTabLineView() {
		int resId = R.id.ll_private_doctor_manager_navigation_line_layout;
		return findViewById(resId);
	}

	@Override
	public int getTabTotalWidth() {
		// The indicator spans the full window width, as reported by the application object.
		return mApplication.getWinInofs().getWidth();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The child activities are torn down along with the host; isFinishing tells the manager
		// whether this is the final destroy.
		mManage.dispatchDestroy(isFinishing());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// 加载数据
		transferDataForAll();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
