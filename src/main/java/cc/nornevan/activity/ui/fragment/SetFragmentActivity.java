/*
 * Builds the personal-center screen: a list of user menu entries from UserMenuInfoEngine, shown
 * through UserMenuAdapter, and an exit button shown only while logged in. onActivityCreated runs
 * initView, then loadDataAndShowUi, then registerListener; the data step needs the list view, and
 * the listeners need both views. Three receivers registered on the host activity update the shared
 * mInfos list: an account change rebuilds it, and consult and my-topic counts set the badges on
 * entries 3 and 4. Item clicks open the matching screen or, when not logged in, start the
 * registration screen for a result. Logout disconnects the XMPP connection, clears stored user
 * data and broadcasts the change.
 */
package cc.nornevan.activity.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.UserMenuAdapter;
import cc.nornevan.activity.bean.UserMenuInfo;
import cc.nornevan.activity.engine.UserMenuInfoEngine;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.interfac.PreferencesConstant;
import cc.nornevan.activity.manager.AcacheManager;
import cc.nornevan.activity.manager.XMPPServiceManager;
import cc.nornevan.activity.tools.ACache;
import cc.nornevan.activity.ui.CirlcleMyTopicFragmentActivity;
import cc.nornevan.activity.ui.CollectManagerActivity;
import cc.nornevan.activity.ui.ExpertTreatmentConsultManagerActivity;
import cc.nornevan.activity.ui.MyOrderActivity;
import cc.nornevan.activity.ui.PrivateDoctorManagerVisitActivity;
import cc.nornevan.activity.ui.base.MingYiApplication;
import cc.nornevan.activity.ui.base.MingYiFragment;
import cc.nornevan.activity.ui.center.ChangePwdActivity;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.ui.center.PersonalDataActivity;
import cc.nornevan.activity.ui.center.UserSettingActivity;

import com.susie.susiejar.interfac.TrilogyInterface;
import com.susie.susiejar.tools.ApplicationTools;
import com.susie.susiejar.tools.Logger;
import com.susie.susiejar.tools.PreferencesTools;
import com.susie.wechatopen.manager.WeChatManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;

/**
 * 
 * @ClassName: SetFragmentActivity
 * @Description: 个人中心
 */
@SuppressLint("ValidFragment")
public class SetFragmentActivity extends MingYiFragment implements TrilogyInterface, PreferencesConstant, Constants, View.OnClickListener {
	private ListView mLv;
	private Button rExit;
	private AlertDialog dlg;
	
	private AccountChangeReceiver mReceiver;// 帐户切换广播接收者
	private UserMenuInfoEngine mInfoEngine;// 工厂
	/**
	 * Shared by the adapter, both badge methods and the account receiver; it is cleared and
	 * refilled in place, so the adapter keeps seeing the same list object.
	 */
	private List<UserMenuInfo> mInfos = new ArrayList<UserMenuInfo>();
	private UserMenuAdapter mAdapter;
	/**
	 * Host activity given at construction; all three receivers are registered on it, so onDestroy
	 * must unregister them from this same object.
	 */
	private Activity act;
	
	//接收被咨询消息提示数量.
	private MyBrodcastReceiverForConsult myReceiverForConsult;
	//接收我的话题消息提示数量.
	private MyBroadcastReceiver myReceiver;
	
	/**
	 * Takes the host activity directly instead of reading getActivity(); the class annotation
	 * suppresses the lint check for a fragment built without a default constructor.
	 */
	public SetFragmentActivity(Activity act) {
		this.act = act;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.set_fragment_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		// Views are looked up on the activity rather than the fragment view, which works because
		// the inflated layout is attached by the time onActivityCreated runs.
		mLv = (ListView) getActivity().findViewById(R.id.set_fragment_listv);
		rExit = (Button) getActivity().findViewById(R.id.set_fragment_but_exit);
		// The button starts hidden for guests; onResume shows it again once the user is logged in.
		if (!isLogin()) {
			rExit.setVisibility(View.GONE);
		}
	}

	@Override
	public void loadDataAndShowUi() {
		// 注册账户变更广播
		mReceiver = new AccountChangeReceiver();
		// Each receiver registered here is unregistered in onDestroy.
		act.registerReceiver(mReceiver, new IntentFilter("AccountChange"));

		// 被咨询.
		myReceiverForConsult = new MyBrodcastReceiverForConsult();
		IntentFilter filter = new IntentFilter("consult_notify_number_tag");
		act.registerReceiver(myReceiverForConsult, filter);

		// 我的话题。
		myReceiver = new MyBroadcastReceiver();
		IntentFilter filter1 = new IntentFilter("mytopic_notify_number");
		act.registerReceiver(myReceiver, filter1);

		mInfoEngine = new UserMenuInfoEngine(act);
		// Adds to the existing list before the adapter is built, so the adapter and later rebuilds
		// share one list.
		this.mInfos.addAll(mInfoEngine.obtainInfos());
		mAdapter = new UserMenuAdapter(act, mInfos);
		mLv.setAdapter(mAdapter);

		// Passing 0 to both badge methods reloads the stored counts, so pending badges appear when
		// the screen first shows.
		changeNotifyNumberForMyTopic(act, 0);
		changeNotifyNumbersForConsult(context, 0);
	}

	@Override
	public void registerListener() {
		rExit.setOnClickListener(new SettingQuitClickListener());
		mLv.setOnItemClickListener(new UserMenuItemClickListener());
	}
	/**
	 * 退出登录.
	 */
	private void unLogin() {
		try {
			unLoginByUserName();
            // A failure to mark the user unavailable is swallowed, so logout still goes on to drop
            // the connection and clear local data.
            try {
                XMPPServiceManager.getInstance().updateStateToUnAvailable(mApplication.getConnection());
            } catch (Exception ex) {
            }
            mApplication.setmConnection(null);

			// Removes the stored user info and the login flag before the account change is
			// broadcast.
			PreferencesTools.clear("UserInfoEntity");
			PreferencesTools.remove("ConfigEntity", "isLogin");
			mApplication.setUserInfo(null);
			ACache.get(context).clear();
			
			((MingYiApplication) act.getApplication()).sendAccountChangeBroadcast();

			Intent intent = new Intent("mainfragment_notify_tv_number");
			// Sends -10 on the same action that changeNotifyNumbersForConsult uses to report new
			// consult messages.
			intent.putExtra("number", -10);
			act.sendBroadcast(intent);
			if (!isLogin()) {
				rExit.setVisibility(View.GONE);
			}
			new Intent(act, SpecialFragmentActivity.class);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 断开即时通讯服务器连接.
	 * @return 是否成功断开
	 */
	public boolean unLoginByUserName() {
		// Returns true only when disconnect completes without throwing; unLogin ignores the
		// result.
		boolean flag = false;
		try {
			Presence presence = new Presence(Presence.Type.unavailable);
            mApplication.getConnection().disconnect(presence);
			System.out.println(mApplication.getConnection() + "退出即时通讯服务器成功！");
			flag = true;
		} catch (Exception e) {
			System.out.println("退出即时通讯服务器失败！");
		}
		return flag;
	}

	
	/**
	 * Badge on mInfos entry 4, keyed by number: a negative value stores "0" and clears the badge;
	 * 0 reloads the stored count, showing it when above 0 and an empty label otherwise; a positive
	 * value changes nothing and only refreshes the list. mInfos must hold at least 5 entries.
	 */
	public void changeNotifyNumberForMyTopic(Context ctx, int number) {
		if (number < 0) {
			AcacheManager.getInstance(ctx);
			AcacheManager.putNotifyNumber(ctx, "mytopic_notify_number", "0");

			UserMenuInfo info = mInfos.get(4);
			info.setMsg(false);
			info.setNumber("0");
			mAdapter.notifyDataSetChanged();
		} else {
			if (number == 0) {
				AcacheManager.getInstance(ctx);
				int notifyNumber = AcacheManager.getNotifyNumber("mytopic_notify_number", 0);
				if (notifyNumber > 0) {
					UserMenuInfo info = mInfos.get(4);
					info.setMsg(true);
					info.setNumber(notifyNumber + "");
				} else if (notifyNumber <= 0) {
					UserMenuInfo info = mInfos.get(4);
					info.setMsg(false);
					info.setNumber("");
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	private final class SettingQuitClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// Confirmation dialog: only the positive button logs out, and the negative one just
			// closes the dialog.
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(getString(R.string.user_setting_string_001));
			dialog.setMessage(getString(R.string.user_setting_string_002));
			dialog.setPositiveButton(getString(R.string.user_setting_string_003), new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					unLogin();
				}
			});
			dialog.setNegativeButton(getString(R.string.user_setting_string_004), new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog.create().show();
		}
	}

	// 获取已经接收到但未查看的数量.
	private int getNotifyNumberForConsult(Context ctx) {
		// Reads the stored consult count: a missing or non-numeric value makes parsing throw and
		// gives 0, and negatives are clamped, so "5" gives 5 while "-3" or nothing gives 0.
		ACache aCache = ACache.get(ctx);
		int number = 0;
		try {
			number = Integer.parseInt(aCache.getAsString("consult_notify_number_tag"));
		} catch (Exception e) {
			number = 0;
			e.printStackTrace();
		}
		if (number < 0)
			number = 0;
		return number;
	}

	/**
	 * 修改新消息提示.
	 * @param ctx
	 * @param number
	 */
	public void changeNotifyNumbersForConsult(Context ctx, int number) {
		// Badge on entry 3, chosen by number: 0 reloads the stored count; 1 shows the stored
		// count, writes that same value back and broadcasts 1; any other value, such as -10 from
		// item clicks, stores "0" and clears the badge. With "3" stored and number 1, the badge
		// shows 3 and the cache keeps "3".
		ACache acache = ACache.get(ctx);
		if (number == 0) {
			int notifyNumber = getNotifyNumberForConsult(ctx);
			if (notifyNumber > 0) {
				UserMenuInfo info = mInfos.get(3);
				info.setMsg(true);
				info.setNumber(notifyNumber + "");
			} else {
				UserMenuInfo info = mInfos.get(3);
				info.setMsg(false);
				// Unlike the my-topic badge, an empty consult count shows the text "0" instead of
				// an empty label.
				info.setNumber("0");
			}
		} else if (number == 1) {
			int notifyNumber = getNotifyNumberForConsult(ctx);
			UserMenuInfo info = mInfos.get(3);
			info.setMsg(true);
			info.setNumber(notifyNumber + "");
			acache.put("consult_notify_number_tag", notifyNumber + "");
			Intent intent = new Intent("mainfragment_notify_tv_number");
			intent.putExtra("number", number);
			ctx.sendBroadcast(intent);
		} else {
			AcacheManager.getInstance(ctx);
			AcacheManager.putNotifyNumber(ctx, "consult_notify_number_tag", "0");
			UserMenuInfo info = mInfos.get(3);
			info.setMsg(false);
			info.setNumber("0");
		}
		// Runs for every branch, so the list redraws whichever case was taken.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * @ClassName: AccountChangeReceiver
	 */
	private final class AccountChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.e("Susie", "账户变更了哦");
			// Rebuilds the menu in place for the new account, then clears the whole ACache,
			// including the consult count and any stored login result code.
			mInfos.clear();
			mInfos.addAll(mInfoEngine.obtainInfos());
			mAdapter.notifyDataSetChanged();
			ACache acache = ACache.get(context);
			acache.clear();
		}
	}

	private final class MyBrodcastReceiverForConsult extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra gives 0, which only reloads the stored count.
			int number = intent.getIntExtra("number", 0);
			changeNotifyNumbersForConsult(context, number);
		}
	}

	private final class UserMenuItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes mInfos directly, so each case assumes the order the engine
			// returns. Cases 0 to 5 check the entry's own login flag, while case 6 uses the
			// fragment's isLogin().
			UserMenuInfo userMenuInfo = mInfos.get(position);
			Intent intent = null;
			switch (position) {
			case 0:
				// 个人资料
				if (userMenuInfo.isLogin()) {
					intent = new Intent(act, PersonalDataActivity.class);
				} else {
					// Stores the same code as the request code, then starts registration for a
					// result and returns early, so the shared start at the end is skipped.
					ACache.get(act).put("login_result_code", "103");// 指定返回码，是哪个界面发起的登陆请求。
					act.startActivityForResult(new Intent(act, PatientRegisterActivity.class), 103);
					return;
				}
				break;
			case 1:
				// 我的订单
				if (userMenuInfo.isLogin()) {
					intent = new Intent(act, MyOrderActivity.class);
				} else {
					ACache.get(act).put("login_result_code", "106");
					act.startActivityForResult(new Intent(act, PatientRegisterActivity.class), 106);
					return;
				}
				break;
			case 2:
				// 私人医生
				if (userMenuInfo.isLogin()) {
					// Passing -10 clears the consult badge on entry 3 before opening the screen.
					changeNotifyNumbersForConsult(act, -10);
					intent = new Intent(act, PrivateDoctorManagerVisitActivity.class);
				} else {
					ACache.get(act).put("login_result_code", "104");
					act.startActivityForResult(new Intent(act, PatientRegisterActivity.class), 104);
					return;
				}
				break;
			case 3:
				// 会诊咨询
				if (userMenuInfo.isLogin()) {
					changeNotifyNumbersForConsult(act, -10);
					intent = new Intent(act, ExpertTreatmentConsultManagerActivity.class);
				} else {
					ACache.get(act).put("login_result_code", "104");
					act.startActivityForResult(new Intent(act, PatientRegisterActivity.class), 104);
					return;
				}
				break;
			case 4:
				// 我的话题
				if (userMenuInfo.isLogin()) {
					// Passing -10 stores "0" and clears the my-topic badge before opening the
					// topic screen.
					changeNotifyNumberForMyTopic(act, -10);
					intent = new Intent(act, CirlcleMyTopicFragmentActivity.class);
				} else {
					ACache.get(act).put("login_result_code", "105");
					act.startActivityForResult(new Intent(act, PatientRegisterActivity.class), 105);
					return;
				}
				break;
			case 5:
				// 我的收藏
				if (userMenuInfo.isLogin()) {
					intent = new Intent(act, CollectManagerActivity.class);
				} else {
					ACache.get(act).put("login_result_code", "107");
					act.startActivityForResult(new Intent(act, PatientRegisterActivity.class), 107);
					return;
				}
				break;
			case 6:
				// This case starts the activity itself and leaves intent null, so the null branch
				// at the end logs. The login request goes through the fragment's
				// startActivityForResult, so its result comes back to the fragment, not directly
				// to act.
				if (isLogin()) {
					// 修改密码
					startActivity(new Intent(context, ChangePwdActivity.class));
				} else {
					ACache.get(context).put("login_result_code", "111");
					intent = new Intent(context, PatientRegisterActivity.class);
					startActivityForResult(intent, 111);
					return;
				}
				break;
			case 7:
				// 设置
				intent = new Intent(act, UserSettingActivity.class);
				break;
			case 8:
				// 邀请好友
				showAlertDialog();
				break;
			}
			if (intent != null)
				act.startActivity(intent);
			else
				Logger.e("Susie", "启动意图为空");
		}

		private void showAlertDialog() {
			// The dialog is kept in dlg so that both share listeners can close it; its custom
			// layout is set on the window after show().
			dlg = new AlertDialog.Builder(act).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.user_setting_invite_friend_dialog);
			Button cancle = (Button) window.findViewById(R.id.btnCancle);
			cancle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg.cancel();
				}
			});
			LinearLayout ll_wechat = (LinearLayout) window.findViewById(R.id.invite_firend_ll_wechat);
			ll_wechat.setOnClickListener(new WechtClickListener());

			LinearLayout ll_msg = (LinearLayout) window.findViewById(R.id.invite_firend_ll_message);
			ll_msg.setOnClickListener(new MessageClickListener());
		}
	}

	private class WechtClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// Closes the invite dialog first, then initializes the WeChat manager with the context
			// and shares the text.
			dlg.cancel();
			WeChatManager weChatManager = WeChatManager.getInstance();
			weChatManager.initManager(context);
			weChatManager.shareText(getString(R.string.share_text), 0);
		}
	}

	private class MessageClickListener implements View.OnClickListener {
		public void onClick(View v) {
			dlg.cancel();
			// Closes the invite dialog, then sends the same share text through the SMS helper.
			ApplicationTools.sendSms(context, getString(R.string.share_text));
		}
	}

	/**
	 * 接收我的话题新消息通知.
	 */
	private final class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives 0, which reloads the stored topic count instead of changing
			// it.
			int number = intent.getIntExtra("number", 0);
			changeNotifyNumberForMyTopic(context, number);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// All three receivers are registered together in loadDataAndShowUi, so a non-null
		// mReceiver is the sign that all of them are registered.
		if (mReceiver != null) {
			act.unregisterReceiver(mReceiver);
			act.unregisterReceiver(myReceiver);
			act.unregisterReceiver(myReceiverForConsult);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the resume to the analytics agent and shows the exit button again once the user
		// is logged in, for example after returning from registration.
		MobclickAgent.onResume(act);
		try {
			if (isLogin()) {
				rExit.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
	}
}
