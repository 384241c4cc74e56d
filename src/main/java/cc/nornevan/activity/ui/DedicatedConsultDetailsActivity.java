/*
 * Shows one doctor's details from the launching intent and hosts two child activities, service
 * evaluations and the doctor introduction, as ViewPager pages through a LocalActivityManager.
 * onCreate builds the manager before views and data because every page view comes from a child
 * started through it. Each page selection, by swipe or by tapping a tab header, restarts that
 * page's child so it becomes the manager's current activity. transferData then pushes the doctor
 * id or the introduction text into that child. The triage call needs login first, detouring
 * through registration and resuming in onActivityResult.
 */
package cc.nornevan.activity.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.DedicatedConsultDetailsAdapter;
import cc.nornevan.activity.bean.DoctorsDetails;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.ACache;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.activity.widget.tabline.IIndexView;
import cc.nornevan.activity.widget.tabline.IndexViewHolder;

import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

public class DedicatedConsultDetailsActivity extends MingYiActivity implements
		IIndexView {

	private ViewPager mVpPager;
	/**
	 * Page views in pager order, index 0 evaluations and index 1 introduction; an entry is
	 * replaced each time its page is selected.
	 */
	private List<View> mPagers = new ArrayList<View>();
	/**
	 * Runs in single mode (true in the constructor), so the child started last is the current one,
	 * and transferData talks only to that child.
	 */
	private LocalActivityManager mManage;

	private RoundImageView mRivHead;
	private TextView mTvName;
	private TextView mTvPosition;
	private TextView mTvHospital;
	private TextView mTvNumber;
	private TextView mTvMoney;
	private RatingBar mRbBar;
	private Button mBtnOrder;
	private Button mBtnCall;
	private LinearLayout mLlDoctorIntr;
	private LinearLayout mLlServiceEvaluation;

	private IndexViewHolder mLineHolder;
	private DoctorsDetails mDetails;

	private DedicatedConsultDetailsAdapter mAdapter;

	private static final int SERVICE_EVALUATION_ACTIVITY_ID = 0;
	private static final int DOCTORS_INTRODUCE_ACTIVITY_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dedicated_consult_details_layout);
		mApplication.addAct(this);
		// Must exist and receive dispatchCreate before loadDataAndShowUi, which starts the
		// children through it.
		mManage = new LocalActivityManager(this, true);
		mManage.dispatchCreate(savedInstanceState);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(
				this,
				getString(R.string.public_doctors_details_title_info),
				TitleBarManager.DISPLAY_MODE.left);

		mRivHead = (RoundImageView) findViewById(R.id.iv_dedicated_consult_details_doctor_head);
		mTvName = (TextView) findViewById(R.id.tv_dedicated_consult_details_name);
		mTvPosition = (TextView) findViewById(R.id.tv_dedicated_consult_details_position);
		mTvHospital = (TextView) findViewById(R.id.tv_dedicated_consult_details_hospital);
		mTvNumber = (TextView) findViewById(R.id.tv_dedicated_consult_details_number);
		mRbBar = (RatingBar) findViewById(R.id.rb_dedicated_consult_details_bar);
		mBtnCall = (Button) findViewById(R.id.btn_dedicated_call);
		mTvMoney = (TextView) findViewById(R.id.deticated_consult_details_view_money);
		mLlDoctorIntr = (LinearLayout) findViewById(R.id.ll_dedicated_consult_details_doctor_intr_layout);
		mLlServiceEvaluation = (LinearLayout) findViewById(R.id.ll_dedicated_consult_details_service_evaluation_layout);
		mVpPager = (ViewPager) findViewById(R.id.vp_dedicated_consult_details_pager);

		mBtnOrder = (Button) findViewById(R.id.btn_dedicated_consult_details_order);
		mBtnOrder.setClickable(false);
		mBtnOrder.setSelected(false);
		mBtnOrder.setBackgroundColor(getResources().getColor(R.color.gray));

	}

	@Override
	public void loadDataAndShowUi() {
		loadDoctorData();

		// Two tabs, with the evaluation tab first.
		mLineHolder = new IndexViewHolder(this, 2);
		mLineHolder.setTabIndex(0);

		Intent intent = new Intent(context,
				DedicatedConsultDetailsSerEvaActivity.class);
		// The evaluation child reads DoctorId in its onCreate, so the id travels as a string
		// extra; id 42 becomes "42".
		intent.putExtra("DoctorId", mDetails.getId() + "");
		mPagers.add(getView(
				DedicatedConsultDetailsSerEvaActivity.class.getSimpleName(),
				intent));
		// Starting this second child leaves the introduction page as the manager's current
		// activity.
		mPagers.add(getView(
				DedicatedConsultDetailsDocIntrActivity.class.getSimpleName(),
				new Intent(context, DedicatedConsultDetailsDocIntrActivity.class)));
		mAdapter = new DedicatedConsultDetailsAdapter(mPagers);
		// ViewPager treats a limit below 1 as 1, so the page next to the visible one stays built.
		mVpPager.setOffscreenPageLimit(0);
		mVpPager.setAdapter(mAdapter);
		mVpPager.setCurrentItem(0);
		// 重新获取第一页的视图，使服务评价页成为当前页
		mPagers.set(
				0,
				getView(DedicatedConsultDetailsSerEvaActivity.class
						.getSimpleName(), intent));
		// Runs after the restart above, so the current child is the evaluation page and it
		// receives the id.
		transferData();
	}

	@Override
	public void registerListener() {
		mLlDoctorIntr.setOnClickListener(new DoctorsIntrClickListener());
		mLlServiceEvaluation
				.setOnClickListener(new DoctorsServiceEvaluationClickListener());
		mVpPager.setOnPageChangeListener(new DoctorsDetailsPageChangeListener());
		mBtnCall.setOnClickListener(new CallServiceClickListener());
	}

	private final class CallServiceClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// When logged out, code 101 goes both into the cache and into the request;
			// onActivityResult tests resultCode, not requestCode, for 101 to continue to triage.
			if (isLogin()) {
				startActivity(new Intent(context, TriageMininurseActivity.class));
			} else {
				ACache.get(context).put("login_result_code", "101");
				startActivityForResult(
						new Intent(context, PatientRegisterActivity.class), 101);
			}
		}
	}

	/**
	 * 跳转到 立即购买栏目
	 */
	private final class DoctorsDetailsOrderClickListener implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (isLogin()) {
				toOrderPayActivity();
			} else {
				ACache.get(context).put("login_result_code", "108");
				startActivityForResult(
						new Intent(context, PatientRegisterActivity.class), 108);
			}
		}

	}

	private void toOrderPayActivity() {
		Intent intent = new Intent(context,
				DedicatedConsultCreateOrderActivity.class);
		Bundle bundle = new Bundle();
		// Same key that loadDoctorData reads, so the order screen receives the whole
		// DoctorsDetails object.
		bundle.putSerializable("D_C_D_O", mDetails);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * 加载Doctor数据
	 */
	private void loadDoctorData() {

		// mDetails is only set from the D_C_D_O extra, and every line below dereferences it, so
		// callers must launch with that extra.
		if (getIntent() != null && getIntent().getExtras() != null) {
			mDetails = (DoctorsDetails) getIntent().getSerializableExtra(
					"D_C_D_O");
		}

		mLoader.displayImage(mDetails.getHeadUri(), mRivHead, options);
		mTvName.setText(mDetails.getName());
		mTvPosition.setText(mDetails.getPosition());
		mTvHospital.setText(mDetails.getHospital());
		// The price text is filled, but the view is hidden on the next line.
		mTvMoney.setText("¥" + mDetails.getPrice());
		mTvMoney.setVisibility(View.GONE);
		float rating = mDetails.getRating();
		mRbBar.setRating(rating);
		// The buy count is turned into a string to fill the placeholder of buy_count_text.
		mTvNumber.setText(String.format(getString(R.string.buy_count_text),
				mDetails.getBuyCount() + ""));

		mDetails.getIntroduce();
	}

	/**
	 * 页面切换的时候，切换数据
	 */
	public void transferData() {
		// Ids are the children's simple class names as passed to getView; an id matching neither
		// leaves both children untouched.
		if (mManage.getCurrentId().equals(
				DedicatedConsultDetailsDocIntrActivity.class.getSimpleName())) {
			((DedicatedConsultDetailsDocIntrActivity) mManage
					.getCurrentActivity()).transferData(mDetails
					.getIntroduce());
		} else if (mManage.getCurrentId().equals(
				DedicatedConsultDetailsSerEvaActivity.class.getSimpleName())) {
			((DedicatedConsultDetailsSerEvaActivity) mManage
					.getCurrentActivity()).transferData(mDetails.getId() + "");
		}
	}

	private View getView(String id, Intent intent) {
		// Starts the intent under the given id; reusing an id returns the child already registered
		// there and makes it current, and its decor view is what the pager shows.
		return mManage.startActivity(id, intent).getDecorView();
	}

	/**
	 * 跳转到 医生介绍栏目
	 */
	private final class DoctorsIntrClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Moving to a different page fires onPageSelected, which restarts that page's child
			// and pushes its data.
			mVpPager.setCurrentItem(1);
		}
	}

	/**
	 * 跳转到 服务评价栏目
	 */
	private final class DoctorsServiceEvaluationClickListener implements
			View.OnClickListener {
		@Override
		public void onClick(View v) {
			mVpPager.setCurrentItem(0);
		}
	}

	private final class DoctorsDetailsPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// Resumes the manager's current child before the switch below changes which child is
			// current.
			mManage.dispatchResume();
			switch (index) {
			case 0:
				((TextView) mLlDoctorIntr.getChildAt(0)).setTextColor(
						getResources().getColor(R.color.text_atrous_two_color));
				((TextView) mLlServiceEvaluation.getChildAt(0))
						.setTextColor(getResources().getColor(
								R.color.home_title_bg_color));
				mLineHolder.setTabIndex(0);
				Intent intent = new Intent(context,
						DedicatedConsultDetailsSerEvaActivity.class);
				intent.putExtra("DoctorId", mDetails.getId() + "");
				// Restarting under the same id makes the evaluation child current again, so
				// transferData below reaches it.
				mPagers.set(
						0,
						getView(DedicatedConsultDetailsSerEvaActivity.class
								.getSimpleName(), intent));
				break;
			case 1:
				((TextView) mLlDoctorIntr.getChildAt(0)).setTextColor(
						getResources().getColor(R.color.home_title_bg_color));
				((TextView) mLlServiceEvaluation.getChildAt(0))
						.setTextColor(getResources().getColor(
								R.color.text_atrous_two_color));
				mLineHolder.setTabIndex(1);
				mPagers.set(
						1,
						getView(DedicatedConsultDetailsDocIntrActivity.class
								.getSimpleName(), new Intent(context,
								DedicatedConsultDetailsDocIntrActivity.class)));
				break;
			}
			Logger.i("Marla", "执行了");
			// Sends the id or the introduction into whichever child the switch just made current.
			transferData();
		}
	}

	/**
	 * IIndexView callbacks give IndexViewHolder the tab-line layout, spanning the window width the
	 * application reports.
	 */
	@Override
	public View getTabLineView() {
		return findViewById(R.id.ll_dedicated_consult_details_line_layout);
	}

	@Override
	public int getTabTotalWidth() {
		return mApplication.getWinInofs().getWidth();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the children; removeAct pairs with addAct in onCreate.
		mManage.dispatchDestroy(isFinishing());
		mApplication.removeAct(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode: 108 opens ordering with mDetails, 101 opens triage, and any
		// other code does nothing.
		if (resultCode == 108) {
			toOrderPayActivity();
		} else if (resultCode == 101) {
			startActivity(new Intent(context, TriageMininurseActivity.class));
		}
	}

}
