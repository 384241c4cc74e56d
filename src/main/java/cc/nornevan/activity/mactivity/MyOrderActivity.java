/*
 * Builds the "my orders" screen: four order fragments in a ViewPager, a row of four tab labels, a
 * sliding indicator a quarter of the screen wide, and count badges fetched from the server.
 * Tapping a label moves the pager, and page changes recolor the labels and move the indicator, so
 * labels and pages stay matched by index. The counts load once in findViews and again whenever a
 * "MyOrderDelete" broadcast arrives; the receiver is registered in processLogic and unregistered
 * in onDestroy.
 */
package cc.nornevan.activity.mactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.madapter.DoctorDetialFragmentAdapter;
import cc.nornevan.activity.mbean.UserInfo;
import cc.nornevan.activity.mfragment.MyOrderDetialFrag1;
import cc.nornevan.activity.mfragment.MyOrderDetialFrag2;
import cc.nornevan.activity.mfragment.MyOrderDetialFrag3;
import cc.nornevan.activity.mfragment.MyOrderDetialFrag4;
import cc.nornevan.activity.mutils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyOrderActivity extends BaseActivity {

	@ViewInject(R.id.rb_private_doctor_manager_evaluate)
	private TextView mEveluate;

	@ViewInject(R.id.rb_private_doctor_manager_phone)
	private TextView mRbPhone;

	@ViewInject(R.id.rb_private_doctor_manager_visit)
	private TextView mRbVisit;

	@ViewInject(R.id.aleady_play)
	private TextView aleady_play;

	@ViewInject(R.id.id_tab_line_iv)
	private ImageView mTabLineIv;

	@ViewInject(R.id.vp_private_doctor_manager_pager)
	private ViewPager viewPager;

	@ViewInject(R.id.count_num1)
	private TextView count_num1;

	@ViewInject(R.id.count_num2)
	private TextView count_num2;

	@ViewInject(R.id.count_num3)
	private TextView count_num3;

	private MyOrderDetialFrag1 orderFrag1;
	private MyOrderDetialFrag2 orderFrag2;
	private MyOrderDetialFrag3 orderFrag3;

	private MyOrderDetialFrag4 orderFrag4;
	/**
	 * Page order follows insertion order in findViews, so index 0 holds MyOrderDetialFrag4 and
	 * indexes 1–3 hold fragments 1–3.
	 */
	private List<Fragment> mPagers = new ArrayList<Fragment>();
	private DoctorDetialFragmentAdapter mAdapter;
	/**
	 * Updated by onPageSelected and not read anywhere in this class.
	 */
	private int currentIndex;
	private int screenWidth;

	public static final int ORDER1 = 0;

	public static final int ORDER2 = 1;

	public static final int ORDER3 = 2;

	public static final int ORDER4 = 3;

	private UserInfo userInfo;

	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	public int getResLayoutId() {

		return R.layout.activity_my_order;
	}

	@Override
	public boolean isShowBar() {

		return false;
	}

	@Override
	protected void findViews() {

		userInfo = UserUtils.getUserInfo();
		mApplication.addAct(this);
		dealBack2(this, "我的订单");
		initTabLineWidth();
		orderFrag4 = new MyOrderDetialFrag4();
		orderFrag1 = new MyOrderDetialFrag1();
		orderFrag2 = new MyOrderDetialFrag2();
		orderFrag3 = new MyOrderDetialFrag3();

		// Fragment 4 is added first so it pairs with the aleady_play label, which onClick and
		// onPageSelected map to page 0.
		mPagers.add(orderFrag4);
		
		mPagers.add(orderFrag1);
		mPagers.add(orderFrag2);
		mPagers.add(orderFrag3);
		mAdapter = new DoctorDetialFragmentAdapter(getSupportFragmentManager(), mPagers);
		viewPager.setAdapter(mAdapter);
		viewPager.setCurrentItem(0);
		// Highlights page 0's label to match the initial page, since onPageSelected is not called
		// for the starting item.
		aleady_play.setTextColor(getResources().getColor(R.color.color_dc74e8));
		mRbPhone.setTextColor(getResources().getColor(R.color.color_565656));
		mRbVisit.setTextColor(getResources().getColor(R.color.color_565656));
		mEveluate.setTextColor(getResources().getColor(R.color.color_565656));
		viewPager.setOnPageChangeListener(new DetailsPageChangeListener());
		getOrderNum();
	}

	/**
	 * 初始化 滚动条
	 * 
	 */
	private void initTabLineWidth() {

		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		// One quarter of the screen per tab; on a 1080-pixel screen the indicator is 270 pixels
		// wide.
		lp.width = screenWidth / 4;
		mTabLineIv.setLayoutParams(lp);
	}

	/**
	 * 清除R中选中的颜色
	 * 
	 */
	private void resetTextView() {

		aleady_play.setTextColor(getResources().getColor(R.color.color_565656));
		mRbVisit.setTextColor(getResources().getColor(R.color.color_565656));
		mRbPhone.setTextColor(getResources().getColor(R.color.color_565656));
		mEveluate.setTextColor(getResources().getColor(R.color.color_565656));
	}

	/**
	 * Kept as fields so a later JSON failure leaves the previous values in place.
	 */
	private String docCount, payCount, eveCount;

	private void getOrderNum() {

		RequestParams params = new RequestParams("http://www.clinic-home.example/aglie-appsd/crm/server/order/listPhone?");
		params.addQueryStringParameter("phone", userInfo.getPhone());
		// Fixed status filter sent with the user's phone number.
		params.addQueryStringParameter("status", "1");
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {

				try {
					JSONObject jobject = new JSONObject(result);
					docCount = jobject.getString("docCount");
					payCount = jobject.getString("payCount");
					eveCount = jobject.getString("evaCount");

				} catch (JSONException e1) {
					e1.printStackTrace();
					// On a parse failure the badges are left unchanged.
					return;
				}

				// Only docCount is null-checked; all three strings are then parsed as integers.
				// The counts go to the badges as docCount to count_num2, payCount to count_num1
				// and evaCount to count_num3, and a badge is shown only when its count is above
				// zero.
				if (docCount != null) {
					if (Integer.parseInt(docCount) > 0) {
						count_num2.setText(docCount);
						count_num2.setVisibility(View.VISIBLE);
					} else {
						count_num2.setVisibility(View.GONE);
					}
					if (Integer.parseInt(payCount) > 0) {
						count_num1.setText(payCount);
						count_num1.setVisibility(View.VISIBLE);
					} else {
						count_num1.setVisibility(View.GONE);
					}
					if (Integer.parseInt(eveCount) > 0) {
						count_num3.setText(eveCount);
						count_num3.setVisibility(View.VISIBLE);
					} else {
						count_num3.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				showToast(R.string.request_timeout);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * ViewPager 页面切换监听
	 * 
	 */
	private final class DetailsPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		// 页面滑动时移动指示条
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
			// A zero offset is skipped, so at rest the margin keeps the value from the last scroll
			// step.
			if (null == lp || positionOffset == 0) {
				return;
			}

			// The left edge follows fractional pages; for position 1, offset 0.5 and width 270 the
			// margin is (1 + 0.5) * 270 = 405 pixels.
			lp.leftMargin = (int) ((position + positionOffset) * lp.width);
			mTabLineIv.setLayoutParams(lp);
		}

		@Override
		public void onPageSelected(int position) {

			// Resets every label before highlighting the selected one, so only one label is
			// colored at a time.
			resetTextView();
			switch (position) {
				case 0:
					// Selects the page that is already current, so no other page is selected.
					viewPager.setCurrentItem(0);
					aleady_play.setTextColor(getResources().getColor(R.color.color_dc74e8));
					break;

				case 1:
					viewPager.setCurrentItem(1);
					mRbPhone.setTextColor(getResources().getColor(R.color.color_dc74e8));
					break;

				case 2:
					viewPager.setCurrentItem(2);
					mRbVisit.setTextColor(getResources().getColor(R.color.color_dc74e8));
					break;

				case 3:
					viewPager.setCurrentItem(3);
					mEveluate.setTextColor(getResources().getColor(R.color.color_dc74e8));
					break;

				default:
					break;
			}

			currentIndex = position;
		}
	}

	@Override
	protected void setListener() {

		aleady_play.setOnClickListener(this);
		mRbPhone.setOnClickListener(this);
		mRbVisit.setOnClickListener(this);
		mEveluate.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {

		IntentFilter filter = new IntentFilter("MyOrderDelete");
		// Registered here and unregistered in onDestroy, so every deletion broadcast while the
		// activity lives refreshes the badge counts.
		registerReceiver(broadreceiver, filter);
	}

	BroadcastReceiver broadreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			getOrderNum();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (broadreceiver != null)
			unregisterReceiver(broadreceiver);

	}

	@Override
	public void onClick(View v) {

		// Label ids map to pages 0–3 in the same order as onPageSelected; the label changes color
		// only when onPageSelected fires.
		switch (v.getId()) {

			case R.id.aleady_play:
				viewPager.setCurrentItem(0);
				break;

			case R.id.rb_private_doctor_manager_phone:
				viewPager.setCurrentItem(1);
				break;

			case R.id.rb_private_doctor_manager_visit:
				viewPager.setCurrentItem(2);
				break;

			case R.id.rb_private_doctor_manager_evaluate:
				viewPager.setCurrentItem(3);
				break;

			default:
				break;
		}

	}

	private void changeFragment(BaseFragment fragment) {

		// Passes the ViewPager's id as the container, with currentFrag as the fragment being
		// replaced.
		switchFragment(R.id.vp_private_doctor_manager_pager, currentFrag, fragment);
	}

}
