/*
 * Shows one specialist doctor's details: a header (photo, name, hospital, reply count, position,
 * rating) and three swipeable pages for answers, introduction and evaluations. Each page is the
 * window of a child activity hosted by a LocalActivityManager. The DoctorsDetails from the
 * launching intent is read once and handed to whichever child is current through transferData. A
 * radio group, a tab line holder and the ViewPager are kept in step by two listeners. The title
 * bar's right icon toggles a server-side favourite: findCollect loads the state into isCollect,
 * and the click handler deletes or saves it from that flag.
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
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.ACache;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.activity.widget.tabline.IIndexView;
import cc.nornevan.activity.widget.tabline.IndexViewHolder;
import cc.nornevan.struct.utils.ToastUtils;

import com.myh.vo.user.UserCollectItemView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 专家门诊医生端
 */
public class SpeclialistClinicDetailsActivity extends MingYiActivity implements IIndexView
{
	/**
	 * Hosts the three child activities whose decor views become the pager pages; getCurrentId on
	 * it tells transferData which child to feed.
	 */
	private LocalActivityManager mManage;
	/**
	 * Page views in tab order, so indexes 0, 1 and 2 match the EXPERT_TREATMENT_DETAILS_*
	 * constants and the radio buttons.
	 */
	private List<View> mPagers = new ArrayList<View>();
	private ViewPager mVpView;
	private ExpertTreatmentDetailsPagerAdapter mAdapter;
	private RoundImageView mRivHead;
	private TextView mTvName;
	private RatingBar mRBar;
	private TextView mTvDepName;
	private TextView mTvHospital;
	private TextView mTvReply;
	private Button mBtnFreeConsult;
	private RadioGroup mRgNavigation;
	private RadioButton mRbAnswer;
	private IndexViewHolder mLineHolder;
	/**
	 * Doctor read from the "E_T_D_O_K" intent extra; header filling, page intents, URLs and
	 * consult launches all dereference it, so the launching intent must carry it.
	 */
	private DoctorsDetails mDetails;
	private RadioButton mRbDocIntr;
	private RadioButton mRbEvalu;
	/**
	 * Page indexes shared by the pager, the tab line holder (built with 3 tabs) and
	 * changeButtonTextColor.
	 */
	private static final int EXPERT_TREATMENT_DETAILS_ANSWER =0;
	private static final int EXPERT_TREATMENT_DETAILS_DOCINTR=1;
	private static final int EXPERT_TREATMENT_DETAILS_EVALU  =2;
	/**
	 * Assigned only in findCollect when the user is logged in; the favourite click handler reads
	 * its id.
	 */
	private UserInfo mUserInfo;
	/**
	 * Mirrors the server favourite state; set only by the three response handlers and read by
	 * RightButtonClickListener to choose delete or save.
	 */
	private boolean isCollect=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_treatment_details_layout);
		// Single mode, so only one child activity is resumed at a time; dispatchCreate must run
		// before any child is started in loadDataAndShowUi.
		mManage = new LocalActivityManager(this, true);
		mManage.dispatchCreate(savedInstanceState);
		// Views and mTitleManager must exist before loadDataAndShowUi fills them, and
		// registerListener runs last because it attaches to those same views.
		initView();
		loadDataAndShowUi();
		registerListener();
	}
	
	@Override
	public void initView() 
	{
		mTitleManager = new TitleBarManager(this,
				getString(R.string.expert_treatment_details_title_info),
				TitleBarManager.DISPLAY_MODE.displayAll);
		
		mRivHead           = (RoundImageView) findViewById(R.id.riv_expert_treatment_details_hospital_head);
		mTvName            = (TextView) findViewById(R.id.tv_expert_treatment_details_hospital_doctor_name);
		mRBar              = (RatingBar) findViewById(R.id.rb_expert_treatment_details_bar);
		mTvDepName		   = (TextView) findViewById(R.id.tv_expert_treatment_details_hospital_doctor_depname);
		mTvHospital        = (TextView) findViewById(R.id.tv_expert_treatment_details_hospital_hospital);
		mTvReply		   = (TextView) findViewById(R.id.tv_expert_treatment_details_hospital_reply);
		mRgNavigation	   = (RadioGroup) findViewById(R.id.rg_expert_treatment_details_navigation_group);
		mRbAnswer          = (RadioButton) findViewById(R.id.rb_expert_treatment_details_navigation_issue_answer);
		mRbDocIntr		   = (RadioButton) findViewById(R.id.rb_expert_treatment_details_navigation_doctors_intr);
		mRbEvalu		   = (RadioButton) findViewById(R.id.rb_expert_treatment_details_navigation_user_evaluate);
		mVpView			   = (ViewPager) findViewById(R.id.vp_expert_treatment_details_pager);
		mBtnFreeConsult	   = (Button) findViewById(R.id.btn_expert_treatment_details_free_consult);
	}

	@Override
	public void loadDataAndShowUi() 
	{
		// Runs first so mDetails is set before the evaluation page's intent reads its id.
		loadDocAndFillDoc();
		mLineHolder =new IndexViewHolder(this,
				3);
		// Starts the tab line on the first tab to match setCurrentItem(0) below.
		mLineHolder.setTabIndex(0);
		
		mPagers.add(getView(ExpertTreatmentDetailsAnswerActivity.class
				.getSimpleName(),
				new Intent(context, ExpertTreatmentDetailsAnswerActivity.class)));
		mPagers.add(getView(ExpertTreatmentDetailsDocIntrActivity.class
				.getSimpleName(),
				new Intent(context, ExpertTreatmentDetailsDocIntrActivity.class)));
		// The evaluation child gets the doctor id as a string extra, e.g. id 42 becomes "42".
		Intent intent = new Intent(context, ExpertTreatmentDetailsEvaluActivity.class);
		intent.putExtra("DoctorId", mDetails.getId()+"");
		mPagers.add(getView(ExpertTreatmentDetailsEvaluActivity.class
				.getSimpleName(),
				intent));
		mAdapter = new ExpertTreatmentDetailsPagerAdapter(mPagers);
		mVpView.setOffscreenPageLimit(0);
		mVpView.setAdapter(mAdapter);
		mVpView.setCurrentItem(0);
		// Starting the answer child again makes it the manager's most recently started child, so
		// getCurrentId in transferData matches the answer page, which is the one shown at index 0.
		mPagers.set(EXPERT_TREATMENT_DETAILS_ANSWER, getView(
				ExpertTreatmentDetailsAnswerActivity.class.getSimpleName(),
				new Intent(context, ExpertTreatmentDetailsAnswerActivity.class)));
		// Favourite lookup needs mDetails and the title bar, both ready by this point.
		findCollect();
		transferData();
	}
	
	private void findCollect() {
		// Clears any favourite icon until the server reply sets the true or false drawable.
		mTitleManager.getIvRight().setBackgroundDrawable(null);
		// Without a login no request is made, mUserInfo stays unset and isCollect keeps false.
		if(isLogin()){
			mUserInfo=mApplication.getUserInfo();
			String url = String
					.format("http://203.0.113.1:8066/myh/member/findCollect?userId=%s&docId=%s", mUserInfo.getId()+"",mDetails.getId()+"");
			mClient.get(url,
					new FindCollectResponseHandler());
		}
		
	}

	@Override
	public void registerListener() 
	{
		mRgNavigation.setOnCheckedChangeListener(new ExpertTreatmentDetailsNavigationCheckedChangeListener());
		// Swipes and radio taps feed each other: a swipe checks the radio button, and a tap moves
		// the pager; ViewPager fires no page selection when set to its current item, and an
		// already checked radio fires no change, so the two stop after one round.
		mVpView.setOnPageChangeListener(new ExpertTreatmentDetailsPageChangeListener());
		mBtnFreeConsult.setOnClickListener(new ExpertTreatmentDetailsFreeConsultClickListener());
		mTitleManager.getIvRight().setOnClickListener(
				new RightButtonClickListener());
	}
  
	private void loadDocAndFillDoc()
	{
		// The extra is read only when the intent has extras; otherwise mDetails stays null and the
		// next lines dereference it.
		if(getIntent()!=null && getIntent().getExtras()!=null)
		{
			mDetails =(DoctorsDetails) getIntent().getSerializableExtra("E_T_D_O_K");
		}
		
		mLoader.displayImage(mDetails.getHeadUri(), mRivHead, options);
		mTvName.setText(mDetails.getName());
		mTvHospital.setText(mDetails.getHospital());
		// The reply count is turned into a string and placed into the replynumber format resource.
		mTvReply.setText(String.format(getString(R.string.replynumber), mDetails.getReplyCount()+""));
		mTvDepName.setText(mDetails.getPosition());
		mRBar.setRating(mDetails.getRating());
	}
	
	/**
	 * Sends each child only the data it shows: the whole DoctorsDetails to answers, the
	 * introduction text to the introduction page, and the doctor id string to evaluations.
	 */
	private void transferData()
	{
		// getCurrentId is the id of the child last started through getView, so callers start the
		// wanted page just before calling this method.
		if(mManage.getCurrentId().equals(ExpertTreatmentDetailsAnswerActivity.class.getSimpleName()))
		{
			((ExpertTreatmentDetailsAnswerActivity) mManage.getCurrentActivity()).transferData(mDetails);
		}else if(mManage.getCurrentId().equals(ExpertTreatmentDetailsDocIntrActivity.class.getSimpleName()))
		{
			((ExpertTreatmentDetailsDocIntrActivity) mManage.getCurrentActivity()).transferData(mDetails.getIntroduce());
		}else if(mManage.getCurrentId().equals(ExpertTreatmentDetailsEvaluActivity.class.getSimpleName()))
		{
			((ExpertTreatmentDetailsEvaluActivity) mManage.getCurrentActivity()).transferData(mDetails.getId()+"");
		}
	}

	/**
	 * The class simple name is used as the child id, which is what transferData compares against;
	 * the returned decor view is the page content.
	 */
	private View getView(String id, Intent intent)
	{
		return mManage.startActivity(id, intent).getDecorView();
	}
	
	/**
	 * Highlights the tab text at position 0, 1 or 2 in the title colour and paints the other two
	 * black; any other position leaves colours unchanged.
	 */
	private void changeButtonTextColor(int position)
	{
		switch(position)
		{
		case 0:
			mRbAnswer.setTextColor(getResources().getColor(R.color.home_title_bg_color));
			mRbDocIntr.setTextColor(getResources().getColor(android.R.color.black));
			mRbEvalu. setTextColor(getResources().getColor(android.R.color.black));
			break;
		case 1:
			mRbAnswer.setTextColor(getResources().getColor(android.R.color.black));
			mRbDocIntr.setTextColor(getResources().getColor(R.color.home_title_bg_color));
			mRbEvalu. setTextColor(getResources().getColor(android.R.color.black));
			break;
		case 2:
			mRbAnswer.setTextColor(getResources().getColor(android.R.color.black));
			mRbDocIntr.setTextColor(getResources().getColor(android.R.color.black));
			mRbEvalu. setTextColor(getResources().getColor(R.color.home_title_bg_color));
			break;
		}
	}

	@Override
	public View getTabLineView() 
	{
		return findViewById(R.id.ll_expert_treatment_details_navigation_line_layout);
	}

	/**
	 * Full window width taken from the application's window info, used by the tab line holder for
	 * the three-tab line.
	 */
	@Override
	public int getTabTotalWidth() 
	{
		return mApplication.getWinInofs().getWidth();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Destroys the child activities along with this one, passing whether the host is
		// finishing.
		mManage.dispatchDestroy(isFinishing());
	}
	
	private final class ExpertTreatmentDetailsPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int index) 
		{
			// Resumes the current child before the selected page is restarted below.
			mManage.dispatchResume();
			mLineHolder.setTabIndex(index);
			
			// Each case restarts the selected page's child so it becomes current for transferData;
			// the evaluation page rebuilds its intent with the doctor id as at load time.
			switch(index)
			{
			case EXPERT_TREATMENT_DETAILS_ANSWER:
				mRbAnswer.setChecked(true);
				mPagers.set(EXPERT_TREATMENT_DETAILS_ANSWER, getView(
						ExpertTreatmentDetailsAnswerActivity.class.getSimpleName(),
						new Intent(context, ExpertTreatmentDetailsAnswerActivity.class)));
				break;
			case EXPERT_TREATMENT_DETAILS_DOCINTR:
				mRbDocIntr.setChecked(true);
				mPagers.set(EXPERT_TREATMENT_DETAILS_DOCINTR, getView(
						ExpertTreatmentDetailsDocIntrActivity.class.getSimpleName(), 
						new Intent(context, ExpertTreatmentDetailsDocIntrActivity.class)));
				break;
			case EXPERT_TREATMENT_DETAILS_EVALU:
				mRbEvalu.setChecked(true);
				Intent intent = new Intent(context, ExpertTreatmentDetailsEvaluActivity.class);
				intent.putExtra("DoctorId", mDetails.getId()+"");
				mPagers.set(EXPERT_TREATMENT_DETAILS_EVALU, getView(
						ExpertTreatmentDetailsEvaluActivity.class.getSimpleName(),
						intent));
				break;
				
			}
			// Colour and data transfer run after the switch so they act on the newly current
			// child.
			changeButtonTextColor(index);
			transferData();
		}
	}
	
	private final class ExpertTreatmentDetailsNavigationCheckedChangeListener implements RadioGroup.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) 
		{
			// Moving the pager here triggers onPageSelected when the page changes, which does the
			// child restart and data transfer; this method only updates the tab line, pager and
			// colours.
			switch(checkedId)
			{
			case R.id.rb_expert_treatment_details_navigation_issue_answer:
				mLineHolder.setTabIndex(EXPERT_TREATMENT_DETAILS_ANSWER);
				mVpView.setCurrentItem(EXPERT_TREATMENT_DETAILS_ANSWER);
				changeButtonTextColor(EXPERT_TREATMENT_DETAILS_ANSWER);
				break;
			case R.id.rb_expert_treatment_details_navigation_doctors_intr:
				mLineHolder.setTabIndex(EXPERT_TREATMENT_DETAILS_DOCINTR);
				mVpView.setCurrentItem(EXPERT_TREATMENT_DETAILS_DOCINTR);
				changeButtonTextColor(EXPERT_TREATMENT_DETAILS_DOCINTR);
				break;
			case R.id.rb_expert_treatment_details_navigation_user_evaluate:
				mLineHolder.setTabIndex(EXPERT_TREATMENT_DETAILS_EVALU);
				mVpView.setCurrentItem(EXPERT_TREATMENT_DETAILS_EVALU);
				changeButtonTextColor(EXPERT_TREATMENT_DETAILS_EVALU);
				break;
			}
		}
	}
	
	private final class ExpertTreatmentDetailsFreeConsultClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// A logged-in user goes straight to the consult screen with the doctor's IM account as
			// "doctorId" and the full details.
			if(isLogin()){
				Intent intent = new Intent(context, ExpertTreatmentDetailsConsultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("doctorId", mDetails.getImAccount()+"");
				bundle.putSerializable("E_T_D_O_K", mDetails);
				
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				// 先存入请求结果码108，登录成功后据此返回专家门诊界面
				ACache.get(context).put("login_result_code", "108");
				// Request code 108 matches the cached value; onActivityResult opens the consult
				// screen when the result code is 108.
				startActivityForResult(new Intent(context,
						PatientRegisterActivity.class), 108);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	  // Switches on the result code, not the request code; a result of 108 opens the consult
	  // screen with the doctor details and no "doctorId" string.
	  switch(resultCode){
	  case 108:
		  Intent intent = new Intent(context, ExpertTreatmentDetailsConsultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("E_T_D_O_K", mDetails);
			
			intent.putExtras(bundle);			
			startActivity(intent);
		break;
	  }

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause below so the analytics agent records this screen's session.
		MobclickAgent.onResume(this);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Reads the "flag" boolean from the lookup reply and sets the icon and isCollect to match; a
	 * failure or unparsable reply leaves the icon cleared and isCollect unchanged.
	 */
	private class FindCollectResponseHandler extends	TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			try {
				JSONObject object=new JSONObject(responseString);
				// A reply without a boolean "flag" throws here and is caught below, so the icon is
				// not made visible.
				boolean flag=object.getBoolean("flag");
				mTitleManager.getIvRight().setVisibility(View.VISIBLE);
				if(flag){
					mTitleManager.getIvRight().setBackgroundResource(R.drawable.speclialist_clinicdetails_iv_collect_true);
					isCollect=true;
				}else{
					mTitleManager.getIvRight().setBackgroundResource(R.drawable.speclialist_clinicdetails_iv_collect_false);
					isCollect=false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Handles the save reply: a true "success" shows the saved message and marks the doctor
	 * collected; false, a parse error or a request failure shows the failure message.
	 */
	private class SaveCollectResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
		
			ToastUtils.showToastLong(context, getResources().getString(R.string.expert_treatment_details_textview_002));
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			try {
				JSONObject object=new JSONObject(responseString);
				boolean flag=object.getBoolean("success");
				// The icon is made visible before the branch, so it shows whichever state the
				// reply leaves.
				mTitleManager.getIvRight().setVisibility(View.VISIBLE);
				if(flag){
					ToastUtils.showToastLong(context,getResources().getString(R.string.expert_treatment_details_textview_001));
					mTitleManager.getIvRight().setBackgroundResource(R.drawable.speclialist_clinicdetails_iv_collect_true);
					isCollect=true;
				}else{
					ToastUtils.showToastLong(context,getResources().getString(R.string.expert_treatment_details_textview_002));
					mTitleManager.getIvRight().setBackgroundResource(R.drawable.speclialist_clinicdetails_iv_collect_false);
					isCollect=false;
				}
			} catch (Exception e) {
				ToastUtils.showToastLong(context,getResources().getString(R.string.expert_treatment_details_textview_002));
				e.printStackTrace();
			}
		}

	}
	/**
	 * Handles the delete reply: a true "success" marks the doctor not collected and shows the
	 * removed message; false keeps the collected state, and parse errors or request failures show
	 * the failure message.
	 */
	private class DeleteCollectResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
		
			ToastUtils.showToastLong(context, getResources().getString(R.string.expert_treatment_details_textview_003));
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			try {
				JSONObject object=new JSONObject(responseString);
				boolean flag=object.getBoolean("success");
				mTitleManager.getIvRight().setVisibility(View.VISIBLE);
				if(flag){
					mTitleManager.getIvRight().setBackgroundResource(R.drawable.speclialist_clinicdetails_iv_collect_false);
					isCollect=false;
					ToastUtils.showToastLong(context,getResources().getString(R.string.expert_treatment_details_textview_004));
				}else{
					mTitleManager.getIvRight().setBackgroundResource(R.drawable.speclialist_clinicdetails_iv_collect_true);
					isCollect=true;
					ToastUtils.showToastLong(context,getResources().getString(R.string.expert_treatment_details_textview_003));
				}
			} catch (Exception e) {
				ToastUtils.showToastLong(context,getResources().getString(R.string.expert_treatment_details_textview_003));
				e.printStackTrace();
			}
		}

	}
	/**
	 * Chooses the request from isCollect: delete with a GET carrying user and doctor ids in the
	 * query, or save with a JSON POST.
	 */
	private final class RightButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {	
			if(isCollect)
			{
				String url = String
						.format("http://203.0.113.1:8066/myh/member/delectCollect?userId=%s&docId=%s", mUserInfo.getId()+"",mDetails.getId()+"");
				mClient.get(url,
						new DeleteCollectResponseHandler());
			}else{
				try {
					UserCollectItemView itemView = new UserCollectItemView();
					// The user id goes through a string and is parsed back to int; a non-numeric
					// id throws NumberFormatException, which the catch below swallows, so no save
					// request is sent.
					itemView.setUserId(Integer.parseInt(mUserInfo.getId() + ""));
					itemView.setDoctorId(mDetails.getId());
					String json = mGson.toJson(itemView);
					// The body is the Gson JSON of UserCollectItemView in UTF-8; building the
					// StringEntity can throw, which is also caught below.
					mClient.post(
							context,
							"http://203.0.113.1:8066/myh/member/saveCollect",
							new StringEntity(json, "UTF-8"),
							"application/json;charset=UTF-8",
							new SaveCollectResponseHandler());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		

		}

	}
}
