/*
 * Runs the app's main screen: a bottom bar of four items swaps fragments into one content
 * container, under a header with a logo, a title, a search icon and a notification badge. Startup
 * calls initView, loadDataAndShowUi and registerListener in that order, because each later step
 * uses views or fragments the earlier one created. Intents delivered to the running activity copy
 * doctor or appointment details into the shared data Bundle, then show the order-doctor fragment.
 * Broadcasts update the badge or reopen the XMPP connection, whose success callback logs in and
 * restarts the message service, and back presses go through a two-step exit.
 */
package cc.nornevan.activity.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.SelectDepDoctorInfo;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.engine.UserMenuEngine;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.interfac.PreferencesConstant;
import cc.nornevan.activity.manager.AcacheManager;
import cc.nornevan.activity.manager.XMPPConnectionManager;
import cc.nornevan.activity.manager.XMPPServiceManager;
import cc.nornevan.activity.service.ReceiveImMsgService;
import cc.nornevan.activity.tools.ACache;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.ui.base.MingYiFragmentActivity;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.ui.center.PersonalDataActivity;
import cc.nornevan.activity.ui.fragment.CircleFragmentActivity;
import cc.nornevan.activity.ui.fragment.OrderDoctorFragmentActivity;
import cc.nornevan.activity.ui.fragment.SetFragmentActivity;
import cc.nornevan.activity.ui.fragment.SpecialFragmentActivity;
import cc.nornevan.activity.framework.utils.Bimp;
import cc.nornevan.activity.widget.CustomViewForMainBottomViewItem;

import cn.jpush.android.api.JPushInterface;

import com.susie.susiejar.interfac.TrilogyInterface;
import com.susie.susiejar.manager.FragmentManager;
import com.susie.susiejar.tools.ApplicationTools;
import com.susie.susiejar.tools.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

@SuppressLint("Recycle")
public class MainFragmentActivity extends MingYiFragmentActivity implements
		TrilogyInterface, Constants, PreferencesConstant {
	private Context context = this;
	private MyBroadCastReceiver receiver;
	/**
	 * These four instances are created once in initView and reused by every tab transaction on
	 * mFragmentManager2; they are separate objects from those placed in the mFragment map.
	 */
	private CircleFragmentActivity mCircleFragment;
	private SpecialFragmentActivity mSpecialFragment;
	private OrderDoctorFragmentActivity mFamousDoctor;
	private SetFragmentActivity mSetFragment;

	/**
	 * Library manager built from the mFragment map; it targets the same container as
	 * mFragmentManager2, but only the special tab and startup drive it.
	 */
	private FragmentManager mFragmentManager;
	/**
	 * Static, so the value outlives this instance; loadDataAndShowUi passes the current value to
	 * the manager before resetting it to "SpecialFragment".
	 */
	public static String current_fragment_key = "SpecialFragment";
	private Map<String, Fragment> mFragment = null;
	private UserMenuEngine mMenuEngine;

	private CustomViewForMainBottomViewItem mItemSpecial;
	private CustomViewForMainBottomViewItem mItemCircle;
	private CustomViewForMainBottomViewItem mItemList;
	private CustomViewForMainBottomViewItem mItemSet;
	public ImageView mIvMenu;
	public ImageView mLogo;
	public TextView mTitle;
	private UserInfo mUserInfo;

	private android.support.v4.app.FragmentManager mFragmentManager2;

	private ImageView mIvSearch;

	private TextView mTvNotifyNumber;
	private int isShow;

	private String name;

	private String priceString;
	private String hospitalName;
	private String deparName;
	private String doctorId;
	private String departmentId;
	private String hospitalId;

	private SelectDepDoctorInfo doctInfo;

	/**
	 * The value 110 selects the serializable doctor-info path in onNewIntent; any other value
	 * takes the string-field path.
	 */
	private int isShowTag;

	/**
	 * Both switchFragment methods write into this one Bundle, so keys accumulate: after
	 * switchFragment2, the "TEXT" and "name" keys from an earlier switchFragment are still present
	 * unless overwritten.
	 */
	Bundle data=new Bundle();
	
	public Bundle getData() {
		return data;
	}

	/**
	 * Replaces the Bundle that later switchFragment calls fill and getData returns.
	 */
	public void setData(Bundle data) {
		this.data = data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both window tweaks run before super.onCreate and setContentView.
		ApplicationTools.hideTitle(this);
		ApplicationTools.screenPortrait(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment_layout);
		// Allows the update check on any network, not only Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(context);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {

		// All tab and intent-driven transactions go through this support manager.
		this.mFragmentManager2 = getSupportFragmentManager();
		// The null checks mean each fragment is built at most once per activity instance.
		if (this.mFamousDoctor == null) {
			this.mFamousDoctor = new OrderDoctorFragmentActivity();
		}

		if (this.mSpecialFragment == null) {
			this.mSpecialFragment = new SpecialFragmentActivity();
		}

		if (this.mSetFragment == null) {
			this.mSetFragment = new SetFragmentActivity(this);
		}

		if (mCircleFragment == null) {
			this.mCircleFragment = new CircleFragmentActivity();
		}
		this.mIvSearch = (ImageView) findViewById(R.id.iv_main_fragment_search);
		this.mLogo = (ImageView) findViewById(R.id.main_back);
		this.mTitle = (TextView) findViewById(R.id.main_top_title);
		this.mTvNotifyNumber = (TextView) findViewById(R.id.tv_notify_number);
		this.mItemSpecial = (CustomViewForMainBottomViewItem) findViewById(R.id.main_bottom_special);
		this.mItemCircle = (CustomViewForMainBottomViewItem) findViewById(R.id.main_bottom_circle);
		this.mItemList = (CustomViewForMainBottomViewItem) findViewById(R.id.main_bottom_list);
		this.mItemSet = (CustomViewForMainBottomViewItem) findViewById(R.id.main_bottom_set);
		this.mIvMenu = (ImageView) findViewById(R.id.iv_main_fragment_user_menu);
		// The menu engine is also the marker onStart and onDestroy test before opening the
		// connection or cleaning up.
		mMenuEngine = new UserMenuEngine(this);
		mIvMenu.setOnClickListener(mMenuEngine);
	}

	/**
	 * Copies the seven string fields and isShow into data, then swaps in mFamousDoctor.
	 * commitAllowingStateLoss avoids the exception a plain commit throws if state was already
	 * saved, which can be the case when onNewIntent runs.
	 */
	private void switchFragment() {
		FragmentTransaction fragmentTransaction = mFragmentManager2
				.beginTransaction();
		// The price is stored under "TEXT", not "price".
		data.putString("TEXT", priceString);
		data.putString("name", name);
		data.putString("hospitalName", hospitalName);
		data.putString("deparName", deparName);
		data.putString("doctorId", doctorId);
		data.putString("departmentId", departmentId);
		data.putString("hospitalId", hospitalId);
		data.putInt("isShow", isShow);
		setData(data);
		
		fragmentTransaction.replace(R.id.fl_main_fragment_content,
				mFamousDoctor);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		
		isShow=intent.getIntExtra("isShow", 0);
		// An intent with no "isShowTag" yields 11 and takes the else branch, where a missing
		// "price" overwrites all seven fields with null but shows no fragment.
		isShowTag = intent.getIntExtra("isShowTag", 11);
		if(isShowTag==110){
			doctInfo = (SelectDepDoctorInfo) intent
					.getSerializableExtra("doctorInfo");
			// Returning here also skips super.onNewIntent for this intent.
			if (doctInfo == null) {
				return;
			}
			switchFragment2();
		}else {
			priceString = intent.getStringExtra("price");
			name = intent.getStringExtra("name");
			hospitalName = intent.getStringExtra("hospitalName");
			deparName = intent.getStringExtra("deparName");
			doctorId = intent.getStringExtra("doctorId");
			departmentId = intent.getStringExtra("departmentId");
			hospitalId = intent.getStringExtra("hospitalId");
			// Only a non-null price triggers the fragment swap.
			if (priceString != null) {
				switchFragment();
			}
		}
		super.onNewIntent(intent);
	}
	/**
	 * Adds only doctorInfo and isShow; string keys from earlier calls stay in the Bundle.
	 */
	private void switchFragment2() {
		FragmentTransaction fragmentTransaction = mFragmentManager2
				.beginTransaction();
		data.putSerializable("doctorInfo", doctInfo);
		data.putInt("isShow", isShow);
		setData(data);
		fragmentTransaction.replace(R.id.fl_main_fragment_content,
				mFamousDoctor);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commitAllowingStateLoss();
	}
	@Override
	public void loadDataAndShowUi() {
		// These are fresh instances, so getCutFragment in onResumeFragments returns a map
		// instance, never one of the tab fields.
		mFragment = new HashMap<String, Fragment>();
		mFragment.put("SpecialFragment", new SpecialFragmentActivity());
		mFragment.put("CircleFragment", new CircleFragmentActivity());
		mFragment.put("SetFragment", new SetFragmentActivity(this));
		mFragment.put("ListFragment", new OrderDoctorFragmentActivity());

		// The constructor gets whatever current_fragment_key holds at this moment, which may be a
		// value left by another instance, before the next line resets it.
		mFragmentManager = new FragmentManager(this, mFragment,
				current_fragment_key, R.id.fl_main_fragment_content);
		current_fragment_key = "SpecialFragment";
		mFragmentManager.changeFragment(current_fragment_key);
		this.mItemSpecial.setSelect(true);
		// Replaces the settings fragment created in initView with another new instance.
		this.mSetFragment = new SetFragmentActivity(this);
		mIvSearch.setVisibility(View.GONE);
		// Zero is not the hide sentinel, so this reads the cached counters and shows any stored
		// unread total at startup.
		changeNotifyNumber(this, 0);
	}

	@Override
	public void registerListener() {
		this.mItemSpecial.setOnClickListener(new MainFragmentCheckedChangeListener());
		this.mItemCircle.setOnClickListener(new MainFragmentCheckedChangeListener());
		this.mItemList.setOnClickListener(new MainFragmentCheckedChangeListener());
		this.mItemSet.setOnClickListener(new MainFragmentCheckedChangeListener());

		// The singleton reports to this listener when onStart calls openConnection.
		XMPPConnectionManager.getInstance()
				.setOnXmppConnectionStatusListener(
						new MainFragmentXmppConnectionStatusListener());
		registerBroadCastReceiver();
		mApplication.resetUserInfo();

	}

	/**
	 * Each tab resets the header and selection marks, removes the other three fragments and
	 * replaces the content; the list tab first requires login.
	 */
	private final class MainFragmentCheckedChangeListener implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_bottom_special:
				mLogo.setClickable(false);
				mLogo.setVisibility(View.VISIBLE);
				mTitle.setVisibility(View.GONE);
				mItemSpecial.setSelect(true);
				mItemCircle.setSelect(false);
				mItemList.setSelect(false);
				mItemSet.setSelect(false);
				FragmentTransaction fragmentTransaction = mFragmentManager2
						.beginTransaction();
				
				// Removing the other fragments before replace keeps only one of these instances
				// attached to the container.
				fragmentTransaction.remove(mFamousDoctor);
				fragmentTransaction.remove(mSetFragment);
				fragmentTransaction.remove(mCircleFragment);
				
				fragmentTransaction.replace(R.id.fl_main_fragment_content,
						mSpecialFragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commitAllowingStateLoss();
				// Only this tab updates the static key and the library manager; the other tabs
				// leave both untouched.
				MainFragmentActivity.current_fragment_key = "SpecialFragment";
				mFragmentManager
						.changeFragment(MainFragmentActivity.current_fragment_key);
				clearGridList();
				break;
			case R.id.main_bottom_set:
				clearGridList();
				mLogo.setClickable(false);
				mLogo.setVisibility(View.VISIBLE);
				mTitle.setVisibility(View.GONE);
				mItemSpecial.setSelect(false);
				mItemCircle.setSelect(false);
				mItemList.setSelect(false);
				mItemSet.setSelect(true);
				FragmentTransaction fragmentTransaction3 = mFragmentManager2
						.beginTransaction();
				fragmentTransaction3.remove(mCircleFragment);
				fragmentTransaction3.remove(mFamousDoctor);
				fragmentTransaction3.remove(mSpecialFragment);
				
				fragmentTransaction3.replace(R.id.fl_main_fragment_content, mSetFragment);
				fragmentTransaction3.addToBackStack(null);
				fragmentTransaction3.commitAllowingStateLoss();
				break;
			case R.id.main_bottom_circle:
				clearGridList();
				mLogo.setClickable(false);
				mLogo.setVisibility(View.VISIBLE);
				mTitle.setVisibility(View.GONE);
				mItemSpecial.setSelect(false);
				mItemCircle.setSelect(true);
				mItemList.setSelect(false);
				mItemSet.setSelect(false);
				FragmentTransaction fragmentTransaction1=mFragmentManager2.beginTransaction();
				
				fragmentTransaction1.remove(mFamousDoctor);
				fragmentTransaction1.remove(mSetFragment);
				fragmentTransaction1.remove(mSpecialFragment);
				
				fragmentTransaction1.replace(R.id.fl_main_fragment_content, mCircleFragment);
				fragmentTransaction1.addToBackStack(null);
				fragmentTransaction1.commitAllowingStateLoss();
				break;
			case R.id.main_bottom_list:
				clearGridList();
				// When not logged in, "112" is cached under login_result_code and registration
				// starts with request code 112; a result code of 112 in onActivityResult then
				// opens the list tab.
				if(!isLogin()){
					ACache.get(context).put("login_result_code",
							112+"");
					startActivityForResult(new Intent(MainFragmentActivity.this,
							PatientRegisterActivity.class),112);	
				}else{
					ToListFragment();
				}
				break;
			}
		}
	}

	private final class MainFragmentXmppConnectionStatusListener implements
			XMPPConnectionManager.OnXmppConnectionStatusListener {
		@Override
		public void onConnected(XMPPConnection connection) {
		}

		@Override
		public void onFailure(XMPPException failure) {
			Logger.e("Susie", failure.toString());
		}

		@Override
		public void onSucceed(XMPPConnection connection) {
			// The connection is stored on the application before login so other components can
			// reach it.
			mApplication.setmConnection(connection);
			mUserInfo = mApplication.getUserInfo();
			Logger.e("Susie", "连接咯");
			// Login happens only when user info exists, using the user id as the account name.
			if (mUserInfo != null) {
				XMPPServiceManager.getInstance().login(
						connection,
						String.valueOf(mUserInfo.getId()), "<xmpp_password>");
				// The service is stopped, then started again only if the running check reports it
				// absent.
				stopService(new Intent(context, ReceiveImMsgService.class));
				if (!MingYiTools.isServiceRunning(context,
						ReceiveImMsgService.class.getName())) {
					startService(new Intent(context, ReceiveImMsgService.class));
				}
			}

		}

		@Override
		public void onClose() {
			Logger.e("Susie", "关闭咯");
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();

		// The catch covers any exception, including a null mFragmentManager after exit() cleared
		// it, and only prints it.
		try {
			// Reload the doctor list when the login state no longer matches its token
			if (mFragmentManager.getCutFragment().getClass() == OrderDoctorFragmentActivity.class) {
				final OrderDoctorFragmentActivity famous = (OrderDoctorFragmentActivity) mFragmentManager
						.getCutFragment();
				// Example: a token of null or "" while logged in reloads, a non-empty token while
				// logged out reloads, and the two matching states do nothing.
				if (famous.token == null || famous.token.equals("")) {
					if (isLogin()) {

						famous.loadDataAndShowUi();
					}
				} else {
					if (!isLogin()) {
						famous.loadDataAndShowUi();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Registers two receivers, one for badge updates and one that reopens the XMPP connection,
	 * keeping each in a field.
	 */
	private void registerBroadCastReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				"mainfragment_notify_tv_number");
		receiver = new MyBroadCastReceiver();
		registerReceiver(receiver, intentFilter);

		IntentFilter filter = new IntentFilter("open_xmpp_connection");
		openXmppReceiver = new MyBroadCastReceiverForOpenXmpp();
		registerReceiver(openXmppReceiver, filter);
	}

	private MyBroadCastReceiverForOpenXmpp openXmppReceiver;

	private class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The count carried in the broadcast only matters when it equals -10000; any other
			// value just makes the badge recompute from the cache.
			int number = intent.getIntExtra("number", 0);
			changeNotifyNumber(context, number);
		}
	}

	private class MyBroadCastReceiverForOpenXmpp extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			XMPPConnectionManager.getInstance().reopenConnection();
		}
	}

	/**
	 * With -10000 the badge hides; otherwise it sums two cached counters, each defaulting to 0.
	 * Example: 60 + 45 = 105 shows "99+", 3 + 0 shows "3", and 0 hides the badge.
	 */
	public void changeNotifyNumber(Context context, int number) {
		if (number == -10000) {
			mTvNotifyNumber.setVisibility(View.GONE);
			mTvNotifyNumber.setText("");
		} else {
			// getInstance is called with the context and its result discarded before each static
			// counter read.
			AcacheManager.getInstance(context);
			int number0 = AcacheManager.getNotifyNumber(
					"consult_notify_number_tag", 0);
			AcacheManager.getInstance(context);
			int number1 = AcacheManager.getNotifyNumber("mytopic_notify_number",
					0);
			int totalNumber = number0 + number1;
			if (totalNumber > 0) {
				mTvNotifyNumber.setVisibility(View.VISIBLE);
				if (totalNumber > 99) {
					mTvNotifyNumber.setText("99+");
				} else {
					mTvNotifyNumber.setText(totalNumber + "");
				}
			} else {
				mTvNotifyNumber.setVisibility(View.GONE);
				mTvNotifyNumber.setText("");
			}
		}
	}

	/**
	 * Reached from the list tab when logged in, or from result code 112. The header shows a title
	 * in place of the logo.
	 */
	private void ToListFragment() {
		

		mIvSearch.setVisibility(View.GONE);
		mLogo.setVisibility(View.GONE);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText("预约专家");
		mItemSpecial.setSelect(false);
		mItemCircle.setSelect(false);
		mItemList.setSelect(true);
		mItemSet.setSelect(false);
		FragmentTransaction fragmentTransaction2 = mFragmentManager2
				.beginTransaction();
		fragmentTransaction2.remove(mCircleFragment);
		fragmentTransaction2.remove(mSetFragment);
		fragmentTransaction2.remove(mSpecialFragment);
		
		fragmentTransaction2.replace(R.id.fl_main_fragment_content, mFamousDoctor);
		fragmentTransaction2.addToBackStack(null);
		fragmentTransaction2.commitAllowingStateLoss();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mMenuEngine != null)
			XMPPConnectionManager.getInstance().openConnection();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMenuEngine != null) {
			mMenuEngine.onDestroy();
		}
	}

	private static final int DELAYED_CHANGE_EXIT_FLAG = 0;
	private boolean isExit;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key always goes to exit() and is never passed to super; other keys are.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DELAYED_CHANGE_EXIT_FLAG:

				isExit = false;
				break;
			default:
				break;
			}
		}
	};

	// A second back press within two seconds finishes the activity
	public void exit() {
		// Example: a press at 0 s sets the flag and posts the reset for 2000 ms; a second press at
		// 1.5 s finishes, while one at 2.5 s finds the flag cleared and shows the toast again.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessageDelayed(DELAYED_CHANGE_EXIT_FLAG, 2000);

		} else {
			// Empties and drops the fragment map and the library manager; the empty catch swallows
			// a failure such as an already null map.
			try {
				mFragment.remove("SpecialFragment");
				mFragment.remove("CircleFragment");
				mFragment.remove("ListFragment");
				mFragment.remove("SetFragment");
				mFragment = null;
				mFragmentManager = null;

			} catch (Exception e) {
			}
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 103) {
			Intent intent = new Intent(context, PersonalDataActivity.class);
			startActivity(intent);
		} else if (resultCode == 104) {
			Intent intent = new Intent(context,
					ExpertTreatmentConsultManagerActivity.class);
			startActivity(intent);
		} else if (resultCode == 105) {
			Intent intent = new Intent(context,
					CirlcleMyTopicFragmentActivity.class);
			startActivity(intent);
		} else if (resultCode == 106) {
			Intent intent = new Intent(context, MyOrderActivity.class);
			startActivity(intent);
		} else if (resultCode == 107) {
			Intent intent = new Intent(context, CollectManagerActivity.class);
			startActivity(intent);
		} else if (resultCode == 112) {
			ToListFragment();
		}
		// Runs for every result, so the cached login code never outlives one activity result.
		ACache.get(context).put("login_result_code", "");

	}

	@Override
	protected void onResume() {
		
		super.onResume();
		MobclickAgent.onResume(this);

		// JPush is initialised on every resume, before its onResume call.
		JPushInterface.init(this);

		JPushInterface.onResume(this);

		try {
			// The edit flags are set true only when logged in; nothing here sets them back to
			// false.
			if (isLogin()) {
				mApplication.isCaneEdit = true;
				mApplication.isCanEditForConSult = true;
				mApplication.isCanEditForMyTopic = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	/**
	 * Empties the static image selection held in Bimp and zeroes Bimp.max; called on every tab
	 * click, before or after the swap.
	 */
	public void clearGridList() {
		if (Bimp.tempSelectBitmap.size() != 0) {
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				Bimp.tempSelectBitmap.remove(i);
			}
		}
		// clear() leaves the list empty whatever the loop above removed.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
	}

}
