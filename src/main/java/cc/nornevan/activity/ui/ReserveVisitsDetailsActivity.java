/*
 * Shows a doctor's follow-up booking details as two embedded activities, a service introduction
 * and a doctor introduction, run by a LocalActivityManager and shown as the pages of a ViewPager.
 * onCreate creates that manager before initView, loadDataAndShowUi and registerListener, because
 * loading starts the embedded activities and uses their decor views as pages. The
 * PrivateDoctorView from the launching intent fills the header. Each time a page is selected it is
 * passed to whichever embedded page the manager reports as current. Tab clicks switch pages, a
 * page change recolors the tab labels and moves the underline, and the call button needs a login.
 */
package cc.nornevan.activity.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.ReserveVisitsDetailsAdapter;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.ACache;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.widget.tabline.IIndexView;
import cc.nornevan.activity.widget.tabline.IndexViewHolder;

import com.myh.vo.privateDoctor.PrivateDoctorView;
import com.susie.susiejar.tools.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description (预约随诊详情页面)
 */
public class ReserveVisitsDetailsActivity extends MingYiActivity implements
		IIndexView {

	// 序列化传值常量(包含其他页面数据)
	public static final String RESERVEVISITSDETAILS_SERIALIZABLE_KEY = "reservevisitsdetails_serializable_key";

	// 当前界面点击服务评介跳转到服务评介页面所对应的Activity常量ID
	private static final int SERVICE_EVALUATION_ACTIVITY_ID = 0;
	// 当前界面点击医生介绍跳转到医生介绍页面所对应的Activity常量ID
	private static final int DOCTORS_INTRODUCE_ACTIVITY_ID = 1;

	// 自定义页面适配器
	private ReserveVisitsDetailsAdapter mAdapter;
	// 聚合多个Activity的Manage管理器
	private LocalActivityManager mManage;
	// 工具下划线View控件管理器
	private IndexViewHolder mLineHolder;

	// 预约随诊详情界面数据对象
	private PrivateDoctorView mDoctorView;
	// ViewPager容器对象
	private List<View> mPagers = new ArrayList<View>();

	// 对应的控件参数信息
	private ImageView mIvHead;
	private TextView mTvName;
	private TextView mTvPosition;
	private TextView mTvHospital;
	private TextView mTvNumber;
	private LinearLayout mLlServiceIntr;
	private LinearLayout mLlDoctorsIntr;
	private ViewPager mVpPager;
	private Button mBtnOrder;
	private Button mBtnCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.reserve_visits_details_layout);// 设置ContentView
		// The manager must exist before initView and loadDataAndShowUi run, since getView and
		// transferData both go through it; passing true lets it host several embedded activities
		// at once.
		this.mManage = new LocalActivityManager(this, true);// 实例化聚合多个Activity的Manage管理器
		this.mManage.dispatchCreate(savedInstanceState);// 判断是否重建当前的Activity对象
		this.initView();// 初始化对象和View视图
		this.loadDataAndShowUi();// 加载数据并初始化UI界面数据
		this.registerListener();// 注册对应的控件监听器
	}

	@Override
	public void initView() {
		// 实例化标题栏管理器
		this.mTitleManager = new TitleBarManager(
				this,
				this.getString(R.string.public_doctors_details_title_info),
				TitleBarManager.DISPLAY_MODE.left);
		this.mIvHead = (ImageView) this
				.findViewById(R.id.iv_reserve_visits_details_doctor_head);// 实例化控件:头像
		this.mTvName = (TextView) this
				.findViewById(R.id.tv_reserve_visits_details_name);// 实例化控件:医生姓名
		this.mTvPosition = (TextView) this
				.findViewById(R.id.tv_reserve_visits_details_position);// 实例化控件:医生职位
		this.mTvHospital = (TextView) this
				.findViewById(R.id.tv_reserve_visits_details_hospital);// 实例化控件:医院名称
		this.mTvNumber = (TextView) this
				.findViewById(R.id.tv_reserve_visits_details_number);// 实例化控件:次数
		this.mLlServiceIntr = (LinearLayout) this
				.findViewById(R.id.ll_reserve_visits_details_service_intr_layout);// 实例化容器控件:服务介绍
		this.mLlDoctorsIntr = (LinearLayout) this
				.findViewById(R.id.ll_reserve_visits_details_doctors_intr_layout);// 实例化容器控件:医生介绍
		this.mVpPager = (ViewPager) this
				.findViewById(R.id.vp_reserve_visits_details_pager);// 实例化ViewPager控件对象
		this.mBtnOrder = (Button) this
				.findViewById(R.id.btn_reserve_visits_details_order);// 实例化控件:预约随诊
	}

	@Override
	public void loadDataAndShowUi() {
		// Runs first because the header fields and mDoctorView must be set before transferData
		// hands the doctor's id to the embedded page at the end of this method.
		this.toloadDoctorsData();// 转换和加载从上个Activity页面带过来的数据
		// Two tabs, one per page, with tab 0 underlined at the start so it matches the pager's
		// first item.
		this.mLineHolder = new IndexViewHolder(ReserveVisitsDetailsActivity.this,
				2);// 初始化并获取到IndexViewHolder
		// 对工具下划线View视图进行管理操作
		this.mLineHolder.setTabIndex(SERVICE_EVALUATION_ACTIVITY_ID);// 设置默认下标
		this.mPagers.add(this.getView(
				ReserveVisitsDetailsServiceIntrActivity.class.getSimpleName(),
				new Intent(context,
						ReserveVisitsDetailsServiceIntrActivity.class)));// 填充服务介绍窗体布局
		this.mPagers.add(this.getView(
				ReserveVisitsDetailsDoctorsIntrActivity.class.getSimpleName(),
				new Intent(context,
						ReserveVisitsDetailsDoctorsIntrActivity.class)));// 填充医生介绍窗体布局
		// 初始化视图填充页面数据适配器
		this.mAdapter = new ReserveVisitsDetailsAdapter(this.mPagers);
		this.mVpPager.setOffscreenPageLimit(SERVICE_EVALUATION_ACTIVITY_ID);// 容器页面预加载页面个数
		this.mVpPager.setAdapter(this.mAdapter);// 设置项目数据适配器
		this.mVpPager.setCurrentItem(SERVICE_EVALUATION_ACTIVITY_ID);// 设置ViewPager容器默认显示页面
		// Starts the service page again under the same id so that the manager reports it as
		// current before transferData at the end of this method picks the page to feed.
		this.mPagers
				.set(SERVICE_EVALUATION_ACTIVITY_ID,
						this.getView(
								ReserveVisitsDetailsServiceIntrActivity.class
										.getSimpleName(),
								new Intent(
										context,
										ReserveVisitsDetailsServiceIntrActivity.class)));// 替换指定位置布局View
		this.mBtnCall = (Button) this.findViewById(R.id.btn_call);
		// The order button is made inert and drawn in gray.
		this.mBtnOrder.setClickable(false);
		this.mBtnOrder.setFocusable(false);
		mBtnOrder.setBackgroundColor(getResources().getColor(R.color.gray));
		// Feeds the current page, which is the service page at this point, so its request for the
		// doctor's service info goes out as soon as the screen opens.
		transferData();
	}

	@Override
	public void registerListener() {
		this.mLlServiceIntr
				.setOnClickListener(new DetailsServiceIntrClickListener());// 注册服务介绍控件点击监听器
		this.mLlDoctorsIntr
				.setOnClickListener(new DetailsDoctorsIntrClickListener());// 注册医生介绍控件点击监听器
		this.mVpPager.setOnPageChangeListener(new DetailsPageChangeListener());// 注册页面改变监听器
		this.mBtnCall.setOnClickListener(new DetailsCallClickListener());// 注册点击随诊控件点击监听器
	}

	/***
	 * @category 携带医生数据进入创建订单页面
	 */
	public void toPayActivity() {
		Intent intent = new Intent(context, ReserveVisitsCreateOrderActivity.class);
		Bundle bundle = new Bundle();
		// The order page has to read the doctor under this same key.
		bundle.putSerializable("O_P_P_O", mDoctorView);
		intent.putExtras(bundle);
		startActivity(intent);
		
	}

	/***
	 * @category 转换和加载从上个Activity页面带过来的数据
	 */
	private void toloadDoctorsData() {
		// Precondition: the launching page must put a PrivateDoctorView under
		// RESERVEVISITSDETAILS_SERIALIZABLE_KEY, because every field below is read from it without
		// a null check.
		this.mDoctorView = (PrivateDoctorView) getIntent().getSerializableExtra(
				ReserveVisitsDetailsActivity.RESERVEVISITSDETAILS_SERIALIZABLE_KEY);
		this.mLoader.displayImage(this.mDoctorView.getHeadImg(), this.mIvHead,
				this.options);// 加载医生头像
		this.mTvName.setText(this.mDoctorView.getName());// 设置医生姓名
		this.mTvPosition.setText(this.mDoctorView.getPlace());// 设置医生职位
		this.mTvHospital.setText(this.mDoctorView.getHospital());// 设置医生所在的医院
		this.ChineseBold(this.mTvName);// 字体加粗
		this.ChineseBold(this.mTvPosition);// 字体加粗
		this.ChineseBold(this.mTvHospital);// 字体加粗
	}

	/***
	 * @category 数据传递
	 */
	private void transferData() {
		// The ids compared here are the simple class names that getView registers each page under.
		// The branch therefore follows whichever embedded page the manager last reports as
		// current, and a page with any other id gets nothing.
		if (this.mManage.getCurrentId().equals(
				ReserveVisitsDetailsServiceIntrActivity.class.getSimpleName())) {// 服务介绍
			Logger.i("Susie", "服务介绍");
			((ReserveVisitsDetailsServiceIntrActivity) this.mManage
					.getCurrentActivity()).transferData((int) this.mDoctorView.getId());
		} else if (this.mManage.getCurrentId().equals(
				ReserveVisitsDetailsDoctorsIntrActivity.class.getSimpleName())) {// 医生介绍
			Logger.i("Susie", "医生介绍");
			((ReserveVisitsDetailsDoctorsIntrActivity) this.mManage
					.getCurrentActivity()).transferData(this.mDoctorView
					.getIntroduce());
		}
	}

	/***
	 * @category 获取指定Activity布局窗体
	 * @param id
	 *            指定Activity中的ID唯一标识
	 * @param intent
	 *            新建的指定Activity对象
	 * @return 对应Activity的布局窗体
	 */
	private View getView(String id, Intent intent) {
		// Starts the embedded activity under the given id, or brings back the one already under
		// it, and returns its window's decor view as the view the pager shows.
		return this.mManage.startActivity(id, intent).getDecorView();
	}

	@Override
	public View getTabLineView() {
		return this
				.findViewById(R.id.ll_reserve_visits_details_line_layout);
	}

	@Override
	public int getTabTotalWidth() {
		// Supplies the window width from the application as the full width of the tab strip.
		return this.mApplication.getWinInofs().getWidth();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The embedded activities are destroyed along with this one, so none of them outlives the
		// host.
		mManage.dispatchDestroy(isFinishing());
		this.mApplication.removeAct(this);
	}

	/***
	 * 服务介绍Click监听器
	 */
	private final class DetailsServiceIntrClickListener implements
			View.OnClickListener {
		@Override
		public void onClick(View view) {
			mVpPager.setCurrentItem(SERVICE_EVALUATION_ACTIVITY_ID);
		}
	}

	/***
	 * 医生介绍Click监听器
	 */
	private final class DetailsDoctorsIntrClickListener implements
			View.OnClickListener {
		@Override
		public void onClick(View view) {
			mVpPager.setCurrentItem(DOCTORS_INTRODUCE_ACTIVITY_ID);
		}
	}

	/***
	 * 页面改变监听器(根据ViewPager容器中当前所指定的View页面,切换对应的工具下划线显示)
	 */
	private final class DetailsPageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Resumes the manager's current embedded activity before the selected page is started
			// again below.
			mManage.dispatchResume();
			switch (position) {
			// The label is the first child of each tab layout. The selected tab gets the title
			// color and the other tab gets the muted color, and the next case swaps the two.
			case SERVICE_EVALUATION_ACTIVITY_ID:
				(((TextView) mLlServiceIntr
						.getChildAt(SERVICE_EVALUATION_ACTIVITY_ID)))
						.setTextColor(getResources().getColor(R.color.home_title_bg_color));
				(((TextView) mLlDoctorsIntr
						.getChildAt(SERVICE_EVALUATION_ACTIVITY_ID)))
						.setTextColor(getResources().getColor(R.color.text_atrous_two_color));
				mLineHolder.setTabIndex(SERVICE_EVALUATION_ACTIVITY_ID);
				// Starting the page again under its id makes it the one the manager reports, so
				// transferData below feeds the page the user just selected.
				mPagers.set(
						SERVICE_EVALUATION_ACTIVITY_ID,
						getView(
								ReserveVisitsDetailsServiceIntrActivity.class
										.getSimpleName(),
								new Intent(
										context,
										ReserveVisitsDetailsServiceIntrActivity.class)));
				break;
			case DOCTORS_INTRODUCE_ACTIVITY_ID:
				(((TextView) mLlServiceIntr
						.getChildAt(SERVICE_EVALUATION_ACTIVITY_ID)))
						.setTextColor(getResources().getColor(R.color.text_atrous_two_color));
				(((TextView) mLlDoctorsIntr
						.getChildAt(SERVICE_EVALUATION_ACTIVITY_ID)))
						.setTextColor(getResources().getColor(R.color.home_title_bg_color));
				mLineHolder.setTabIndex(DOCTORS_INTRODUCE_ACTIVITY_ID);
				mPagers.set(
						DOCTORS_INTRODUCE_ACTIVITY_ID,
						getView(
								ReserveVisitsDetailsDoctorsIntrActivity.class
										.getSimpleName(),
								new Intent(
										context,
										ReserveVisitsDetailsDoctorsIntrActivity.class)));
				break;
			}
			// For example, selecting position 1 sends mDoctorView.getIntroduce() to the doctor
			// page, and selecting position 0 makes the service page request the doctor's service
			// info again.
			transferData();
		}
	}

	/***
	 * 立即下单点击Click监听器
	 */
	private final class DetailsOrderPayClickListener implements
			View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (isLogin()) {
				toPayActivity();
			} else {
				// The same code is stored in the cache and used as the request code. A login that
				// ends with result code 108 opens the order page in onActivityResult.
				ACache.get(context).put("login_result_code", "108");
				startActivityForResult(new Intent(context, PatientRegisterActivity.class), 108);
				
			}
		}
	}

	/***
	 * 点击随访Click监听器
	 */
	private final class DetailsCallClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (isLogin()) {
				startActivity(new Intent(context, TriageMininurseActivity.class));
			} else {
				// Code 101 has no case in onActivityResult, so after login the user stays on this
				// page and the triage page does not open by itself.
				ACache.get(context).put("login_result_code", "101");
				startActivityForResult(new Intent(context, PatientRegisterActivity.class), 101);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on the result code that the login page returns, not on the request code.
		switch (resultCode) {
		// 登录成功后进入下单页面
		case 108:
			toPayActivity();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics library can time the visit to this
		// page.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
