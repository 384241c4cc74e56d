/*
 * Shows departments as tabs: a horizontally scrolling row of radio buttons above a ViewPager with
 * one page per department. loadDataAndShowUi requests the department list and attaches an adapter
 * that at first wraps the still-empty mPagers list. When the response arrives,
 * fillNavigationButton appends one button to mButtons and one page engine to mPagers per
 * department and refreshes the adapter. The two listeners keep tab and page in step: checking a
 * tab moves the pager and animates the blue bar, and swiping a page clicks the matching tab.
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
import cc.nornevan.activity.adapter.ExpertTreatmentPagerAdapter;
import cc.nornevan.activity.engine.ExpertTreatmentPageEngine;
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

public class ExpertTreatmentActivity extends MingYiActivity {
	private RadioGroup mRgGroup;
	private ImageView mIvBlueBar;
	private ViewPager mVpPager;
	private HorizontalScrollView mHsvView;
	private ExpertTreatmentPagerAdapter mAdapter;
	/**
	 * mDepItems, mButtons and mPagers are filled in the same loop, so index i in each refers to
	 * the same department; both listeners depend on this alignment.
	 */
	List<PrivateDoctorDepItemView> mDepItems=new ArrayList<PrivateDoctorDepItemView>();
	private List<RadioButton> mButtons=new ArrayList<RadioButton>();
	private List<ExpertTreatmentPageEngine> mPagers=new ArrayList<ExpertTreatmentPageEngine>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_treatment_layout);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager=new TitleBarManager(this, getString(R.string.expert_treatment_title_info),TitleBarManager.DISPLAY_MODE.left);
		mHsvView=(HorizontalScrollView) findViewById(R.id.hsv_expert_treatment_view);
		mRgGroup=(RadioGroup) findViewById(R.id.rg_expert_treatment_group);
		mIvBlueBar=(ImageView) findViewById(R.id.iv_expert_treatment_blue_bar);
		mVpPager=(ViewPager) findViewById(R.id.vp_expert_treatment_pager);
	}

	@Override
	public void loadDataAndShowUi() {
		mClient.get("http://203.0.113.10:8066/myh/privDoctor/findDep", new ExpertTreatmentNavigationResponseHandler());
		// The adapter holds the same mPagers list instance that the response handler fills later,
		// which is why a notifyDataSetChanged call is enough to show the pages.
		mAdapter=new ExpertTreatmentPagerAdapter(mPagers);
		mVpPager.setAdapter(mAdapter);
	}

	@Override
	public void registerListener() {
		mRgGroup.setOnCheckedChangeListener(new ExpertTreatmentNavigatiCheckedChangeListener());
		mVpPager.setOnPageChangeListener(new ExpertTreatmentPagePageChangeListener());
	}
	
	
	
	private final class ExpertTreatmentPagePageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// performClick checks the tab, which fires onCheckedChanged; that calls setCurrentItem
			// with this same index, so the pager is already in place. The position must be below
			// mButtons.size().
			mButtons.get(position).performClick();
		}
	}
	private final class ExpertTreatmentNavigatiCheckedChangeListener implements RadioGroup.OnCheckedChangeListener{

		/**
		 * Kept between calls: if no button matches checkedId, the scroll below reuses the previous
		 * tab's offset.
		 */
		private int mCurrentCheckedRadioLeft;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			AnimationSet animationSet = new AnimationSet(true);
			for(int i=0;i<mButtons.size();i++){
				RadioButton button=mButtons.get(i);
				if(button.getId()==checkedId){
					// Every tab is laid out exactly 100dp wide, so the left edge of tab i is
					// i*100dp. For example, i=2 gives 200dp, converted to pixels.
					mCurrentCheckedRadioLeft = DisplayTools.dip2px(context, i*100);
					// The start and end x are equal, so the bar jumps rather than slides.
					// setFillAfter(true) keeps it at that offset after the 100ms animation,
					// because the view itself never moves.
					TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, mCurrentCheckedRadioLeft, 0f, 0f);
					animationSet.addAnimation(translateAnimation);
					animationSet.setFillBefore(false);
					animationSet.setFillAfter(true);
					animationSet.setDuration(100);
					mIvBlueBar.startAnimation(animationSet);
					mVpPager.setCurrentItem(i);
				}
			}
			// Scrolls so the checked tab sits one tab width from the left edge, keeping the
			// previous tab visible. For i=3 the target is 300dp-100dp=200dp. For i=0 the negative
			// target is clamped to 0 by HorizontalScrollView.
			mHsvView.smoothScrollTo(mCurrentCheckedRadioLeft-DisplayTools.dip2px(context, 100), 0);
		}
		
	}
	
	private final class ExpertTreatmentNavigationResponseHandler extends
			TextHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			ResponseModel<PrivateDoctorDepsView> model = mGson
					.fromJson(
							responseString,
							new TypeToken<ResponseModel<PrivateDoctorDepsView>>() {
							}.getType());
			// The check uses the status field inside the JSON body, not the HTTP code. Any other
			// value is only logged, so no tabs or pages appear.
			if (model.getStatus() == 200) {
				// The department list is appended to mDepItems, not replaced.
				mDepItems.addAll(model.getBody().getOntop());
				fillNavigationButton();
			}else {
				Logger.i("Susie", model.getStatus()+"\u2014\u2014\u2014\u2014\u2014\u2014"+model.getMessage());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Logger.i("Susie", "出错了哦"+statusCode);
		}
	}
	/**
	 * Builds one tab and one page engine per department, in list order. It walks all of mDepItems
	 * on each call and never clears mButtons, mPagers or the radio group.
	 */
	public void fillNavigationButton(){
		int leftAndRight=DisplayTools.dip2px(context, 20);
		for(int i=0;i<mDepItems.size();i++){
			PrivateDoctorDepItemView depItem=mDepItems.get(i);
			RadioButton button=new RadioButton(context);
			button.setText(depItem.getName());
			// A transparent button drawable hides the radio circle, so each button shows only its
			// text like a tab.
			button.setButtonDrawable(android.R.color.transparent);
			// 35 pixels is converted to a dp number, which setTextSize then reads as scaled
			// pixels, so the resulting size varies with screen density.
			button.setTextSize(DisplayTools.px2dip(context, 35));
			button.setGravity(Gravity.CENTER);
			button.setTextColor(getResources().getColor(R.color.text_atrous_two_color));
			// This fixed 100dp width is the same constant onCheckedChanged uses to compute the bar
			// and scroll offsets; changing one requires changing the other.
			button.setLayoutParams(new RadioGroup.LayoutParams(DisplayTools.dip2px(context, 100), RadioGroup.LayoutParams.MATCH_PARENT));
			button.setPadding(leftAndRight, 0, leftAndRight, 0);
			// The button is given no explicit id. RadioGroup assigns a generated id to children
			// added without one, and that id is what onCheckedChanged compares against checkedId.
			mRgGroup.addView(button);
			mButtons.add(button);
			ExpertTreatmentPageEngine dds = new ExpertTreatmentPageEngine(this, depItem, mLoader, options);
			mPagers.add(dds);
		}
		// The blue bar is revealed only once tabs exist to sit under.
		mIvBlueBar.setVisibility(View.VISIBLE);
		mAdapter.notifyDataSetChanged();
	}
}
