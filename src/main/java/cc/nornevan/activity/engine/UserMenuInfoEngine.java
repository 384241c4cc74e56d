/*
 * Builds the nine entries of the user menu, one for each index from 0 to 8. obtainInfos calls
 * obtainInfo for every index in order. obtainInfo maps each index through the position constants
 * to a builder method that sets a title, an icon resource id written as a string, a position
 * string and the login flag. Every entry reads the login flag from preferences on its own, and
 * when logged in the head entry also stores a user object on the application.
 */
package cc.nornevan.activity.engine;

import android.app.Activity;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.bean.UserMenuInfo;
import cc.nornevan.activity.interfac.PreferencesConstant;
import cc.nornevan.activity.ui.base.MingYiApplication;

import com.susie.susiejar.exception.PreferencesException;
import com.susie.susiejar.tools.PreferencesTools;

import java.util.ArrayList;
import java.util.List;

public class UserMenuInfoEngine implements PreferencesConstant {
	/**
	 * Each constant is both the list index of an entry and the key obtainInfo switches on.
	 */
	public static final int USER_MENU_INFO_HEAD_POSITION = 0;
	public static final int USER_MENU_INFO_CONSULT_POSITION = 3;
	public static final int USER_MENU_INFO_TOPIC_POSITION = 4;
	/**
	 * The values are not in declaration order: order is 1 and collect is 5.
	 */
	public static final int USER_MENU_INFO_COLLECT_POSITION = 5;
	public static final int USER_MENU_INFO_ORDER_POSITION = 1;
	public static final int USER_MENU_INFO_ACCOMPANYING_POSITION = 2;
	/**
	 * SEVEN and USER_MENU_INFO_SETTING_POSITION are both 7, so obtainInfo can switch on only one
	 * of them; index 7 is the settings entry.
	 */
	public static final int EIGHT = 8;
	public static final int SEVEN = 7;
	public static final int SIX = 6;
	public static final int USER_MENU_INFO_SETTING_POSITION = 7;
	
	private Activity act;
	
	public UserMenuInfoEngine(Activity act) {
		super();
		this.act = act;
	}

	public List<UserMenuInfo> obtainInfos() {
		List<UserMenuInfo> mInfos = new ArrayList<>();
		// The bound is inclusive, giving nine entries whose list index equals their position
		// constant; UserMenuEngine depends on this when it fetches entries by constant.
		for (int i = 0; i <= EIGHT; i++) {
			mInfos.add(obtainInfo(i));
		}
		return mInfos;
	}

	public UserMenuInfo obtainInfo(int position) {
		UserMenuInfo menuInfo;
		switch (position) {
		case USER_MENU_INFO_HEAD_POSITION:
			menuInfo = getHead();
			break;
		case USER_MENU_INFO_ORDER_POSITION:
			menuInfo = getOrder();
			break;
		case USER_MENU_INFO_ACCOMPANYING_POSITION:
			menuInfo = getAccompanying();
			break;
		case USER_MENU_INFO_CONSULT_POSITION:
			menuInfo = getConsult();
			break;
		case USER_MENU_INFO_TOPIC_POSITION:
			menuInfo = getTopic();
			break;
		case USER_MENU_INFO_COLLECT_POSITION:
			menuInfo = getCollect();
			break;
		case SIX:
			menuInfo = updatePward();
			break;
		case USER_MENU_INFO_SETTING_POSITION:
			menuInfo = getSetting();
			break;
		case EIGHT:
			menuInfo = inviteFriend();
			break;
		// Indexes 0 to 8 all have cases, so getOther is reached only when obtainInfo is called
		// directly with another value.
		default:
			menuInfo = getOther();
			break;
		}
		return menuInfo;
	}

	/**
	 * 头像信息
	 * 
	 * @return
	 */
	private UserMenuInfo getHead() {
		UserMenuInfo menuInfo;
		if (isLogin()) {
			// Built without setting any field, then stored on the application; its avatar and
			// username fill the entry.
			UserInfo userInfo = UserInfo.custom().build();
			((MingYiApplication)act.getApplication()).setUserInfo(userInfo);
			menuInfo = UserMenuInfo.custom()
					.setPostion(String.valueOf(USER_MENU_INFO_HEAD_POSITION))
					.setIcon(userInfo.getAvatar())
					.setTitle(userInfo.getUsername())
					.setLogin(true).setMsg(false)
					.build();
		} else {
			// Logged out, the entry has no position string and shows the default head drawable
			// with a login prompt.
			menuInfo = UserMenuInfo.custom()
					.setIcon(String
							.valueOf(R.drawable.mingyi_user_menu_default_user_head))
					.setTitle("点击登录哦").setLogin(false).setMsg(false).build();
		}
		return menuInfo;
	}

	/**
	 * 我的咨询
	 * 
	 * @return
	 */
	private UserMenuInfo getConsult() {
		// Every entry except the head uses this same icon drawable.
		UserMenuInfo userMenuInfo = UserMenuInfo.custom()
				.setPostion(String.valueOf(USER_MENU_INFO_CONSULT_POSITION))
				.setIcon(String.valueOf(R.drawable.mingyi_user_menu_item_icon))
				.setTitle("我的咨询").setLogin(isLogin()).setMsg(false)
				.build();
		return userMenuInfo;
	}

	/**
	 * 我的话题
	 * 
	 * @return
	 */
	private UserMenuInfo getTopic() {
		UserMenuInfo userMenuInfo = UserMenuInfo.custom()
				.setPostion(String.valueOf(USER_MENU_INFO_TOPIC_POSITION))
				.setIcon(String.valueOf(R.drawable.mingyi_user_menu_item_icon))
				.setTitle("我的话题").setLogin(isLogin()).setMsg(false)
				.build();
		return userMenuInfo;
	}
	
	/**
	 * 我的预约
	 * 
	 * @return
	 */
	private UserMenuInfo getOrder() {
		UserMenuInfo userMenuInfo = UserMenuInfo.custom()
				.setPostion(String.valueOf(USER_MENU_INFO_ORDER_POSITION))
				.setIcon(String.valueOf(R.drawable.mingyi_user_menu_item_icon))
				.setTitle("我的预约").setLogin(isLogin()).setMsg(false)
				.build();
		return userMenuInfo;
	}
	

	/**
	 * 我的陪诊
	 * 
	 * @return
	 */
	private UserMenuInfo getAccompanying() {
		// Stores the order position "1" although this entry sits at index 2.
		UserMenuInfo userMenuInfo = UserMenuInfo.custom()
				.setPostion(String.valueOf(USER_MENU_INFO_ORDER_POSITION))
				.setIcon(String.valueOf(R.drawable.mingyi_user_menu_item_icon))
				.setTitle("我的陪诊").setLogin(isLogin()).setMsg(false)
				.build();
		return userMenuInfo;
	}

	/**
	 * 我的收藏
	 * 
	 * @return
	 */
	private UserMenuInfo getCollect() {
		UserMenuInfo userMenuInfo = UserMenuInfo.custom()
				.setPostion(String.valueOf(USER_MENU_INFO_COLLECT_POSITION))
				.setIcon(String.valueOf(R.drawable.mingyi_user_menu_item_icon))
				.setTitle("我的收藏").setLogin(isLogin()).setMsg(false)
				.build();
		return userMenuInfo;
	}

	/**
	 * 修改密码
	 * 
	 * @return
	 */
	private UserMenuInfo updatePward() {
		// The stored position string does not always equal the list index: this entry sits at
		// index 6 but stores "7".
		UserMenuInfo userMenuInfo = UserMenuInfo.custom()
				.setPostion(String.valueOf(USER_MENU_INFO_SETTING_POSITION))
				.setIcon(String.valueOf(R.drawable.mingyi_user_menu_item_icon))
				.setTitle("修改密码").setLogin(isLogin()).setMsg(false)
				.build();
		return userMenuInfo;
	}

	/**
	 * 设置
	 * 
	 * @return
	 */
	private UserMenuInfo getSetting() {
		// Stores "6" while sitting at index 7; inviteFriend and getOther both store "7".
		UserMenuInfo userMenuInfo = UserMenuInfo.custom()
				.setPostion(String.valueOf(SIX))
				.setIcon(String.valueOf(R.drawable.mingyi_user_menu_item_icon))
				.setTitle("设置").setLogin(isLogin()).setMsg(false)
				.build();
		return userMenuInfo;
	}

	/**
	 * 邀请好友
	 * 
	 * @return
	 */
	private UserMenuInfo inviteFriend() {
		UserMenuInfo userMenuInfo = UserMenuInfo.custom()
				.setPostion(String.valueOf(SEVEN))
				.setIcon(String.valueOf(R.drawable.mingyi_user_menu_item_icon))
				.setTitle("邀请好友").setLogin(isLogin()).setMsg(false)
				.build();
		return userMenuInfo;
	}

	/**
	 * 其它
	 * 
	 * @return
	 */
	private UserMenuInfo getOther() {
		UserMenuInfo userMenuInfo = UserMenuInfo.custom()
				.setPostion(String.valueOf(USER_MENU_INFO_SETTING_POSITION))
				.setIcon(String.valueOf(R.drawable.mingyi_user_menu_item_icon))
				.setTitle("其它").setLogin(isLogin()).setMsg(false)
				.build();
		return userMenuInfo;
	}

	/**
	 * Reads the "isLogin" flag from the "ConfigEntity" preferences, and a PreferencesException
	 * yields false. It is called once per entry, so one obtainInfos call reads it nine times.
	 */
	private boolean isLogin() {
		boolean login;
		try {
			login = PreferencesTools.getBoolean("ConfigEntity", "isLogin");
		} catch (PreferencesException e) {
			login = false;
			e.printStackTrace();
		}
		return login;
	}
}
