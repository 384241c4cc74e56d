/*
 * Keeps one process-wide XMPP connection to the chat server and reports its state to a single
 * listener on the main thread. openConnection either reports the live connection at once or starts
 * a background connect, and isConnecting lets only one attempt run. connect stores the new
 * connection and posts success or failure. reopenConnection drops the current connection,
 * disconnects it on another thread and connects again. A connection listener added after
 * connecting posts onClose when the link closes normally or on error.
 */
package cc.nornevan.activity.manager;

import android.os.Handler;
import android.os.Looper;

import com.susie.susiejar.tools.Logger;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * 即时通讯（XMPP）连接管理. openConnection 在后台线程连接聊天服务器，结果在主线程通过
 * OnXmppConnectionStatusListener 回调：已连接时 onConnected，新连接成功时 onSucceed，失败时
 * onFailure，连接断开时 onClose.
 * 
 */
public class XMPPConnectionManager {
	/** 聊天服务器（用户的 JID 为 xxx@im.example） **/
	private static final String XMPP_SERVICE_NAME = "im.example";
	private static final int XMPP_PORT = 5222;

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static XMPPConnectionManager mManager = new XMPPConnectionManager();

	/**
	 * Bound to the main looper, so every listener callback runs on the UI thread whichever thread
	 * posted it.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private XMPPConnection mConnection;

	private boolean isConnecting = false;

	/**
	 * Only one listener is held, and setting another replaces it. Callbacks already posted read
	 * this field when they run, not when they were posted.
	 */
	private OnXmppConnectionStatusListener listener;

	private XMPPConnectionManager() {

	}

	public static XMPPConnectionManager getInstance() {
		return mManager;
	}

	public void setOnXmppConnectionStatusListener(OnXmppConnectionStatusListener listener) {
		this.listener = listener;
	}

	/**
	 * 打开连接；已经连接时直接回调 onConnected
	 */
	public synchronized void openConnection() {
		if (mConnection != null && mConnection.isConnected()) {
			// The connection is copied into a final local so the posted callback reports this one
			// even if mConnection changes before it runs.
			final XMPPConnection connection = mConnection;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onConnected(connection);
					}
				}
			});
			return;
		}
		// A connect already in progress will post its own result, so a second request just
		// returns.
		if (isConnecting) {
			return;
		}
		isConnecting = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				connect();
			}
		}, "XMPPConnection").start();
	}

	/**
	 * 关闭原来的连接，重新连接
	 */
	public synchronized void reopenConnection() {
		final XMPPConnection old = mConnection;
		mConnection = null;
		if (old != null && old.isConnected()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Disconnect runs on its own thread so the caller, which may be the main
					// thread, does not wait on the network.
					old.disconnect();
				}
			}, "XMPPDisconnect").start();
		}
		openConnection();
	}

	private void connect() {
		ConnectionConfiguration config = new ConnectionConfiguration(XMPP_SERVICE_NAME, XMPP_PORT,
				XMPP_SERVICE_NAME);
		config.setReconnectionAllowed(true);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setSendPresence(true);
		final XMPPConnection connection = new XMPPConnection(config);
		try {
			connection.connect();
			// The listener is added only after connect succeeds, so a failed attempt leaves none
			// attached.
			connection.addConnectionListener(new XmppConnectionListener());
			// Both fields change under the manager's lock, the same lock that openConnection and
			// reopenConnection hold, so those methods see the two fields in step.
			synchronized (this) {
				mConnection = connection;
				isConnecting = false;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onSucceed(connection);
					}
				}
			});
		} catch (final XMPPException e) {
			Logger.e("Susie", "连接聊天服务器失败：" + e.toString());
			synchronized (this) {
				// isConnecting is cleared on failure too; otherwise every later openConnection
				// would return early and never retry.
				isConnecting = false;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onFailure(e);
					}
				}
			});
		}
	}

	private void postClose() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onClose();
				}
			}
		});
	}

	/**
	 * 连接状态监听
	 */
	private final class XmppConnectionListener implements ConnectionListener {
		@Override
		public void connectionClosed() {
			postClose();
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			Logger.e("Susie", "聊天连接出错断开：" + e.toString());
			postClose();
		}

		@Override
		public void reconnectingIn(int seconds) {
		}

		@Override
		public void reconnectionSuccessful() {
		}

		@Override
		public void reconnectionFailed(Exception e) {
		}
	}

	/**
	 * 连接状态回调（在主线程）
	 */
	public interface OnXmppConnectionStatusListener {
		/** 新连接成功 **/
		void onSucceed(XMPPConnection connection);

		/** 已经处于连接状态 **/
		void onConnected(XMPPConnection connection);

		/** 连接失败 **/
		void onFailure(XMPPException e);

		/** 连接关闭 **/
		void onClose();
	}
}
