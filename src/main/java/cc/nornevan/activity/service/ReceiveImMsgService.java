package cc.nornevan.activity.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cc.nornevan.activity.enumerate.TRIAGEMININURSE_MESSAGE_TYPE;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.interfac.PreferencesConstant;
import cc.nornevan.activity.manager.AcacheManager;
import cc.nornevan.activity.manager.MyNotificationManager;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.ui.base.MingYiApplication;

import com.susie.susiejar.exception.PreferencesException;
import com.susie.susiejar.tools.PreferencesTools;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONObject;

/**
 * Listens for chat messages on the application's XMPP connection. It updates the unread counter
 * for each chat type and shows a local notification while the app is in the background.
 */
public class ReceiveImMsgService extends Service implements Constants,
		PreferencesConstant {
	private static final int RECEIVE_LISTENER_MESSAGE = 0;
	private MingYiApplication myApp;
	private XMPPConnection mConnection;
	private ChatManager chatManager;
	private ConnectionChangeReceiver mConnectivityReceiver;
	/**
	 * PUSH_ID, PUSH_TITLE and PUSH_CONTENT are fields, so a message that sets none of them leaves
	 * the previous message's values. The local push step reads whatever they hold.
	 */
	private int PUSH_ID;
	private boolean threadDisable = false;
	private String PUSH_TITLE = "";
	private String PUSH_CONTENT = "";

	/**
	 * Created in the service constructor on the main thread. Smack callbacks arrive on other
	 * threads and are handed over here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RECEIVE_LISTENER_MESSAGE:
				try {
					// Messages arriving while logged out are dropped without touching any counter.
					if (isLogin()) {
						org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) msg.obj;
						String body = message.getBody();
						JSONObject jsonObj = new JSONObject(body);
						String chatType = jsonObj.getString("chatType");
						if (chatType.equals("1")) {
							PUSH_ID = 1;
							if (myApp.isCanEditForConSult
									|| !MingYiTools.isAppOnForeground(getApplicationContext())) {
								AcacheManager
										.getInstance(getApplicationContext());
								// Read, then written back one higher as a string, e.g. 4 becomes
								// "5". All handling runs on this handler's thread, so two messages
								// cannot interleave between the read and the write.
								int notify_number = AcacheManager
										.getNotifyNumber(
												"consult_notify_number_tag", 0);
								AcacheManager
										.getInstance(getApplicationContext());
								AcacheManager.putNotifyNumber(
										getApplicationContext(),
										"consult_notify_number_tag", (notify_number + 1) + "");
								if (!MingYiTools
										.isAppOnForeground(getApplicationContext())) {
									// Failures while building this notification are caught here so
									// the broadcast below is still sent.
									try {
										String type = jsonObj
												.getString("type");
										String del_contentString = "有患者咨询了您！";
										if(type.equals("image")){
											del_contentString = "图片回复";
										}else if (type.equals("text")) {
											del_contentString = jsonObj
													.getString("text");
										}else if (type.equals("voice")) {
											del_contentString = "语音回复";
										}
										// The sender id is the part of the JID before "@", e.g.
										// "123@host/res" gives "123".
										MingYiTools
												.getDoctorInfoById(
														getApplicationContext(),
														message.getFrom().split(
																"@")[0],
														del_contentString);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// The extra is always 0. The new count is held only in the stored
								// counter.
								Intent intent = new Intent(
										"consult_notify_number_tag");
								intent.putExtra("number", 0);
								sendBroadcast(intent);
							}
						} else if (chatType.equals("3")) {
							if (myApp.isCanEditForMyTopic
									|| !MingYiTools.isAppOnForeground(getApplicationContext())) {
								AcacheManager
										.getInstance(getApplicationContext());
								int notify_number = AcacheManager
										.getNotifyNumber("mytopic_notify_number",
												0);
								AcacheManager
										.getInstance(getApplicationContext());
								AcacheManager.putNotifyNumber(
										getApplicationContext(),
										"mytopic_notify_number",
										notify_number + 1 + "");
								if (!MingYiTools
										.isAppOnForeground(getApplicationContext())) {
									PUSH_ID = 3;
									PUSH_TITLE = "医聊圈";
									PUSH_CONTENT = "";
									// For example, a stored counter of 4 gives "您有5条消息!".
									PUSH_CONTENT = "您有" + (notify_number + 1)
											+ "条消息!";
								}
								Intent intent = new Intent(
										"mytopic_notify_number");
								intent.putExtra("number", 0);
								sendBroadcast(intent);

								Intent intents = new Intent(
										"circle_topic_notify_action");
								intents.putExtra("number", 0);
								sendBroadcast(intents);
							}
						} else if (chatType.equals("2")) { // 小美护士
							if (myApp.isCaneEdit
									|| !MingYiTools
											.isAppOnForeground(getApplicationContext())) {
								String type = jsonObj.getString("type");
								String text = "";
								if (type.equals("image")) {
									text = "图片回复";
								} else if (type.equals("voice")) {
									text = "语音回复";
								} else if (type.equals("text")) {
									text = jsonObj.getString("text");
								}
								AcacheManager
										.getInstance(getApplicationContext());
								// The incremented value is passed on below but is not written back
								// in this method.
								int number = AcacheManager.getNotifyNumber(
										"number", 0);
								number++;
								myApp.toNotifyHaveNewMsgForTriagemininurse(
										text, number,
										TRIAGEMININURSE_MESSAGE_TYPE.NORMAL);
								PUSH_ID = 2;
								PUSH_TITLE = "小美护士";
								PUSH_CONTENT = "[" + number + "条]" + text;
							}
						}
						// ---------本地推送---------------
						try {
							if (body != null
									&& !MingYiTools.isAppOnForeground(getApplicationContext())) {
								// Type 1 notifications go through getDoctorInfoById above, so this
								// step skips PUSH_ID 1.
								if (PUSH_ID != 1) {
									MyNotificationManager.notifys(
											getApplicationContext(), PUSH_ID,
											PUSH_TITLE, PUSH_CONTENT);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};

	private final class ReceiveMessageMessageListener implements
			MessageListener {
		@Override
		public void processMessage(Chat chat,
				org.jivesoftware.smack.packet.Message msg) {
			// Runs on a Smack thread. The packet travels as obj so the handler processes it on the
			// main thread.
			handler.sendMessage(handler.obtainMessage(
					RECEIVE_LISTENER_MESSAGE, msg));
		}
	}

	public class ConnectionChangeReceiver extends BroadcastReceiver {
		NetworkInfo.State wifiState = null;
		NetworkInfo.State mobileState = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();
			mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.getState();
			// The reconnect check runs only when exactly one of wifi and mobile is connected.
			if (wifiState != null && mobileState != null
					&& NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED == mobileState) {
				checkXMPPConnection();
			} else if (wifiState != null && mobileState != null
					&& NetworkInfo.State.CONNECTED == wifiState
					&& NetworkInfo.State.CONNECTED != mobileState) {
				checkXMPPConnection();
			} else if (wifiState != null && mobileState != null
					&& NetworkInfo.State.CONNECTED != wifiState) {
				NetworkInfo.State state = NetworkInfo.State.CONNECTED;
			}
		}
	}

	private final class ReceiveMessageChatManagerListener implements
			ChatManagerListener {
		@Override
		public void chatCreated(Chat chat, boolean flag) {
			// Every new chat, whether opened locally or by the peer, gets its own message
			// listener.
			chat.addMessageListener(new ReceiveMessageMessageListener());
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Setup runs off the main thread. If it throws, the exception is swallowed and the service
		// keeps running without the chat listener or the network receiver.
		new Thread() {
			@Override
			public void run() {
				try {
					myApp = (MingYiApplication) getApplication();
					mConnection = myApp.getConnection();
					mConnection.getChatManager();
					chatManager = mConnection.getChatManager();
					chatManager
							.addChatListener(new ReceiveMessageChatManagerListener());
					registerNetStateReceiver();
				} catch (Exception e) {
				}
			}
		}.start();
	}

	private void registerNetStateReceiver() {
		mConnectivityReceiver = new ConnectionChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		filter.setPriority(1000);
		registerReceiver(mConnectivityReceiver, filter);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Guarded because the receiver exists only if the background setup reached
			// registerNetStateReceiver. Unregistering an unregistered receiver throws
			// IllegalArgumentException.
			unregisterReceiver(mConnectivityReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkXMPPConnection() {
		try {
			// A null connection throws here, which also sends the reconnect broadcast.
			if (!mConnection.isConnected()) {
				sendBroadcast(new Intent("open_xmpp_connection"));
			}
		} catch (Exception e) {
			sendBroadcast(new Intent("open_xmpp_connection"));
			e.printStackTrace();
		}
	}

	/**
	 * [判断用户是否登录]
	 * 
	 * @return boolean
	 */
	public boolean isLogin() {
		boolean islogin = false;
		try {
			// A failed preference read counts as logged out.
			islogin = PreferencesTools.getBoolean("ConfigEntity", "isLogin");
		} catch (PreferencesException e) {
			e.printStackTrace();
		}
		return islogin;
	}
}
