/*
 * Logs an account into an already open XMPP connection and sets its presence. login checks the
 * connection on the calling thread. It then logs in and sends an available presence on a new
 * thread, skipping the login if the connection is already authenticated. Failures are only logged,
 * and no callback reports them.
 */
package cc.nornevan.activity.manager;

import com.susie.susiejar.tools.Logger;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

/**
 * 即时通讯（XMPP）账号服务：登录与在线状态
 * 
 */
public class XMPPServiceManager {

	private static XMPPServiceManager mManager = new XMPPServiceManager();

	private XMPPServiceManager() {

	}

	public static XMPPServiceManager getInstance() {
		return mManager;
	}

	/**
	 * 用账号密码登录（后台线程）；连接为空或未连接时不登录
	 */
	public void login(final XMPPConnection connection, final String account, final String password) {
		if (connection == null || !connection.isConnected()) {
			Logger.e("Susie", "聊天服务器未连接，不能登录");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!connection.isAuthenticated()) {
						connection.login(account, password);
					}
					// Presence is sent even when the login was skipped, so calling login again
					// announces the user as available once more.
					connection.sendPacket(new Presence(Presence.Type.available));
				} catch (XMPPException e) {
					Logger.e("Susie", "聊天登录失败：" + e.toString());
				} catch (IllegalStateException e) {
					Logger.e("Susie", "聊天登录失败：" + e.toString());
				}
			}
		}, "XMPPLogin").start();
	}

	/**
	 * 设置为离线状态
	 */
	public void updateStateToUnAvailable(XMPPConnection connection) {
		if (connection == null || !connection.isConnected()) {
			return;
		}
		connection.sendPacket(new Presence(Presence.Type.unavailable));
	}
}
