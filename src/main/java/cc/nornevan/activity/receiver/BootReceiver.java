/*
 * The listener is registered on the XMPPConnectionManager singleton before the connection is
 * opened, so that its callbacks receive the outcome of this opening. The receiver keeps the
 * broadcast's context and the user read from the application in fields that the inner listener
 * uses later. On success the connection is stored on the application whether or not a user exists.
 */
package cc.nornevan.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.manager.XMPPConnectionManager;
import cc.nornevan.activity.manager.XMPPServiceManager;
import cc.nornevan.activity.service.ReceiveImMsgService;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.ui.base.MingYiApplication;

import com.susie.susiejar.tools.Logger;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Opens the XMPP connection and, once a user is known, logs in and
 * restarts the message receiving service.
 */
public class BootReceiver extends BroadcastReceiver {
	/**
	 * Saved by onReceive so the listener, which runs later, can reach the application and start or
	 * stop services.
	 */
	private Context context;
	private UserInfo mUserInfo;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception from setting up or opening the connection is only printed, so the
		// broadcast still finishes normally.
		try {
			this.context = context;
			XMPPConnectionManager.getInstance()
					.setOnXmppConnectionStatusListener(
							new MainFragmentXmppConnectionStatusListener());
			XMPPConnectionManager.getInstance().openConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final class MainFragmentXmppConnectionStatusListener implements
			XMPPConnectionManager.OnXmppConnectionStatusListener {
		@Override
		public void onSucceed(XMPPConnection connection) {
			MingYiApplication mApplication = (MingYiApplication) context
					.getApplicationContext();
			mApplication.setmConnection(connection);
			// With no stored user nothing more happens after the connection is stored.
			mUserInfo = mApplication.getUserInfo();
			if (mUserInfo != null) {
				// The numeric user id is turned into a string by concatenation with an empty
				// string.
				XMPPServiceManager.getInstance().login(connection,
						mUserInfo.getId() + "", "XMPP_PASSWORD_PLACEHOLDER");
				// The service is stopped first and then started only if MingYiTools does not
				// report it running.
				context.stopService(new Intent(context,
						ReceiveImMsgService.class));
				if (!MingYiTools.isServiceRunning(context,
						ReceiveImMsgService.class
								.getName())) {
					context.startService(new Intent(context,
							ReceiveImMsgService.class));
				}
			}
		}

		@Override
		public void onConnected(XMPPConnection connection) {
		}

		/**
		 * Failures are only logged; no retry is made here.
		 */
		@Override
		public void onFailure(XMPPException e) {
			Logger.e("Susie", e.toString());
		}

		@Override
		public void onClose() {
			Logger.e("Susie", "关闭咯");
		}
	}
}
