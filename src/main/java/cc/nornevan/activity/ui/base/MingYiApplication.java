/*
 * Application subclass that holds state for the whole process: the singleton instance, one shared
 * Gson and AsyncHttpClient, the logged-in user, window info, the XMPP connection and a stack of
 * open activities. onCreate registers two preference files, builds the shared objects and sets up
 * the global ImageLoader; the base fragment and activity classes read these through getInstance().
 * The login methods store the user, set the "isLogin" flag under ConfigEntity, and then call
 * sendAccountChangeBroadcast, which starts or stops the message-receiving service. getUserInfo
 * rebuilds the user from the UserInfoEntity preferences on demand while that flag is true.
 */
package cc.nornevan.activity.ui.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.enumerate.TRIAGEMININURSE_MESSAGE_TYPE;
import cc.nornevan.activity.interfac.PreferencesConstant;
import cc.nornevan.activity.manager.XMPPServiceManager;
import cc.nornevan.activity.service.ReceiveImMsgService;
import cc.nornevan.activity.tools.ACache;
import cc.nornevan.activity.tools.MingYiTools;

import com.google.gson.Gson;
import com.myh.vo.user.MemberView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.susie.susiejar.bean.WinInfos;
import com.susie.susiejar.exception.PreferencesException;
import com.susie.susiejar.http.AsyncHttpClient;
import com.susie.susiejar.interfac.TrilogyInterface;
import com.susie.susiejar.tools.Logger;
import com.susie.susiejar.tools.PreferencesTools;

import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;

public class MingYiApplication extends cc.nornevan.activity.SystemApplication implements TrilogyInterface, PreferencesConstant {
	// 切换账号的异步通知
	public static final String ACCOUNT_CHANGE_BROADCAST_ACTION = "AccountChange";
	public static final String CHAT_DB_NAME = "MyDB";
	/**
	 * Assigned in onCreate; getInstance() returns null before the application has been created.
	 */
	private static MingYiApplication mInstance;
	/**
	 * Null means either logged out or not yet restored; getUserInfo tells the two apart by calling
	 * resetUserInfo.
	 */
	private UserInfo mUserInfo;
	private WinInfos mWinInfos;
	private Gson mGson;
	private AsyncHttpClient mClient;
	private List<Activity> mActivity;
	/**
	 * Newest activity at the head (addFirst). clearAct drains from the tail, so activities finish
	 * oldest first.
	 */
	private LinkedList<Activity> mActivities = new LinkedList<Activity>();
	private XMPPConnection mConnection; // 聊天控制层
	public String CHAT_DB_DIR = "";
	/**
	 * Gates toNotifyHaveNewMsgForTriagemininurse; while false, new-message notices are dropped,
	 * not queued.
	 */
	public boolean isCaneEdit = true;
	public boolean isCanEditForMyTopic = true;
	public boolean isCanEditForConSult = true;
	/**
	 * Passed to the shared client's setTimeout in loadDataAndShowUi.
	 */
	private static final int ASYNC_HTTP_CLIENT_TIMEOUT = 10000;
	
	// 用户登录类型
	public class UserType {
		public static final int NORMAL = 1;
		public static final int WECHAT = 2;
		public static final int WEIBO = 3;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set right after super.onCreate and before the init steps, so anything they trigger that
		// calls getInstance() already gets this object.
		mInstance = this;
		
		initView();
		loadDataAndShowUi();
		registerListener();
		
		Runnable run = new Runnable() {
			@Override
			public void run() {
			}
		};
		run.run();
	}

	public static MingYiApplication getInstance() {
		return mInstance;
	}
	
	// 注册偏好设置文件
	@Override
	public void initView() {
		// The aliases ConfigEntity and UserInfoEntity are the names every later PreferencesTools
		// call in these classes uses, so this must run before isLogin or resetUserInfo.
		PreferencesTools.putPreferences("ConfigEntity", this, "Config", MODE_PRIVATE);
		PreferencesTools.putPreferences("UserInfoEntity", this, "UserInfo", MODE_PRIVATE);
	}
	
	@Override
	public void loadDataAndShowUi() {
		// Created once here; the base fragment and activity copy them in onInitView, so screens
		// share one Gson and one HTTP client.
		mGson = new Gson();
		mClient = new AsyncHttpClient();
		mClient.setTimeout(ASYNC_HTTP_CLIENT_TIMEOUT);
		
		// 存放在手机上的数据库的路径
		CHAT_DB_DIR = "data/data/com.nornevan.activity";
		
		// Memory cache limit 2 * 1024 * 1024 = 2097152 bytes, disk cache 50 MB or 100 files,
		// whichever limit applies. LIFO makes the most recently requested image load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)		// Context
		.memoryCacheExtraOptions(480, 800)			// 内存缓存的最大宽度与高度
		.threadPoolSize(3)								// 线程池内加载的数量
		.threadPriority(Thread.NORM_PRIORITY - 2)		// 线程的优先级
		.denyCacheImageMultipleSizesInMemory()			// 拒绝为一个图片在内存中缓存多个尺寸
		.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))	// 内存缓存策略
		.memoryCacheSize(2 * 1024 * 1024)				// 内存缓存的大小
		.discCacheSize(50 * 1024 * 1024)				// 磁盘缓存的大小
		.discCacheFileNameGenerator(new Md5FileNameGenerator())			// 磁盘的文件名存储方式
		.tasksProcessingOrder(QueueProcessingType.LIFO)	// 任务的处理顺序
		.discCacheFileCount(100)						// 磁盘缓存的最大文件数量
		.defaultDisplayImageOptions(DisplayImageOptions.createSimple())	// 默认图片显示选项
		.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))	// 图片下载的连接超时与读取超时
		.writeDebugLogs()								// 可以打印debug
		.build();										// 构建
		// Must run before any display call; the base classes take ImageLoader.getInstance() and
		// rely on this configuration.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void registerListener() {
		
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed in attachBaseContext so that classes in secondary dex files can load before
		// onCreate runs.
		MultiDex.install(this);
	}
	
	// 账号变更时触发的消息广播-判断是否开启接收新消息的服务
	public void sendAccountChangeBroadcast() {
		// Listeners are told first; then the service state is matched to the user. With no user
		// the service stops. With a user but no connection, "open_xmpp_connection" is broadcast.
		// With a connection, the method logs in with the user id and starts ReceiveImMsgService if
		// it is not running. Any exception is printed and swallowed.
		Intent intent = new Intent(ACCOUNT_CHANGE_BROADCAST_ACTION);
		sendBroadcast(intent);
		try {
			if(getUserInfo() == null) {
				stopService(new Intent(this, ReceiveImMsgService.class));
			}else if(getUserInfo() != null){
				if(mConnection == null) {
					Intent chatservice = new Intent("open_xmpp_connection");
					sendBroadcast(chatservice);
				}else {
					// mUserInfo is non-null here because getUserInfo just filled it in this
					// branch.
					XMPPServiceManager.getInstance().login(mConnection, mUserInfo.getId() + "", "123456");
					if(!MingYiTools.isServiceRunning(this ,ReceiveImMsgService.class.getName())) {
						Intent service = new Intent(this, ReceiveImMsgService.class);
						startService(service);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 用户登录
	public void userLogin(MemberView memberView, Activity act, int userType) {
		// The user is set and isLogin is written true before the broadcast, so getUserInfo inside
		// sendAccountChangeBroadcast sees the new account and not a restore from preferences.
		memberView.setUserType(userType);
		UserInfo userInfo = UserInfo.custom(memberView).build();
		userInfo.localize();
		userInfo.setUserType(userType);
		setUserInfo(userInfo);
		try {
			PreferencesTools.putBoolean("ConfigEntity", "isLogin", true);
		} catch (PreferencesException e) {
			e.printStackTrace();
		}
		sendAccountChangeBroadcast(); // 触发异步通知
		try {
			// If "login_result_code" is missing or not numeric, parseInt throws and no result is
			// set, but the activity still finishes. A cached "3" gives setResult(3).
			int flag = Integer.parseInt(ACache.get(act).getAsString("login_result_code"));
			act.setResult(flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		act.finish();
		act.overridePendingTransition(R.anim.animation_push_right_in, R.anim.animation_push_right_out);
	}
	
	// 第三方账号登录
	public void userLogin(MemberView memberView, Activity act, int userType, String openId) {
		memberView.setUserType(userType);
		memberView.setEmail(openId);
		UserInfo userInfo = UserInfo.custom(memberView).build();
		userInfo.localize();
		userInfo.setUserType(userType);
		userInfo.setEmail(openId);
		setUserInfo(userInfo);
		try {
			PreferencesTools.putBoolean("ConfigEntity", "isLogin", true);
		} catch (PreferencesException e) {
			e.printStackTrace();
		}
		sendAccountChangeBroadcast(); // 触发异步通知
		try {
			int flag = Integer.parseInt(ACache.get(act).getAsString("login_result_code"));
			act.setResult(flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		act.finish();
		act.overridePendingTransition(R.anim.animation_push_right_in, R.anim.animation_push_right_out);
	}

	public WinInfos getWinInofs() {
		return mWinInfos;
	}

	public void setWinInofs(WinInfos info) {
		mWinInfos = info;
	}

	public UserInfo getUserInfo() {
		// Restore is tried only while mUserInfo is null; the result stays null when not logged in
		// or when reading the preferences fails.
		if (mUserInfo == null) {
			resetUserInfo();
		}
		return mUserInfo;
	}

	public void setUserInfo(UserInfo info) {
		mUserInfo = info;
	}

	public Gson getGson() {
		return mGson;
	}

	public AsyncHttpClient getClient() {
		return mClient;
	}
	
	public void addAct(Activity act) {
		mActivities.addFirst(act);
	}
	
	public void removeAct(Activity act) {
		mActivities.remove(act);
	}
	
	public void clearAct() {
		// Empties the stack and finishes each activity, logging its class name.
		while (mActivities.size() > 0) {
			Activity act = mActivities.removeLast();
			Logger.i("Susie", act.getClass().getSimpleName());
			act.finish();
		}
	}
	
	public void setmConnection(XMPPConnection mConnection) {
		this.mConnection = mConnection;
	}

	public XMPPConnection getConnection() {
		return mConnection;
	}
	
	/**
	 * 通知医疗咨询界面有新消息
	 * 
	 * @param msg
	 *            消息
	 * @param num
	 *            数量
	 * @param type
	 *            消息类型
	 */
	public void toNotifyHaveNewMsgForTriagemininurse(String msg, int num,
			TRIAGEMININURSE_MESSAGE_TYPE type) {
		// The broadcast has no extras; the message, count (as a string) and type go through ACache
		// under the keys msg, number and type.
		if(isCaneEdit){
			ACache aCache = ACache.get(this);
			aCache.put("msg", msg);
			aCache.put("number", num+"");
			aCache.put("type", type);
			
			Intent intent = new Intent("special_fragment_bottom_view_have_message");
			sendBroadcast(intent);
		}
	} 
	
	public void toCleanMsgFoTriagemininurse(){
		// Resets the notice to the default string, with -1 as the count and type NORMAL.
		toNotifyHaveNewMsgForTriagemininurse(getString(R.string.triage_mininurse_normal_info), -1, TRIAGEMININURSE_MESSAGE_TYPE.NORMAL);
	}
	
	public void resetUserInfo() {
		try {
			// Rebuilds only when the login flag is set and no user is cached. Any preference
			// exception leaves mUserInfo null.
			if (isLogin() && mUserInfo == null) {
				MemberView mUserView = new MemberView();
				long id = PreferencesTools.getLong("UserInfoEntity", "id");
				mUserView.setId(id);
				String phone = PreferencesTools.getString("UserInfoEntity", "phone");
				mUserView.setPhone(phone);
				String username = PreferencesTools.getString("UserInfoEntity", "username");
				mUserView.setUsername(username);
				String email = PreferencesTools.getString("UserInfoEntity", "email");
				mUserView.setEmail(email);
				String uuid = PreferencesTools.getString("UserInfoEntity", "uuid");
				mUserView.setUuid(uuid);
				String avatar = PreferencesTools.getString("UserInfoEntity", "avatar");
				mUserView.setAvatar(avatar);
				int userType = PreferencesTools.getInt("UserInfoEntity", "userType");
				mUserView.setUserType(userType);
				mUserInfo = UserInfo.custom(mUserView).build();
				setUserInfo(mUserInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 是否登录
	public boolean isLogin() {
		// Defaults to false when the preference can't be read.
		boolean isLogin = false;
		try {
			isLogin = PreferencesTools.getBoolean("ConfigEntity", "isLogin");
		} catch (PreferencesException e) {
			e.printStackTrace();
		}
		return isLogin;
	}
	
}
