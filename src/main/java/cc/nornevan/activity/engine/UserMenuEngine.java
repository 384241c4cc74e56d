/*
 * Drives a drop-down user menu shown under the activity's title bar and keeps the badges on its
 * consult and topic entries in step with a cache and with broadcasts. The constructor runs
 * initView, loadDataAndShowUi and registerListener in that order: the first inflates and sizes the
 * list, the second creates the popup, registers three receivers and fills the entries from
 * UserMenuInfoEngine, and the third wires item clicks. Each item either opens its screen or, when
 * logged out, starts the registration screen for a result. onDestroy must run to unregister the
 * receivers.
 */
package cc.nornevan.activity.engine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.UserMenuAdapter;
import cc.nornevan.activity.bean.UserMenuInfo;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.interfac.PreferencesConstant;
import cc.nornevan.activity.manager.AcacheManager;
import cc.nornevan.activity.tools.ACache;
import cc.nornevan.activity.ui.CirlcleMyTopicFragmentActivity;
import cc.nornevan.activity.ui.CollectManagerActivity;
import cc.nornevan.activity.ui.ExpertTreatmentConsultManagerActivity;
import cc.nornevan.activity.ui.MyOrderActivity;
import cc.nornevan.activity.ui.base.MingYiApplication;
import cc.nornevan.activity.ui.center.ChangePwdActivity;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.ui.center.PersonalDataActivity;
import cc.nornevan.activity.ui.center.UserSettingActivity;

import com.susie.susiejar.bean.WinInfos;
import com.susie.susiejar.interfac.TrilogyInterface;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

public class UserMenuEngine implements View.OnClickListener, TrilogyInterface, PreferencesConstant, Constants {
	private Activity act;
	private RelativeLayout mTitleLayout;
	private LayoutInflater mInflater;
	private View mUserMenuView;
	private ListView mLvView;
	public PopupWindow mWindow;
	/**
	 * The one list the adapter displays; it is refilled in place with clear and addAll so the
	 * adapter keeps seeing it, and its indices must match the UserMenuInfoEngine position
	 * constants used for lookups.
	 */
	private List<UserMenuInfo> mInfos;
	private UserMenuAdapter mAdapter;
	private UserMenuInfoEngine mInfoEngine;
	private WinInfos mWinInfos;
	private AccountChangeReceiver mReceiver;
	private MyBroadcastReceiver myReceiver;
	private MyBrodcastReceiverForConsult myReceiverForConsult;
	
	/**
	 * Order matters: initView sets mWinInfos, mTitleLayout and mLvView, which the next two calls
	 * use, and mInfos must exist before loadDataAndShowUi adds to it.
	 */
	public UserMenuEngine(Activity act) {
		super();
		mInfos = new ArrayList<>();
		this.act = act;
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void onClick(View v) {
		showMenu();
	}
	
	public void showMenu() {
		if(!mWindow.isShowing()) {
			// Anchored below the title layout, shifted right by the width reported by mWinInfos,
			// with no vertical offset.
			mWindow.showAsDropDown(mTitleLayout, mWinInfos.getWidth(),0);
		} else {
			mWindow.dismiss();
		}
	}
	
	@Override
	public void initView() {
		mWinInfos = ((MingYiApplication)act.getApplication()).getWinInofs();
		mTitleLayout = (RelativeLayout) act.findViewById(R.id.rl_main_fragment_title_root_layout);
		mInflater = (LayoutInflater)act.getSystemService(act.LAYOUT_INFLATER_SERVICE);
		mUserMenuView = mInflater.inflate(R.layout.user_menu_layout, null);
		mLvView = (ListView) mUserMenuView.findViewById(R.id.lv_user_menu_view);
		
		// The list is made half the mWinInfos width plus 20 pixels wide, so a width of 1080 gives
		// 560; the height follows its content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((mWinInfos.getWidth() / 2)+20,LinearLayout.LayoutParams.WRAP_CONTENT);
		mLvView.setLayoutParams(params);
	}

	@Override
	public void loadDataAndShowUi() {
		createWindow();
		mInfoEngine = new UserMenuInfoEngine(act);
		// Entries are added into the existing list rather than replacing it, so the receivers and
		// the click handler read the same objects the adapter shows.
		mInfos.addAll(mInfoEngine.obtainInfos());
		mAdapter = new UserMenuAdapter(act, mInfos);
		mLvView.setAdapter(mAdapter);
		//加载角标
		changeNotifyNumberForMyTopic(act,0);
		// Passing 0 to both badge methods reloads the stored counts from the cache instead of
		// changing them.
		changeNotifyNumbersForConsult(act, 0);
	}

	private void createWindow() {
		mWindow = new PopupWindow(mUserMenuView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mWindow.setOutsideTouchable(false);
		mWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mWindow.update();
		// The three receivers are registered here on the activity and stay registered until
		// onDestroy; the two badge actions reuse the cache keys their counts are stored under.
		mReceiver = new AccountChangeReceiver();
		act.registerReceiver(mReceiver, new IntentFilter("AccountChange"));
		myReceiverForConsult = new MyBrodcastReceiverForConsult();
		IntentFilter filter = new IntentFilter("consult_notify_number_tag");
		act.registerReceiver(myReceiverForConsult, filter);
		myReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter("mytopic_notify_number");
		act.registerReceiver(myReceiver, intentFilter);
	}

	/**
	 * 监听
	 */
	@Override
	public void registerListener() {
		mLvView.setOnItemClickListener(new UserMenuItemClickListener());
	}
	/**
	 *  设置我的话题的通知数目
	 *  参数2：等于0时从缓存加载
	 *  清空时小于0
	 *  
	 */
	public void changeNotifyNumberForMyTopic(Context context,int number) {
		//清除
		if(number<0) {
			// A negative number clears the topic badge: the stored count becomes "0", the entry
			// hides its badge and the list is redrawn. The entry click passes -10 for this.
			AcacheManager.getInstance(context);
			AcacheManager.putNotifyNumber(context, "mytopic_notify_number", "0");
			UserMenuInfo info = mInfos.get(UserMenuInfoEngine.USER_MENU_INFO_TOPIC_POSITION);
			info.setMsg(false);
			info.setNumber("0");
			mAdapter.notifyDataSetChanged();
		} else {
			// Zero reloads from the cache: a stored count above 0, say 3, shows a badge reading
			// "3", and anything else hides it with empty text. A positive number changes nothing
			// and only redraws the list.
			if(number == 0) {
				AcacheManager.getInstance(context);
				int notify_number = AcacheManager.getNotifyNumber("mytopic_notify_number", 0);
				if (notify_number > 0) {
					UserMenuInfo info = mInfos.get(UserMenuInfoEngine.USER_MENU_INFO_TOPIC_POSITION);
					info.setMsg(true); 
					info.setNumber(notify_number+"");
				} else if (notify_number <= 0) {
					UserMenuInfo info = mInfos.get(UserMenuInfoEngine.USER_MENU_INFO_TOPIC_POSITION);
					info.setMsg(false);
					info.setNumber("");
				}
			}
			
			mAdapter.notifyDataSetChanged();
		}
		
		
	}

	private int getNotifyNumber(Context context) {
		ACache cache = ACache.get(context);
		int notify_number;
		try {
			notify_number = Integer.parseInt(cache.getAsString("mytopic_notify_number"));
		} catch(Exception e) {
			notify_number = 0;
			e.printStackTrace();
		}
		return notify_number;
	}
	
	/**
	 * Reads the consult count stored as text in the ACache. A missing or non-numeric value makes
	 * parseInt throw and yields 0, and a negative value is raised to 0, so "-2" gives 0 and "5"
	 * gives 5.
	 */
	private int getNotifyNumberForConsult(Context context) {
		ACache cache = ACache.get(context);
		int notify_number;
		try {
			notify_number = Integer.parseInt(cache.getAsString("consult_notify_number_tag"));
		} catch(Exception e) {
			notify_number = 0;
			e.printStackTrace();
		}
		if(notify_number <0) notify_number = 0;
		return notify_number;
	}

	/**
	 * The number selects the action: 0 reloads the badge from the cache, 1 marks a new message,
	 * and any other value, such as the -10 used on click, clears the stored count and hides the
	 * badge. The list is redrawn in every case.
	 */
	public void changeNotifyNumbersForConsult(Context context, int number) {
		ACache acache = ACache.get(context);
		//加载
		if(number ==0) {
			int notifyNumber = getNotifyNumberForConsult(context);
			if(notifyNumber >0) {
				UserMenuInfo info = mInfos.get(UserMenuInfoEngine.USER_MENU_INFO_CONSULT_POSITION);
				info.setMsg(true);
				info.setNumber(notifyNumber+"");
			} else {
				UserMenuInfo info = mInfos.get(UserMenuInfoEngine.USER_MENU_INFO_CONSULT_POSITION);
				info.setMsg(false);
				info.setNumber("0");
			}
			
		}else if(number==1){
			//来自消息
			//显示角标，并发广播让rootbar也显示角标
			int notifyNumber = getNotifyNumberForConsult(context);
			UserMenuInfo info = mInfos.get(UserMenuInfoEngine.USER_MENU_INFO_CONSULT_POSITION);
			// The badge is shown even when the cached count is 0, and writing the count back
			// stores the cleaned value, so an unreadable entry becomes "0".
			info.setMsg(true);
			info.setNumber(notifyNumber+"");
			acache.put("consult_notify_number_tag", notifyNumber+"");

			Intent intent = new Intent("mainfragment_notify_tv_number");
			// The extra carries the number argument, always 1 on this branch, not the cached
			// count.
			intent.putExtra("number", number);
			context.sendBroadcast(intent);

		} else {
			//清除
			AcacheManager.getInstance(context);
			AcacheManager.putNotifyNumber(context, "consult_notify_number_tag", "0");
			UserMenuInfo info = mInfos.get(UserMenuInfoEngine.USER_MENU_INFO_CONSULT_POSITION);
			info.setMsg(false);
			info.setNumber("0");
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Must be called once when the activity ends. The three receivers are registered together in
	 * createWindow, so checking one of them covers all three.
	 */
	public void onDestroy() {
		if (mReceiver != null) {
			act.unregisterReceiver(mReceiver);
			act.unregisterReceiver(myReceiver);
			act.unregisterReceiver(myReceiverForConsult);
		}
	}

	/**
	 * On an "AccountChange" broadcast the entries are rebuilt so login state and head details are
	 * current; the rebuilt entries carry no badges, and badges are not reloaded here.
	 */
	private final class AccountChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.e("Robin", "账户变更了哦");
			mInfos.clear(); 
			mInfos.addAll(mInfoEngine.obtainInfos());
			mAdapter.notifyDataSetChanged();
			ACache acache = ACache.get(context);
			// Clears the whole ACache for this context, which also drops the consult count and the
			// login_result_code written elsewhere in this class.
			acache.clear();
		}
	}

	private final class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a "number" extra defaults to 0, which reloads the topic badge
			// from the cache.
			int number = intent.getIntExtra("number", 0);
			//有广播说明有更新，于是弄个角标
			changeNotifyNumberForMyTopic(context,number);
		}
	}
	
	private final class MyBrodcastReceiverForConsult extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The default 0 reloads the consult badge; 1 marks a new message and any other value
			// clears it.
			int number = intent.getIntExtra("number", 0);
			changeNotifyNumbersForConsult(context, number);
		}
	}

	/**
	 * 监听器
	 *
	 */
	private final class UserMenuItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = null;
			// Lookup by position works because obtainInfos builds entry i for position i, from 0
			// to 8.
			UserMenuInfo userMenuInfo = mInfos.get(position);
			switch (position) {
			case UserMenuInfoEngine.USER_MENU_INFO_HEAD_POSITION:
				if (userMenuInfo.isLogin()) {
					intent = new Intent(act, PersonalDataActivity.class);
				} else {
					mWindow.dismiss();
					// When logged out, the popup closes and one request code per item (103 to 107, 111)
					// is both kept in ACache under "login_result_code" and passed to
					// startActivityForResult. The early return skips the null-intent log.
					ACache.get(act).put("login_result_code", "103");
					act.startActivityForResult(new Intent(act, PatientRegisterActivity.class), 103);
					return;
				}
				break;
			case UserMenuInfoEngine.USER_MENU_INFO_CONSULT_POSITION:
				if (userMenuInfo.isLogin()) {
					// Opening the consult list clears its badge first; -10 falls into the clearing
					// branch.
					changeNotifyNumbersForConsult(act, -10);
					intent = new Intent(act, ExpertTreatmentConsultManagerActivity.class);
				} else {
					mWindow.dismiss();
					ACache.get(act).put("login_result_code", "104");
					act.startActivityForResult(new Intent(act, PatientRegisterActivity.class), 104);
					return;
				}
				break;

			case UserMenuInfoEngine.USER_MENU_INFO_ORDER_POSITION:
				if (userMenuInfo.isLogin()) {
					intent = new Intent(act, MyOrderActivity.class);
				} else {
					mWindow.dismiss();
					ACache.get(act).put("login_result_code", "106");
					act.startActivityForResult(new Intent(act, PatientRegisterActivity.class), 106);
					return;
				}
				break;
			case UserMenuInfoEngine.USER_MENU_INFO_COLLECT_POSITION:
				if (userMenuInfo.isLogin()) {
					intent = new Intent(act, CollectManagerActivity.class);
				} else {
					mWindow.dismiss();
					ACache.get(act).put("login_result_code", "107");
					act.startActivityForResult(new Intent(act, PatientRegisterActivity.class), 107);
					return;
				}
				break;
			
			case UserMenuInfoEngine.USER_MENU_INFO_TOPIC_POSITION:
				if (userMenuInfo.isLogin()) {
					// Any negative number clears the topic badge before its screen opens.
					changeNotifyNumberForMyTopic(act,-10);
					intent = new Intent(act, CirlcleMyTopicFragmentActivity.class);
				} else {
					mWindow.dismiss();
					ACache.get(act).put("login_result_code", "105");
					act.startActivityForResult(new Intent(act, PatientRegisterActivity.class), 105);
					return;
				}
				break;
			
			case UserMenuInfoEngine.SIX:
				if (userMenuInfo.isLogin()) {
					intent = new Intent(act, ChangePwdActivity.class);
				} else {
					mWindow.dismiss();
					ACache.get(act).put("login_result_code", "111");
					act.startActivityForResult(new Intent(act, PatientRegisterActivity.class), 111);
					return;
				}
				break;

			case UserMenuInfoEngine.USER_MENU_INFO_SETTING_POSITION:
				intent = new Intent(act,UserSettingActivity.class);
				break;

			// Positions 2 and 8 leave intent null, so they only log and the popup stays open.
			default:
				break;
			}
			if(intent != null) {
				act.startActivity(intent);
				mWindow.dismiss();
			} else {
				Logger.e("Robin", "启动意图为空");
			}
		}
	}

}
