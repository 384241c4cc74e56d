/*
 * Shows two child activities, a latest-reply list and a my-topic list, as swipeable pages under a
 * radio-button tab bar with a sliding underline that stays in step with the pager. A
 * LocalActivityManager starts each child and returns its window's decor view, which becomes a
 * ViewPager page. Tapping a tab moves the pager. A page change, whether from a swipe or a tab,
 * checks the matching tab, moves the underline, resumes the child and recolours the labels. While
 * the screen exists, the application's isCanEditForMyTopic flag is false, and destroying the
 * screen sets it back to true.
 */
package cc.nornevan.activity.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.PrivateDoctorManagerPagerAdapter;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiFragmentActivity;
import cc.nornevan.activity.widget.tabline.IIndexView;
import cc.nornevan.activity.widget.tabline.IndexViewHolder;

import com.susie.susiejar.interfac.TrilogyInterface;
import com.susie.susiejar.tools.ApplicationTools;

import java.util.ArrayList;
import java.util.List;

public class CirlcleMyTopicFragmentActivity extends MingYiFragmentActivity implements TrilogyInterface, Constants, IIndexView{
	/**
	 * Page indexes shared by the pager, the underline and the label colouring: 0 is the
	 * latest-reply page and 1 is the my-topic page.
	 */
	private static final int LATESTREPLYFRAGMENT = 0;
	private static final int MYTOPICFRAGMENT = 1;
	private RadioGroup mRgGroup;
	private RadioButton mRbPhone, mRbVisit;
	private ViewPager mVpPager;
	/**
	 * Hosts both child activities in single mode, so at most one child is resumed at a time.
	 */
	private LocalActivityManager mManage;
	private PrivateDoctorManagerPagerAdapter mAdapter;
	private IndexViewHolder mLineHolder;
	private List<View> mPagers = new ArrayList<View>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window setup runs before super.onCreate and setContentView, so it takes effect before
		// any content is attached.
		ApplicationTools.hideTitle(this);
		ApplicationTools.screenPortrait(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_mytopic_fragment_layout);
		
		mManage = new LocalActivityManager(this, true);
		// The manager must receive the create state before loadDataAndShowUi starts any child
		// through it.
		mManage.dispatchCreate(savedInstanceState);
		
		// Stays off for as long as this screen exists; onDestroy turns it back on.
		mApplication.isCanEditForMyTopic = false;
		initView();
		loadDataAndShowUi();
		registerListener();
	}
	
	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(this, getString(R.string.circle_mytop_fragment_textview_title),TitleBarManager.DISPLAY_MODE.left);
		mRgGroup = (RadioGroup) findViewById(R.id.rl_circle_mytopic_fragment_title_root_layout);
		mRbPhone = (RadioButton) findViewById(R.id.rb_circle_mytopic_fragment_navigation_latestreply);
		mRbVisit = (RadioButton) findViewById(R.id.rb_circle_mytopic_fragment_navigation_mytopic);
		mVpPager = (ViewPager) findViewById(R.id.vp_mytop_fragment_pager);
	}

	@Override
	public void loadDataAndShowUi() {
		// Builds an underline for two tabs, starting under tab 0. This activity, as the
		// IIndexView, supplies the line view and the width the line spans.
		mLineHolder = new IndexViewHolder(this, 2);
		mLineHolder.setTabIndex(0);
		// Each page has its own manager id, so both children stay live behind their pages.
		mPagers.add(getView(MyTopicLatestReplyActivty.class.getSimpleName(),new Intent(context, MyTopicLatestReplyActivty.class)));
		mPagers.add(getView(MyTopicActivity.class.getSimpleName(),new Intent(context, MyTopicActivity.class)));
		mAdapter = new PrivateDoctorManagerPagerAdapter(mPagers);
		
		mVpPager.setOffscreenPageLimit(0);
		mVpPager.setAdapter(mAdapter);
		mVpPager.setCurrentItem(0);
		// Resumes the latest-reply child again after the my-topic child was started, so page 0 is
		// the resumed one when the screen opens.
		mPagers.set(0, getView(MyTopicLatestReplyActivty.class.getSimpleName(),new Intent(context, MyTopicLatestReplyActivty.class)));
	}

	@Override
	public void registerListener() {
		mRgGroup.setOnCheckedChangeListener(new PrivateDoctorManagerCheckedChangeListener());
		mVpPager.setOnPageChangeListener(new PrivateDoctorManagerPageChangeListener());
	}
	
	@Override
	public View getTabLineView() {
		return findViewById(R.id.ll_mytop_fragment_navigation_line_layout);
	}
	
	/* (non-Javadoc)
	 * @see cc.nornevan.activity.widget.tabline.IIndexView#getTabTotalWidth()
	 */
	@Override
	public int getTabTotalWidth() {
		// The underline is laid out against the full window width reported by the application.
		return mApplication.getWinInofs().getWidth();
	}
	
	/**
	 * Highlights the selected tab's label and sets the other to black. Position 1 gives the
	 * my-topic label the title colour and the latest-reply label black; any index other than 0 or
	 * 1 leaves both colours unchanged.
	 */
	private void changeButtonTextColor(int position) {
		switch (position) {
		case LATESTREPLYFRAGMENT:
			mRbPhone.setTextColor(getResources().getColor(R.color.home_title_bg_color));
			mRbVisit.setTextColor(getResources().getColor(android.R.color.black));
			break;
		case MYTOPICFRAGMENT:
			mRbPhone.setTextColor(getResources().getColor(android.R.color.black));
			mRbVisit.setTextColor(getResources().getColor(R.color.home_title_bg_color));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts, or brings back, the child registered under id in the local manager and returns its
	 * window's root view for use as a page.
	 */
	private View getView(String id, Intent intent) {
		return mManage.startActivity(id, intent).getDecorView();
	}
	
	private class BtnBackListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CirlcleMyTopicFragmentActivity.this.finish();
		}
	}
	
	private final class PrivateDoctorManagerCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Changing the pager item also fires onPageSelected, which resumes that page's child
			// activity.
			switch (checkedId) {
			// A tab tap drives the same three updates as a swipe: underline, pager position and
			// label colour.
			case R.id.rb_circle_mytopic_fragment_navigation_latestreply: 
				mLineHolder.setTabIndex(LATESTREPLYFRAGMENT);
				mVpPager.setCurrentItem(LATESTREPLYFRAGMENT);
				changeButtonTextColor(LATESTREPLYFRAGMENT);
				break;
			case R.id.rb_circle_mytopic_fragment_navigation_mytopic:
				mLineHolder.setTabIndex(MYTOPICFRAGMENT);
				mVpPager.setCurrentItem(MYTOPICFRAGMENT);
				changeButtonTextColor(MYTOPICFRAGMENT);
				break;
			default:
				break;
			}
		}
	}
	
	private final class PrivateDoctorManagerPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// Resumes the child for the selected page, and checks the page's tab, so a swipe moves
			// the tab too.
			mManage.dispatchResume();
			// Pager index 0 or 1 maps directly to a tab index, so the underline follows swipes as
			// well as taps.
			mLineHolder.setTabIndex(index);
			switch (index) {
			case LATESTREPLYFRAGMENT:
				// Checking the button fires the checked-change listener, which sets the pager to
				// the index it already shows.
				mRbPhone.setChecked(true);
				// Starting the child again under its id returns its view, which is stored back
				// into the page list at the same index.
				mPagers.set(LATESTREPLYFRAGMENT, getView(MyTopicLatestReplyActivty.class.getSimpleName(),new Intent(context, MyTopicLatestReplyActivty.class)));
				break;
			case MYTOPICFRAGMENT:
				mRbVisit.setChecked(true);
				mPagers.set(MYTOPICFRAGMENT, getView(MyTopicActivity.class.getSimpleName(),new Intent(context, MyTopicActivity.class)));
				break;
			default:
				break;
			}
			changeButtonTextColor(index);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy; the child activities are destroyed along with this activity
		// when it is finishing.
		mManage.dispatchDestroy(isFinishing());
		// Restores the flag that onCreate turned off.
		mApplication.isCanEditForMyTopic = true;
	}
}
