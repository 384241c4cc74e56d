/*
 * Runs a one-to-one XMPP chat with a fixed peer JID over the connection held by the application
 * object, using JSON bodies for text, voice and image messages. To send, it serializes a JSON
 * object and sends it through the chat, then hands the listener a MessageEntity for the sent
 * message. Incoming messages from Smack listeners are posted to a Handler. On that Handler's
 * thread, recMsgDispense parses them into a MessageEntity for the listener. If no chat exists yet
 * when sending, setup is retried first; unregisterListener should be called when the screen
 * closes.
 */
package cc.nornevan.activity.engine;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.MessageEntity;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.enumerate.MESSAGE_MODE;
import cc.nornevan.activity.enumerate.MESSAGE_TYPE;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.ui.base.MingYiApplication;
import cc.nornevan.struct.utils.ToastUtils;

import com.susie.audiocollectpro.helper.AudioCollectHelper;
import com.susie.susiejar.interfac.TrilogyInterface;
import com.susie.susiejar.tools.date.DateStyle;
import com.susie.susiejar.tools.date.DateTools;

import java.util.Date;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONObject;

public class MininurseMsgDispense implements TrilogyInterface,Constants {

	public static final int MININURSE_MSG_DISPENSE_RECEIVE_MESSAGE_INDEX = 0;

	/** 和护士站聊天时的JID **/
	private String mMininurseId = "120@chat.example";

	private UserInfo mUserInfo;
	
	private ChatManager mChatManager;

	private Chat mChat;

	private XMPPConnection mConnection = null;

	private Activity mAct;

	private OnMininuresMessageDispense listener;

	private ChatManagerListener mChatManagerListener;

	private AudioCollectHelper helper;
	
	/** 消息Item是否首次出现 **/
	private boolean isFirstMsg = true;
	
	/**
	 * Created without a Looper argument, so it handles messages on the thread that constructs this
	 * object; this moves incoming chat messages off the listener's thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MININURSE_MSG_DISPENSE_RECEIVE_MESSAGE_INDEX:
				// obj holds the Smack packet put there by MininuresMessageListener.
				org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) msg.obj;
				String body = message.getBody();
				recMsgDispense(body);
				break;
			}
		}
	};
	
	public MininurseMsgDispense(Activity act,UserInfo mUserInfo,AudioCollectHelper helper){
		this.mAct = act;
		this.mUserInfo = mUserInfo;
		this.helper = helper;
		// Setup failures, such as having no connection yet, are printed and swallowed so the
		// object still exists; sendMessage retries setup later.
		try {
			initView();
			loadDataAndShowUi();
			registerListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void loadDataAndShowUi() {
		mConnection = ((MingYiApplication) mAct.getApplication())
				.getConnection();
		mChatManager = mConnection.getChatManager();
		// Incoming messages on this chat go to MininuresMessageListener.
		mChat = mChatManager.createChat(mMininurseId, new MininuresMessageListener());
	}

	@Override
	public void registerListener() {
		mChatManagerListener = new MininurseChatManagerListener();
		mChatManager.addChatListener(mChatManagerListener);
	}

	/**
	 * 界面关闭时移除监听器
	 */
	public void unregisterListener() {
		if (mChatManager != null) {
			mChatManager.removeChatListener(mChatManagerListener);
		}
	}

	/**
	 * 发送文字消息
	 */
	public void sendTextMsg(String body) {
		try {
			JSONObject jsonObj = new JSONObject();
			// chatType "2" is sent with every message type here.
			jsonObj.put("chatType", "2");
			jsonObj.put("type", "text");
			jsonObj.put("text", body);
			String jsonStr = jsonObj.toString();
			// Sending comes first; if it throws, the catch shows the toast and the listener never
			// sees the message.
			sendMessage(jsonStr);
			if (listener != null) {
				// Only the first message reported gets a creation time, the current time formatted
				// as DateStyle.YYYY_MM_DD_HH_MM; later ones get an empty string. The flag is
				// cleared only when a listener exists.
				listener.onSendMsg(MessageEntity.custom().setContent(body).setType(MESSAGE_TYPE.text).setMode(MESSAGE_MODE.send).setClickEngine(new MessageEntityClickEngine(mAct)).setSendHead(mUserInfo.getAvatar()).setCreateTime(isFirstMsg ? DateTools.DateToString(new Date(System.currentTimeMillis()), DateStyle.YYYY_MM_DD_HH_MM) : "").build());
				isFirstMsg = false;
			}
		} catch (Exception e) {
			ToastUtils.showToastLong(mAct, "发送失败！");
			e.printStackTrace();
		}
	}

	/**
	 * 发送语音消息
	 */
	public void sendVoiceMsg(String voicePath) {
		try {
			// Read from the URL itself; a URL without a usable duration part yields "-1".
			String duration = obtainDuration(voicePath);
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("chatType", "2");
			jsonObj.put("type", "voice");
			jsonObj.put("voice", voicePath.replaceAll("http://", ""));
			String jsonStr = jsonObj.toString();
			sendMessage(jsonStr);
			if (listener != null) {
				// Voice entities get a click engine built from the audio helper; text and picture
				// entities get one built from the activity.
				listener.onSendMsg(MessageEntity.custom().setVoice(voicePath).setDuration(Integer.parseInt(duration)).setType(MESSAGE_TYPE.voice).setMode(MESSAGE_MODE.send).setClickEngine(new MessageEntityClickEngine(helper)).setSendHead(mUserInfo.getAvatar()).setCreateTime(isFirstMsg ? DateTools.DateToString(new Date(System.currentTimeMillis()), DateStyle.YYYY_MM_DD_HH_MM) : "").build());
				isFirstMsg = false;
			}
		} catch (Exception e) {
			ToastUtils.showToastLong(mAct, "发送失败！");
			e.printStackTrace();
		}
	}

	/**
	 * 发送图片消息
	 */
	public void sendPictureMsg(String picturePath) {
		try {
			try {
				// Same prefix stripping as for voice messages.
				String path = picturePath.replaceAll("http://", "");
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("chatType", "2");
				jsonObj.put("type", "image");
				jsonObj.put("image", path);
				String jsonStr = jsonObj.toString();
				sendMessage(jsonStr);
				if (listener != null) {
					listener.onSendMsg(MessageEntity.custom().setPicture(picturePath).setType(MESSAGE_TYPE.picture).setMode(MESSAGE_MODE.send).setClickEngine(new MessageEntityClickEngine(mAct)).setSendHead(mUserInfo.getAvatar()).setCreateTime(isFirstMsg ? DateTools.DateToString(new Date(System.currentTimeMillis()), DateStyle.YYYY_MM_DD_HH_MM) : "").build());
					isFirstMsg = false;
				}
			} catch (Exception e) {
				ToastUtils.showToastLong(mAct, "发送失败！");
				e.printStackTrace();
			}
		} catch (Exception e) {
			ToastUtils.showToastLong(mAct, "发送失败！");
			e.printStackTrace();
		}
	}

	/**
	 * MessageListener 接受分发
	 */
	public void recMsgDispense(String body) {
		try {
			MessageEntity entity = null;
			// A body that is not JSON or lacks "type" throws and is only printed; the listener is
			// not called.
			JSONObject jsonObj = new JSONObject(body);
			String type = jsonObj.getString("type");
			if (type.equals("image")) {
				String str = jsonObj.getString("image").replaceAll("http://","");
				String img_path = "http://" + str;
				entity = MessageEntity.custom().setPicture(img_path).setType(MESSAGE_TYPE.picture).setMode(MESSAGE_MODE.receive).setClickEngine(new MessageEntityClickEngine(mAct)).setReceiveHead("http://203.0.113.11:8066/tumm/nures/nuresAvatar.png").build();
			} else if (type.equals("voice")) {
				String content = jsonObj.getString("voice");
				String voice_path = "http://"+ content.replaceAll("http://", "");
				String duration = obtainDuration(voice_path);
				// Received voice also takes its duration from the URL, e.g. a path ending
				// "x12.amr" gives 12.
				entity = MessageEntity.custom().setVoice(voice_path).setDuration(Integer.parseInt(duration)).setType(MESSAGE_TYPE.voice).setMode(MESSAGE_MODE.receive).setClickEngine(new MessageEntityClickEngine(helper)).setReceiveHead(String.valueOf(R.drawable.mingyi_triage_mininurse_head_icon)).build();
			} else if (type.equals("text")) {
				String content = jsonObj.getString("text");
				entity = MessageEntity.custom().setContent(content).setType(MESSAGE_TYPE.text).setMode(MESSAGE_MODE.receive).setClickEngine(new MessageEntityClickEngine(mAct)).setReceiveHead(String.valueOf(R.drawable.mingyi_triage_mininurse_head_icon)).build();
			}
			// For any other type, entity stays null and null is still passed on.
			if (listener != null) {
				listener.onReceiveMsg(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送消息
	 */
	public void sendMessage(String content) {
		try {
			// Retries setup when the constructor could not open the chat.
			if (mChat == null) { // 打开界面时还没有连上聊天服务器
				loadDataAndShowUi();
				registerListener();
			}
			mChat.sendMessage(content);
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are rethrown unchecked so the send methods' catch blocks report them.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 截取时间长度
	 */
	private String obtainDuration(String voicePath) {
		// The duration is the text between the last 'x' and the last '.', e.g. "abcx15.amr" gives
		// "15"; if either is missing, or the 'x' does not come before the '.', the result is "-1".
		int begin = voicePath.lastIndexOf("x");
		int end = voicePath.lastIndexOf(".");
		return (begin == -1) || (end == -1) || (begin >= end) ? "-1"
				: voicePath.substring(begin + 1, end);
	}
	
	public void setOnMininuresMessageDispense(OnMininuresMessageDispense listener){
		this.listener = listener;
	}
	
	private final class MininurseChatManagerListener implements ChatManagerListener{
		@Override
		public void chatCreated(Chat chat, boolean createdLocally) {
			// Every chat the manager creates, whether locally or because of an incoming message,
			// gets a message listener.
			chat.addMessageListener(new MininuresMessageListener());
		}
	}
	
	private final class MininuresMessageListener implements MessageListener {
		@Override
		public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message msg) {
			// Only posts the packet; parsing happens in handleMessage.
			handler.sendMessage(handler.obtainMessage(MININURSE_MSG_DISPENSE_RECEIVE_MESSAGE_INDEX, msg));
		}
	}

	public static interface OnMininuresMessageDispense{
		/**
		 * Called after a message is sent, with the entity to display.
		 */
		void onSendMsg(MessageEntity entity);
		/**
		 * Called for each received message; the entity may be null for an unknown type.
		 */
		void onReceiveMsg(MessageEntity entity);
	}
}
