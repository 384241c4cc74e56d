/*
 * Hosts three order lists as pages of a swipeable pager, each list being its own activity run
 * inside this one through a LocalActivityManager and shown as that activity's window decor view.
 * onCreate creates the embedded manager before initView and loadDataAndShowUi, because the pages
 * are started through it, and registerListener comes last. The three tab images, the tab line and
 * the pager are kept in step from both tab clicks and page swipes, with changeButtonTextColor
 * setting the selection. On every resume each embedded list is told to reload, while one request
 * sent at start fills the three count badges.
 */
package cc.nornevan.activity.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.PrivateDoctorManagerPagerAdapter;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.manager.InterfaceManager;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.widget.tabline.IIndexView;
import cc.nornevan.activity.widget.tabline.IndexViewHolder;

import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单
 */
public class MyOrderActivity extends MingYiActivity implements IIndexView, View.OnClickListener {

	/**
	 * Page indices that also serve as tab-line indices and positions in mPagers, so they must stay
	 * 0, 1 and 2 in the order the pages are added in loadDataAndShowUi.
	 */
	private static final int PRIVATE_DOCTOR_MANAGER_GROUP_PHONE = 0;
	private static final int PRIVATE_DOCTOR_MANAGER_GROUP_VISIT = 1;
	/** 服务评价 **/
	private static final int PRIVATE_ORDER_EVALUATE = 2;

	private ViewPager mVpPager;
	/**
	 * Runs the embedded list activities under ids equal to their simple class names, which getView
	 * and transferDataForAll both use to reach them.
	 */
	private LocalActivityManager mManage;
	private PrivateDoctorManagerPagerAdapter mAdapter;
	private List<View> mPagers = new ArrayList<View>();
	private ImageView mRbPhone;
	private ImageView mRbVisit;
	private ImageView mEveluate;
	private IndexViewHolder mLineHolder;
	private UserInfo userInfo;
	private DoctorsManagerPhoneResponseHandler mResponseHandler = new DoctorsManagerPhoneResponseHandler();
	/**
	 * Badges over the tabs: count_num1 shows payCount, count_num2 docCount and count_num3
	 * eveCount, each only when its count is above zero.
	 */
	private TextView count_num1,count_num2,count_num3;
	private String payCount,docCount,eveCount;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_doctor_manager_layout);
		// Single mode, so only one embedded activity is held in the resumed state at a time; it
		// must exist before loadDataAndShowUi starts the pages.
		mManage = new LocalActivityManager(this, true);
		mManage.dispatchCreate(savedInstanceState);
		mApplication.addAct(this);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(MyOrderActivity.this, this.getString(R.string.private_doctor_manager_title_info), TitleBarManager.DISPLAY_MODE.left);
		mRbPhone = (ImageView) findViewById(R.id.rb_private_doctor_manager_phone);
		mRbVisit = (ImageView) findViewById(R.id.rb_private_doctor_manager_visit);
		mEveluate = (ImageView) findViewById(R.id.rb_private_doctor_manager_evaluate);
		mVpPager = (ViewPager) findViewById(R.id.vp_private_doctor_manager_pager);
		count_num1=(TextView) findViewById(R.id.count_num1);
		count_num2=(TextView) findViewById(R.id.count_num2);
		count_num3=(TextView) findViewById(R.id.count_num3);
	}

	@Override
	public void loadDataAndShowUi() {
		userInfo=mApplication.getUserInfo();
		mRbPhone.setSelected(true);
		// Tab line sized for three tabs, placed on the first one.
		mLineHolder = new IndexViewHolder(this, 3);
		mLineHolder.setTabIndex(PRIVATE_DOCTOR_MANAGER_GROUP_PHONE);
		// The order of these adds fixes the page indices: wait-pay at 0, then the other two lists
		// at 1 and 2.
		mPagers.add(getView(MyOrderWaitPayActivity.class.getSimpleName(), new Intent(context, MyOrderWaitPayActivity.class)));
		mPagers.add(getView(MyOrderWaitActivity2.class.getSimpleName(), new Intent(context, MyOrderWaitActivity2.class)));
		mPagers.add(getView(MyOrderWaitActivity3.class.getSimpleName(), new Intent(context, MyOrderWaitActivity3.class)));
		mAdapter = new PrivateDoctorManagerPagerAdapter(mPagers);
		mVpPager.setOffscreenPageLimit(0);
		mVpPager.setAdapter(mAdapter);
		mVpPager.setCurrentItem(PRIVATE_DOCTOR_MANAGER_GROUP_PHONE);		
		mPagers.set(PRIVATE_DOCTOR_MANAGER_GROUP_PHONE, getView(MyOrderWaitPayActivity.class.getSimpleName(), new Intent(context, MyOrderWaitPayActivity.class)));
		// User type 1 sends the phone from InterfaceManager and any other type sends the email
		// value, both as the phone parameter with status 1; the reply only feeds the badge counts.
		if(userInfo.getUserType()==1){
			mClient.get(String.format("http://203.0.113.10:8084/aglie-app/crm/server/order/listPhone?phone=%s&status=%s", InterfaceManager.getUserPhone(),"1"), mResponseHandler);
		}else{
			mClient.get(String.format("http://203.0.113.10:8084/aglie-app/crm/server/order/listPhone?phone=%s&status=%s", userInfo.getEmail(),"1"), mResponseHandler);
		}
	}
	
	/**
	 * Asks each embedded list to request its orders again; each cast relies on the id having been
	 * started with the matching class in loadDataAndShowUi.
	 */
	private void transferDataForAll() {
		((MyOrderWaitPayActivity) mManage.getActivity(MyOrderWaitPayActivity.class.getSimpleName())).transferDataForAll();
		((MyOrderWaitActivity2) mManage.getActivity(MyOrderWaitActivity2.class.getSimpleName())).transferDataForAll();
		((MyOrderWaitActivity3) mManage.getActivity(MyOrderWaitActivity3.class.getSimpleName())).transferDataForAll();
	}

	@Override
	public void registerListener() {
		mVpPager.setOnPageChangeListener(new PrivateDoctorManagerPageChangeListener());
		mRbPhone.setOnClickListener(MyOrderActivity.this);
		mRbVisit.setOnClickListener(MyOrderActivity.this);
		mEveluate.setOnClickListener(MyOrderActivity.this);
	}

	/**
	 * Marks exactly one of the three tab images selected; an index outside 0 to 2 leaves the
	 * selection as it was.
	 */
	private void changeButtonTextColor(int position) {
		switch (position) {
		case PRIVATE_DOCTOR_MANAGER_GROUP_PHONE:
			mRbPhone.setSelected(true);
			mRbVisit.setSelected(false);
			mEveluate.setSelected(false);
			break;
		case PRIVATE_DOCTOR_MANAGER_GROUP_VISIT:
			mRbPhone.setSelected(false);
			mRbVisit.setSelected(true);
			mEveluate.setSelected(false);
			break;
		case PRIVATE_ORDER_EVALUATE:
			mRbPhone.setSelected(false);
			mRbVisit.setSelected(false);
			mEveluate.setSelected(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the activity under id through the embedded manager and returns its whole window view,
	 * which is what a pager page shows.
	 */
	private View getView(String id, Intent intent) {
		return mManage.startActivity(id, intent).getDecorView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs after onCreate has started all three page activities, so each one can be found for
		// the reload.
		transferDataForAll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab click moves the tab line, the pager and the selection together; when the page
		// really changes, the pager also calls onPageSelected, which repeats the line and
		// selection updates.
		switch (v.getId()) {
		case R.id.rb_private_doctor_manager_phone:
			mLineHolder.setTabIndex(PRIVATE_DOCTOR_MANAGER_GROUP_PHONE);
			mVpPager.setCurrentItem(PRIVATE_DOCTOR_MANAGER_GROUP_PHONE);
			changeButtonTextColor(PRIVATE_DOCTOR_MANAGER_GROUP_PHONE);
			break;
		case R.id.rb_private_doctor_manager_visit:
			mLineHolder.setTabIndex(PRIVATE_DOCTOR_MANAGER_GROUP_VISIT);
			mVpPager.setCurrentItem(PRIVATE_DOCTOR_MANAGER_GROUP_VISIT);
			changeButtonTextColor(PRIVATE_DOCTOR_MANAGER_GROUP_VISIT);
			break;
		case R.id.rb_private_doctor_manager_evaluate:
			mLineHolder.setTabIndex(PRIVATE_ORDER_EVALUATE);
			mVpPager.setCurrentItem(PRIVATE_ORDER_EVALUATE);
			changeButtonTextColor(PRIVATE_ORDER_EVALUATE);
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
		public void onPageSelected(int index) {
			// Resumes the manager's current activity, then starts the selected page's activity
			// again under its id and stores its view back in mPagers.
			mManage.dispatchResume();
			mLineHolder.setTabIndex(index);
			switch (index) {
			case PRIVATE_DOCTOR_MANAGER_GROUP_PHONE:
				mPagers.set(PRIVATE_DOCTOR_MANAGER_GROUP_PHONE, getView(MyOrderWaitPayActivity.class.getSimpleName(), new Intent(context, MyOrderWaitPayActivity.class)));
				break;
			case PRIVATE_DOCTOR_MANAGER_GROUP_VISIT:
				mPagers.set(PRIVATE_DOCTOR_MANAGER_GROUP_VISIT, getView(MyOrderWaitActivity2.class.getSimpleName(), new Intent(context, MyOrderWaitActivity2.class)));
				break;
			case PRIVATE_ORDER_EVALUATE:
				mPagers.set(PRIVATE_ORDER_EVALUATE, getView(MyOrderWaitActivity3.class.getSimpleName(), new Intent(context, MyOrderWaitActivity3.class)));
				break;
			default:
				break;
			}
			changeButtonTextColor(index);
		}
	}

	/**
	 * Supplies the strip the IndexViewHolder moves, measured against the screen width from
	 * getTabTotalWidth.
	 */
	@Override
	public View getTabLineView() {
		return findViewById(R.id.ll_private_doctor_manager_navigation_line_layout);
	}

	@Override
	public int getTabTotalWidth() {
		return mApplication.getWinInofs().getWidth();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes whether the host is finishing, so the embedded activities are torn down in the
		// same way.
		mManage.dispatchDestroy(isFinishing());
	}

	/** 获取各类订单数量 **/
	private final class DoctorsManagerPhoneResponseHandler extends TextHttpResponseHandler {
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Logger.i("OrderLog", "出错哦");
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			try {
				JSONObject jobject=new JSONObject(responseString);
				docCount = jobject.getString("docCount");
				payCount = jobject.getString("payCount");
				eveCount = jobject.getString("evaCount");

			if (docCount!=null) {
				if (Integer.parseInt(docCount)>0) {
					count_num2.setText(docCount);
					count_num2.setVisibility(View.VISIBLE);
				}
				if (Integer.parseInt(payCount)>0) {
					count_num1.setText(payCount);
					count_num1.setVisibility(View.VISIBLE);
				}
				if (Integer.parseInt(eveCount)>0) {
					count_num3.setText(eveCount);
					count_num3.setVisibility(View.VISIBLE);
				}

			}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
			
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}
	

}
