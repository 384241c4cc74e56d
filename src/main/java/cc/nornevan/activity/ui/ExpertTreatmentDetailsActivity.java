/*
 * Shows a doctor's header (photo, name, hospital, position, reply count, rating) read from the
 * launching intent, above a three-page ViewPager whose pages are the decor views of embedded
 * activities run by a LocalActivityManager. The radio group and the pager keep each other in step:
 * checking a button moves the pager, and selecting a page checks the matching button, moves the
 * tab line and recolors the labels. Each time a page is chosen, its activity is started again
 * through the manager so that it becomes the current one, and transferData then pushes the
 * matching slice of the doctor's data into it. The consult button opens the consult screen
 * directly when logged in, or after registration otherwise.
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
import android.widget.RatingBar;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.ExpertTreatmentDetailsPagerAdapter;
import cc.nornevan.activity.bean.DoctorsDetails;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.ACache;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.activity.widget.tabline.IIndexView;
import cc.nornevan.activity.widget.tabline.IndexViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ExpertTreatmentDetailsActivity extends MingYiActivity implements
		IIndexView
{
	/**
	 * Page indices 0, 1 and 2; they must match the order in which loadDataAndShowUi adds pages to
	 * mPagers, the order of the three radio buttons and the segments of the tab line.
	 */
	private static final int EXPERT_TREATMENT_DETAILS_ANSWER = 0;

	private static final int EXPERT_TREATMENT_DETAILS_DOCINTR = EXPERT_TREATMENT_DETAILS_ANSWER + 1;

	private static final int EXPERT_TREATMENT_DETAILS_EVALU = EXPERT_TREATMENT_DETAILS_DOCINTR + 1;

	private RoundImageView mRivHead;

	private TextView mTvName;

	private TextView mTvHospital;

	private TextView mTvDepName;

	private TextView mTvReply;

	private RadioGroup mRgNavigation;

	private RadioButton mRbAnswer;

	private RadioButton mRbDocIntr;

	private RadioButton mRbEvalu;

	private ViewPager mVpView;

	private Button mBtnFreeConsult;

	private RatingBar mRBar;

	/**
	 * Hosts the embedded page activities in single mode, so only one of them is resumed at a time;
	 * it is fed the host's lifecycle in onCreate, onPageSelected and onDestroy.
	 */
	private LocalActivityManager mManage;

	/**
	 * Page views in index order; an entry is replaced in place whenever its page's activity is
	 * started again.
	 */
	private List<View> mPagers = new ArrayList<View>();

	private ExpertTreatmentDetailsPagerAdapter mAdapter;

	private IndexViewHolder mLineHolder;

	/**
	 * Doctor read from the launching intent; every page and the consult screen are fed from this
	 * one object.
	 */
	private DoctorsDetails mDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_treatment_details_layout);
		// The manager must exist and receive the saved state before loadDataAndShowUi starts any
		// page activity through getView.
		mManage = new LocalActivityManager(this, true);
		mManage.dispatchCreate(savedInstanceState);
		initView();
		// Views are looked up first because loading fills them, and listeners are attached last,
		// so setCurrentItem(0) during setup does not fire onPageSelected.
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView()
	{
		mTitleManager = new TitleBarManager(this, this
				.getString(R.string.expert_treatment_details_title_info),
				TitleBarManager.DISPLAY_MODE.left);
		mRivHead = (RoundImageView) findViewById(R.id.riv_expert_treatment_details_hospital_head);
		mTvName = (TextView) findViewById(R.id.tv_expert_treatment_details_hospital_doctor_name);
		mRBar = (RatingBar) findViewById(R.id.rb_expert_treatment_details_bar);
		mTvDepName = (TextView) findViewById(R.id.tv_expert_treatment_details_hospital_doctor_depname);
		mTvHospital = (TextView) findViewById(R.id.tv_expert_treatment_details_hospital_hospital);
		mTvReply = (TextView) findViewById(R.id.tv_expert_treatment_details_hospital_reply);
		mRgNavigation = (RadioGroup) findViewById(R.id.rg_expert_treatment_details_navigation_group);
		mRbAnswer = (RadioButton) findViewById(R.id.rb_expert_treatment_details_navigation_issue_answer);
		mRbDocIntr = (RadioButton) findViewById(R.id.rb_expert_treatment_details_navigation_doctors_intr);
		mRbEvalu = (RadioButton) findViewById(R.id.rb_expert_treatment_details_navigation_user_evaluate);
		mVpView = (ViewPager) findViewById(R.id.vp_expert_treatment_details_pager);
		mBtnFreeConsult = (Button) findViewById(R.id.btn_expert_treatment_details_free_consult);
	}

	@Override
	public void loadDataAndShowUi()
	{
		loadDocAndFillDoc();
		// One tab-line segment per page, with the first segment highlighted to match the first
		// page.
		mLineHolder = new IndexViewHolder(this, 3);
		mLineHolder.setTabIndex(0);
		mPagers.add(getView(
				ExpertTreatmentDetailsAnswerActivity.class.getSimpleName(),
				new Intent(context, ExpertTreatmentDetailsAnswerActivity.class)));
		mPagers.add(getView(
				ExpertTreatmentDetailsDocIntrActivity.class.getSimpleName(),
				new Intent(context, ExpertTreatmentDetailsDocIntrActivity.class)));
		// Only the evaluation page receives the doctor id, as a string extra; for example, id 57
		// is sent as "57".
		Intent intent = new Intent(context,
				ExpertTreatmentDetailsEvaluActivity.class);
		intent.putExtra("DoctorId", ""
				+ mDetails.getId());
		mPagers.add(getView(
				ExpertTreatmentDetailsEvaluActivity.class.getSimpleName(),
				intent));
		mAdapter = new ExpertTreatmentDetailsPagerAdapter(mPagers);
		mVpView.setOffscreenPageLimit(0);
		mVpView.setAdapter(mAdapter);
		mVpView.setCurrentItem(0);
		// Starting the answer page again makes it the manager's current activity; the evaluation
		// page was started last above, so without this, transferData would address the evaluation
		// page instead of the visible first page.
		mPagers
				.set(EXPERT_TREATMENT_DETAILS_ANSWER, 
						getView(ExpertTreatmentDetailsAnswerActivity.class
								.getSimpleName(),  new Intent(context, ExpertTreatmentDetailsAnswerActivity.class)));
		transferData();
	}

	@Override
	public void registerListener()
	{
		mRgNavigation
				.setOnCheckedChangeListener(new ExpertTreatmentDetailsNavigationCheckedChangeListener());
		mVpView.setOnPageChangeListener(new ExpertTreatmentDetailsPageChangeListener());
		mBtnFreeConsult
				.setOnClickListener(new ExpertTreatmentDetailsFreeConsultClickListener());
	}

	private void loadDocAndFillDoc()
	{
		// The doctor comes from a Serializable extra under E_T_D_O_K, the same key under which the
		// consult screen receives it.
		if (this.getIntent() != null && this.getIntent().getExtras() != null)
		{
			mDetails = (DoctorsDetails) this
					.getIntent()
					.getSerializableExtra(
							"E_T_D_O_K");
		}
		mLoader.displayImage(mDetails.getHeadUri(), mRivHead, options);
		mTvName.setText(mDetails.getName());
		mTvHospital.setText(mDetails.getHospital());
		// The reply count is turned into a string and substituted into the replynumber format
		// resource.
		mTvReply.setText(String.format(
				getString(R.string.replynumber),
				""
						+ mDetails.getReplyCount()));
		mTvDepName.setText(mDetails.getPosition());
		mRBar.setRating(mDetails.getRating());
	}

	private final class ExpertTreatmentDetailsNavigationCheckedChangeListener
			implements
				RadioGroup.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			// Handles only the user's radio button choice; the matching tab line position, page
			// and label colors are set together for each of the three ids.
			switch (checkedId)
			{
				case R.id.rb_expert_treatment_details_navigation_issue_answer :
					mLineHolder
							.setTabIndex(EXPERT_TREATMENT_DETAILS_ANSWER);
					mVpView.setCurrentItem(EXPERT_TREATMENT_DETAILS_ANSWER);
					changeButtonTextColor(EXPERT_TREATMENT_DETAILS_ANSWER);
					break;
				case R.id.rb_expert_treatment_details_navigation_doctors_intr :
					mLineHolder
							.setTabIndex(EXPERT_TREATMENT_DETAILS_DOCINTR);
					mVpView
							.setCurrentItem(EXPERT_TREATMENT_DETAILS_DOCINTR);
					changeButtonTextColor(EXPERT_TREATMENT_DETAILS_DOCINTR);
					break;
				case R.id.rb_expert_treatment_details_navigation_user_evaluate :
					mLineHolder.setTabIndex(EXPERT_TREATMENT_DETAILS_EVALU);
					mVpView
							.setCurrentItem(EXPERT_TREATMENT_DETAILS_EVALU);
					changeButtonTextColor(EXPERT_TREATMENT_DETAILS_EVALU);
					break;
			}
		}
	}

	private final class ExpertTreatmentDetailsPageChangeListener
			implements
				ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels)
		{
		}

		@Override
		public void onPageSelected(int index)
		{
			// Resumes the manager's current embedded activity before the selected page's activity
			// is started again below.
			mManage.dispatchResume();
			mLineHolder.setTabIndex(index);
			switch (index)
			{
				// Each case checks the matching radio button, which also runs the checked-change
				// listener, and then starts the page's activity again so that it becomes current
				// for transferData.
				case EXPERT_TREATMENT_DETAILS_ANSWER : {
					mRbAnswer.setChecked(true);
					mPagers
							.set(EXPERT_TREATMENT_DETAILS_ANSWER, 
									getView(ExpertTreatmentDetailsAnswerActivity.class
											.getSimpleName(),  new Intent(context, ExpertTreatmentDetailsAnswerActivity.class)));
				}break;
				case EXPERT_TREATMENT_DETAILS_DOCINTR : {
					mRbDocIntr.setChecked(true);
					mPagers
							.set(
									EXPERT_TREATMENT_DETAILS_DOCINTR,
									getView(ExpertTreatmentDetailsDocIntrActivity.class
											.getSimpleName(),  new Intent(context, ExpertTreatmentDetailsDocIntrActivity.class)));
				}break;
				case EXPERT_TREATMENT_DETAILS_EVALU : {
					mRbEvalu.setChecked(true);
					Intent intent = new Intent(context,
							ExpertTreatmentDetailsEvaluActivity.class);
					// The evaluation page gets the doctor id again, in the same form as at setup.
					intent.putExtra("DoctorId", ""
							+mDetails.getId());
					mPagers
							.set(
									EXPERT_TREATMENT_DETAILS_EVALU,
									getView(ExpertTreatmentDetailsEvaluActivity.class
											.getSimpleName(), intent));
				}break;
			}
            	// Runs for every index, so labels and page data follow swipes as well as button
            	// taps.
            	changeButtonTextColor(index);
            	transferData();
		}
	}

	private final class ExpertTreatmentDetailsFreeConsultClickListener
			implements
				View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Logged-in users go straight to the consult screen with the whole doctor object.
			if (isLogin())
			{
				Intent intent = new Intent(context, ExpertTreatmentDetailsConsultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("E_T_D_O_K", mDetails);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			else
			{
				// Stores 108 in the cache and uses it as the request code; onActivityResult
				// continues to the consult screen only when registration returns result code 108.
				ACache.get(context).put("login_result_code", "108");
				startActivityForResult(new Intent(context, PatientRegisterActivity.class),
						108);
			}
		}
	}

	private void transferData()
	{
		// Dispatches on the manager's current id, which is the simple class name used as the id in
		// getView: the answer page gets the whole doctor, the introduction page only the introduce
		// text and the evaluation page the id as a string. Any other id does nothing.
		if (mManage
				.getCurrentId()
				.equals(ExpertTreatmentDetailsAnswerActivity.class
						.getSimpleName()))
		{
			((ExpertTreatmentDetailsAnswerActivity) mManage
					.getCurrentActivity()).transferData(mDetails);
		}
		else if (mManage.getCurrentId().equals(
				ExpertTreatmentDetailsDocIntrActivity.class.getSimpleName()))
		{
			((ExpertTreatmentDetailsDocIntrActivity) mManage.getCurrentActivity()).transferData(mDetails.getIntroduce());
		}
		else if (mManage.getCurrentId().equals(
				ExpertTreatmentDetailsEvaluActivity.class.getSimpleName()))
		{
			((ExpertTreatmentDetailsEvaluActivity) mManage.getCurrentActivity()).transferData(""+mDetails.getId());
		}
	}

	/**
	 * Starts, or looks up, the embedded activity under the given id and returns its window's decor
	 * view for use as a pager page.
	 */
	private View getView(String id, Intent intent)
	{
		return mManage.startActivity(id, intent).getDecorView();
	}

	/**
	 * Highlights the selected label and greys the other two; an index outside 0 to 2 leaves all
	 * colors unchanged.
	 */
	private void changeButtonTextColor(int position)
	{
		switch (position)
		{
			case EXPERT_TREATMENT_DETAILS_ANSWER :
				mRbAnswer.setTextColor(getResources().getColor(
						R.color.home_title_bg_color));
				mRbDocIntr.setTextColor(getResources().getColor(
						R.color.text_atrous_two_color));
				mRbEvalu.setTextColor(getResources().getColor(
						R.color.text_atrous_two_color));
				break;
			case EXPERT_TREATMENT_DETAILS_DOCINTR :
				mRbAnswer.setTextColor(getResources().getColor(
						R.color.text_atrous_two_color));
				mRbDocIntr.setTextColor(getResources().getColor(
						R.color.home_title_bg_color));
				mRbEvalu.setTextColor(getResources().getColor(
						R.color.text_atrous_two_color));
				break;
			case EXPERT_TREATMENT_DETAILS_EVALU :
				mRbAnswer.setTextColor(getResources().getColor(
						R.color.text_atrous_two_color));
				mRbDocIntr.setTextColor(getResources().getColor(
						R.color.text_atrous_two_color));
				mRbEvalu.setTextColor(getResources().getColor(
						R.color.home_title_bg_color));
				break;
		}
	}

	@Override
	public View getTabLineView()
	{
		return findViewById(R.id.ll_expert_treatment_details_navigation_line_layout);
	}

	@Override
	public int getTabTotalWidth()
	{
		// The tab line spans the full window width, split across the three segments.
		return mApplication.getWinInofs().getWidth();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Passes whether the host is finishing to the embedded page activities when destroying
		// them.
		mManage.dispatchDestroy(isFinishing());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Tests the result code, not the request code, and then opens the consult screen exactly
		// as the logged-in branch does.
		if (resultCode == 108)
		{
			Intent intent = new Intent(context, ExpertTreatmentDetailsConsultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("E_T_D_O_K", mDetails);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
