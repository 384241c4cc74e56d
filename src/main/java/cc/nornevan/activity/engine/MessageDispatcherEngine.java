/*
 * Bridges one XMPP chat with a doctor and the app's HTTP backend for a single consultation
 * session. Construction pulls the shared HTTP client, Gson, user and connection from the
 * application and opens a Chat to the recipient. When a history id was given, it also fetches past
 * messages and reports them through the listener. Outgoing text, voice and picture messages are
 * first echoed to the listener and then sent over the chat; when no session id exists yet, they
 * are sent only after the backend returns one. Incoming chat packets are moved onto the handler's
 * thread, filtered by session id and turned into MessageEntity objects for the listener.
 */
package cc.nornevan.activity.engine;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cc.nornevan.activity.bean.DoctorsDetails;
import cc.nornevan.activity.bean.MessageBody;
import cc.nornevan.activity.bean.MessageEntity;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.enumerate.MESSAGE_MODE;
import cc.nornevan.activity.enumerate.MESSAGE_TYPE;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.manager.InterfaceManager;
import cc.nornevan.activity.ui.base.MingYiApplication;
import cc.nornevan.struct.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.expertDiagnosis.QuestionMsgInfo;
import com.myh.vo.expertDiagnosis.QuestionMsgItemList;
import com.myh.vo.expertDiagnosis.QuestionMsgItemVeiw;
import com.susie.audiocollectpro.helper.AudioCollectHelper;
import com.susie.susiejar.http.AsyncHttpClient;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.interfac.TrilogyInterface;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONObject;

/**
 * Description 消息分发器引擎
 * 
 * @package cc.nornevan.activity.engine
 */
public class MessageDispatcherEngine implements TrilogyInterface, Constants
{
	/**
	 * The what code that ReceiveMessageMessageListener posts, telling the handler that obj is an
	 * incoming Smack Message.
	 */
	private static final int RECEIVE_LISTENER_MESSAGE = 0; // 监听到新的消息

	/** Activity */
	private Activity act;
	/** ChatManager */
	private ChatManager mChatManager;
	/** XMPPConnection */
	private XMPPConnection mConnection;
	/** Chat */
	private Chat mChat;
	/** AsyncHttpClient */
	private AsyncHttpClient mClient;
	/** UserInfo */
	private UserInfo mUserInfo;
	/** AudioCollectHelper */
	private AudioCollectHelper helper;
	/** DoctorsDetails */
	private DoctorsDetails mDetails;
	private String mToUser;
	/**
	 * Session (group) id put into outgoing bodies and used to filter incoming ones. It stays null
	 * until a history id is passed in or the backend creates one on the first send.
	 */
	private String mSessionId = null;
	private Gson mGson;
	/**
	 * Sent with the session-creation request, and overwritten from the backend's reply once a
	 * session is created.
	 */
	private int userFamilyId;
	/**
	 * Receives echoed, incoming and history entities; each callback is skipped while this is null.
	 */
	private OnReceiveMessageStatusListener listener;
	/**
	 * Kept so that unregisterListener can remove the same instance from the ChatManager.
	 */
	private ChatManagerListener mChatManagerListener;

	/**
	 * Chat packets are posted here rather than handled on the thread that delivered them, so
	 * listener callbacks run on this handler's looper.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case RECEIVE_LISTENER_MESSAGE:
					org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) msg.obj;
					String body = message.getBody();

					if (body != null)
					{
						// If the body is not JSON or has no groupId, the empty catch swallows the
						// exception and the message is still processed below.
						try
						{
							String bodystring = message.getBody();
							JSONObject obj = new JSONObject(bodystring);
							// A mismatch drops the message by breaking out of the switch. This
							// includes any groupId that arrives while mSessionId is still null.
							String groupIds = obj.getString("groupId"); // 获取消息的群id

							// 不属于当前会话的消息直接忽略
							if (!groupIds.equals(mSessionId))
								break;
						} catch (Exception e)
						{
							// 无法读取群id时仍按普通消息处理
						}

						// The type field of the parsed body picks the builder. A type other than
						// text, voice or image leaves entity null.
						MessageBody messageBody = mGson.fromJson(body, new TypeToken<MessageBody>()
						{
						}.getType());
						MessageEntity entity = null; // 消息实体

						// 根据服务器返回的消息类型(text, voice, image)来判断需要生成什么样的消息
						if (messageBody.getType().equals("text"))
						{
							entity = createTextMessage(messageBody);
						} else if (messageBody.getType().equals("voice"))
						{
							entity = createVoiceMessage(messageBody);
						} else if (messageBody.getType().equals("image"))
						{
							entity = createPictureMessage(messageBody);
						}

						// createVoiceMessage also returns null when no duration is found in the
						// path, so this check drops those messages too.
						if (listener != null && entity != null)
							listener.onReceiveMessage(entity);
					}
					break;

				default:
					break;
			}
		};
	};

	/**
	 * Explain 构造方法
	 */
	public MessageDispatcherEngine(Activity act, String to, AudioCollectHelper helper, DoctorsDetails mDetails, String historyId)
	{
		this.act = act;
		this.mToUser = to;
		this.helper = helper;
		this.mDetails = mDetails;

		// An empty or null historyId leaves mSessionId null, so the first send will create a
		// session.
		if (!TextUtils.isEmpty(historyId))
		{
			mSessionId = historyId;
		}

		// Order matters: loadDataAndShowUi sets mChatManager, which registerListener needs. With
		// no connection both steps leave the engine without a chat until sendMessageToChat
		// retries.
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	public int getUserFamilyId()
	{
		return userFamilyId;
	}

	public void setUserFamilyId(int userFamilyId)
	{
		this.userFamilyId = userFamilyId;
	}

	/**
	 * Description 初始化view
	 * 
	 * @Override
	 */
	@Override
	public void initView()
	{

	}

	/**
	 * Description 加载数据并显示ui
	 * 
	 * @Override
	 */
	@Override
	public void loadDataAndShowUi()
	{
		mClient = ((MingYiApplication) act.getApplication()).getClient(); // 获取AsyncHttpClient
		mGson = ((MingYiApplication) act.getApplication()).getGson(); // 获取json解析
		mUserInfo = ((MingYiApplication) act.getApplication()).getUserInfo(); // 获取用户信息
		mConnection = ((MingYiApplication) act.getApplication()).getConnection(); // 获取连接管理器
		// A null connection leaves mChatManager and mChat null.
		if (mConnection != null)
		{
			mChatManager = mConnection.getChatManager(); // 获取ChatManager
			// Packets from this chat reach the handler through ReceiveMessageMessageListener.
			mChat = mChatManager.createChat(mToUser, new ReceiveMessageMessageListener()); // 根据消息接收人的id构造Chat
			if (mSessionId != null)
			{
				// Fetches the whole history in one page (start 0, limit 100000).
				// DispatcherResponseHandler converts it and calls onHistoryMessage.
				mClient.get(String.format("http://203.0.113.10:8066/myh/expert/findQuestionMsg?groupId=%s&start=0&limit=100000", mSessionId),
						new DispatcherResponseHandler());
			}
		}
	}

	/**
	 * Description 注册监听器
	 * 
	 * @Override
	 */
	@Override
	public void registerListener()
	{
		if (mChatManager != null)
		{
			mChatManagerListener = new ReceiveMessageChatManagerListener();
			mChatManager.addChatListener(mChatManagerListener);
		}
	}

	/**
	 * Description 界面关闭时移除监听器
	 */
	public void unregisterListener()
	{
		if (mChatManager != null)
		{
			// Removes only the listener stored by the most recent registerListener call.
			mChatManager.removeChatListener(mChatManagerListener);
		}
	}

	/**
	 * Description 设置消息监听器
	 * 
	 * @param listener
	 */
	public void setOnReceiveMessageStatusListener(OnReceiveMessageStatusListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Description 发送文本消息
	 * 
	 * @param text
	 */
	public void sendTextMsg(String text)
	{
		// The echoed entity is shown before any network step, so it appears even if sending fails
		// later.
		MessageEntity entity = MessageEntity.custom().setContent(text).setMode(MESSAGE_MODE.send).setType(MESSAGE_TYPE.text)
				.setClickEngine(new MessageEntityClickEngine(act)).build(); // 更新UI界面
		if (listener != null)
			listener.onSendMessage(entity);

		// Built with the current mSessionId, which may still be null; checkSessionId handles that
		// case.
		MessageBody textBody = MessageBody.custom(text, "text", mSessionId, "1").build();

		checkSessionId(text, "text", textBody);
	}

	/**
	 * Description 发送语音消息
	 * 
	 * @param voicePath
	 * @param duration
	 */
	public void sendVoiceMsg(String voicePath, int duration)
	{
		// The echoed entity uses the local recording path, while the body sent over the chat
		// carries the path with its scheme stripped.
		MessageEntity entity = MessageEntity.custom().setMode(MESSAGE_MODE.send).setType(MESSAGE_TYPE.voice).setVoice(voicePath)
				.setDuration(duration).setClickEngine(new MessageEntityClickEngine(helper)).build(); // 更新UI界面
		if (listener != null)
			listener.onSendMessage(entity);

		MessageBody voiceBody = MessageBody.custom(createSendLink(voicePath), "voice", mSessionId, "1").build();

		checkSessionId(voicePath, "voice", voiceBody);
	}

	/**
	 * Description 发送图片消息
	 * 
	 * @param picture
	 */
	public void sendPictureMsg(String picture)
	{
		MessageEntity entity = MessageEntity.custom().setMode(MESSAGE_MODE.send).setType(MESSAGE_TYPE.picture).setPicture(picture)
				.setClickEngine(new MessageEntityClickEngine(act)).build(); // 更新UI界面
		if (listener != null)
			listener.onSendMessage(entity);

		// Receivers restore the stripped scheme in createPictureMessage.
		MessageBody pictureBody = MessageBody.custom(createSendLink(picture), "image", mSessionId, "1").build();

		checkSessionId(picture, "image", pictureBody);
	}

	/**
	 * Description 发送消息给chat
	 * 
	 * @param msg
	 */
	public void sendMessageToChat(String msg)
	{
		try
		{
			if (mChat == null) // 打开界面时还没有连上聊天服务器
			{
				// Retries the connection setup, which also reissues the history request when a
				// session id exists. If the connection is still missing, mChat stays null and the
				// send below throws into the catch, which shows the failure toast.
				loadDataAndShowUi();
				registerListener();
			}
			mChat.sendMessage(msg);
		} catch (Exception e)
		{
			ToastUtils.showToastLong(act, "发送失败！");
			e.printStackTrace();
		}
	}

	/**
	 * Description 检测会话id
	 * 
	 * @param message
	 * @param type
	 * @param sendBody
	 */
	private void checkSessionId(String message, final String type, final MessageBody sendBody)
	{
		// 会话id为空,所以该用户第一次发消息
		if (mSessionId == null)
		{
			// The request carries the text or path, the type, the user id, the doctor's IM account
			// and userFamilyId. CreateSessionIdResponseHandlerInterface sends sendBody only after
			// the reply arrives.
			try
			{
				// 创建会话id
				String requestJson = InterfaceManager.getInstance().createSessionId(
						String.valueOf(mUserInfo.getId()), String.valueOf(mDetails.getImAccount()),
						message, type, getUserFamilyId());
				mClient.post(act, "http://203.0.113.10:8066/myh/expert/saveQuestionMsg", new StringEntity(requestJson, "UTF-8"),
						"application/json;charset=UTF-8", new CreateSessionIdResponseHandlerInterface(sendBody));
			} catch (Exception e)
			{
				// Failures while building or posting the request are only logged; nothing is sent
				// and no toast is shown.
				e.printStackTrace();
				Logger.e("AppLog", e.toString());
			}
		} else
		{
			// 已有会话id,直接将消息发送过去
			sendMessageToChat(sendBody.toXml());
		}
	}

	/**
	 * Description 创建语音和图片路径
	 * 
	 * @param path
	 * @return
	 */
	private String createSendLink(String path)
	{
		String link = null;
		int index;

		if (!TextUtils.isEmpty(path))
		{
			index = path.indexOf("//") + 2;
			if (index != -1)
			{
				link = path.substring(index, path.length());
			}
		}

		return link;
	}

	/**
	 * Description 构建接收的消息
	 * 
	 * @param item
	 */
	public MessageEntity createReceiveMsg(QuestionMsgItemVeiw item)
	{
		// Builds an entity for a history item from the doctor. The body becomes the text, voice
		// path or picture, and the doctor's head image is attached; any other type returns null.
		MessageEntity entity = null;

		if (item.getType().equals("text"))
		{
			entity = MessageEntity.custom().setContent(item.getBody()).setType(MESSAGE_TYPE.text).setMode(MESSAGE_MODE.receive)
					.setReceiveHead(mDetails.getHeadUri()).setClickEngine(new MessageEntityClickEngine(act)).build();
		} else if (item.getType().equals("voice"))
		{
			String voicePath = item.getBody();
			// The duration is parsed from the file name; a path with no 'x' before its last '.'
			// yields -1.
			String duration = obtainDuration(voicePath);

			entity = MessageEntity.custom().setVoice(voicePath).setDuration(Integer.parseInt(duration)).setType(MESSAGE_TYPE.voice)
					.setMode(MESSAGE_MODE.receive).setReceiveHead(mDetails.getHeadUri()).setClickEngine(new MessageEntityClickEngine(helper))
					.build();
		} else if (item.getType().equals("image"))
		{
			entity = MessageEntity.custom().setPicture(item.getBody()).setType(MESSAGE_TYPE.picture).setMode(MESSAGE_MODE.receive)
					.setReceiveHead(mDetails.getHeadUri()).setClickEngine(new MessageEntityClickEngine(act)).build();
		}

		return entity;
	}

	/**
	 * Description 构建发送的消息
	 * 
	 * @param item
	 */
	public MessageEntity createSendMsg(QuestionMsgItemVeiw item)
	{
		// Same mapping as createReceiveMsg, but in send mode and without a head image.
		MessageEntity entity = null;

		if (item.getType().equals("text"))
		{
			entity = MessageEntity.custom().setContent(item.getBody()).setMode(MESSAGE_MODE.send).setType(MESSAGE_TYPE.text)
					.setClickEngine(new MessageEntityClickEngine(act)).build();
		} else if (item.getType().equals("voice"))
		{
			String voicePath = item.getBody();
			String duration = obtainDuration(voicePath);

			entity = MessageEntity.custom().setVoice(voicePath).setDuration(Integer.parseInt(duration)).setMode(MESSAGE_MODE.send)
					.setType(MESSAGE_TYPE.voice).setClickEngine(new MessageEntityClickEngine(helper)).build();
		} else if (item.getType().equals("image"))
		{
			entity = MessageEntity.custom().setPicture(item.getBody()).setMode(MESSAGE_MODE.send).setType(MESSAGE_TYPE.picture)
					.setClickEngine(new MessageEntityClickEngine(act)).build();
		}

		return entity;
	}

	/**
	 * Description 获取语音时常
	 * 
	 * @param voicePath
	 * @return
	 */
	private String obtainDuration(String voicePath)
	{
		// Returns the text between the last 'x' and the last '.'. For example, ax12.amr gives
		// begin 2, end 4 and "12"; otherwise the default "-1" remains.
		String duration = "-1";
		int begin;
		int end;

		begin = voicePath.lastIndexOf("x") + 1;
		end = voicePath.lastIndexOf(".");
		if (begin != 0 && begin < end)
			duration = voicePath.substring(begin, end);

		return duration;
	}

	/**
	 * Description 创建消息
	 * 
	 * @param messageBody
	 * @return
	 */
	private MessageEntity createTextMessage(MessageBody messageBody)
	{
		MessageEntity entity;

		// Incoming text uses the body text as content and shows the doctor's head image.
		entity = MessageEntity.custom().setReceiveHead(mDetails.getHeadUri()).setMode(MESSAGE_MODE.receive).setType(MESSAGE_TYPE.text)
				.setClickEngine(new MessageEntityClickEngine(act)).setContent(messageBody.getText()).build();

		return entity;
	}

	/**
	 * Description 创建语音消息
	 * 
	 * @param messageBody
	 * @return
	 */
	private MessageEntity createVoiceMessage(MessageBody messageBody)
	{
		MessageEntity entity = null;
		String voicePath;
		String duration;
		int begin;
		int end;

		voicePath = "http://" + messageBody.getVoice();
		begin = voicePath.lastIndexOf("x") + 1;
		end = voicePath.lastIndexOf(".");
		// Without a duration in the name the method returns null, and the handler skips the
		// message.
		if (begin != 0 && begin < end)
		{
			duration = voicePath.substring(begin, end);
			entity = MessageEntity.custom().setReceiveHead(mDetails.getHeadUri()).setMode(MESSAGE_MODE.receive).setType(MESSAGE_TYPE.voice)
					.setClickEngine(new MessageEntityClickEngine(helper)).setVoice(voicePath).setDuration(Integer.parseInt(duration))
					.build();
		}

		return entity;
	}

	/**
	 * Description 创建图片消息
	 * 
	 * @param messageBody
	 * @return
	 */
	private MessageEntity createPictureMessage(MessageBody messageBody)
	{
		MessageEntity entity;
		String picture;

		// Restores the scheme that createSendLink removed.
		picture = "http://" + messageBody.getImage();
		entity = MessageEntity.custom().setReceiveHead(mDetails.getHeadUri()).setMode(MESSAGE_MODE.receive).setType(MESSAGE_TYPE.picture)
				.setClickEngine(new MessageEntityClickEngine(act)).setPicture(picture).build();

		return entity;
	}

	/**
	 * Explain 接收新消息的消息接口
	 */
	private final class ReceiveMessageMessageListener implements MessageListener
	{

		/**
		 * Description 收到消息时调用的方法
		 * 
		 * @param chat
		 * @param message
		 * @Override
		 */
		@Override
		public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message message)
		{
			// Only posts the packet; parsing and listener calls happen in the handler.
			handler.sendMessage(handler.obtainMessage(RECEIVE_LISTENER_MESSAGE, message));
		}

	}

	/**
	 * Explain 接收新消息监听管理器
	 */
	private final class ReceiveMessageChatManagerListener implements ChatManagerListener
	{

		/**
		 * Description 创建chat时调用的方法
		 * 
		 * @param chat
		 * @param flag
		 * @Override
		 */
		@Override
		public void chatCreated(Chat chat, boolean flag)
		{
			// Every chat the ChatManager reports as created gets a listener feeding the same
			// handler and session filter.
			chat.addMessageListener(new ReceiveMessageMessageListener());
		}

	}

	/**
	 * Explain 创建会话id返回数据交互
	 */
	private final class CreateSessionIdResponseHandlerInterface extends TextHttpResponseHandler
	{
		/**
		 * Built before a session existed, so its session id is null; only its type and content are
		 * reused.
		 */
		private MessageBody sendBody;

		/**
		 * Explain 构造方法
		 */
		public CreateSessionIdResponseHandlerInterface(MessageBody sendBody)
		{
			this.sendBody = sendBody;
		}

		/**
		 * Description 执行失败,比如网络不通,错误码为404等
		 * 
		 * @param statusCode
		 * @param headers
		 * @param responseString
		 * @param throwable
		 * @Override
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
		{
			Logger.i("AppLog", "出错了哦");
			// There is no retry, and the message was already echoed to the listener.
			ToastUtils.showToastLong(act, "发送失败！");
		}

		/**
		 * Description 成功的返回数据
		 * 
		 * @param statusCode
		 * @param headers
		 * @param responseString
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString)
		{
			Logger.i("AppLog", responseString);

			// 解析数据
			ResponseModel<QuestionMsgInfo> responseModel = mGson.fromJson(responseString,
					new TypeToken<ResponseModel<QuestionMsgInfo>>()
					{
					}.getType());

			if (responseModel.getStatus() == 200)
			{
				// Storing the id makes later sends skip session creation and lets incoming
				// messages with this groupId pass the handler's filter.
				mSessionId = new String().valueOf(responseModel.getBody().getId()); // 获取会话id
				userFamilyId = responseModel.getBody().getUserFamilyId();
				String content = null;

				// The content is picked by type so that a new body can be built carrying
				// mSessionId in place of the null id.
				if ("text".equals(sendBody.getType()))
				{
					content = sendBody.getText();
				} else if ("voice".equals(sendBody.getType()))
				{
					content = sendBody.getVoice();
				} else if ("image".equals(sendBody.getType()))
				{
					content = sendBody.getImage();
				}

				sendMessageToChat(MessageBody.custom(content, sendBody.getType(), mSessionId, "1").build().toXml());
			} else
			{
				// The pending message is not sent; the status is only logged.
				Logger.i("AppLog", responseModel.getStatus() + "————" + responseModel.getMessage());
			}
		}

	}

	/**
	 * Explain 设置消息发生或者改变的监听器
	 */
	public interface OnReceiveMessageStatusListener
	{

		/**
		 * Description 接受消息监听器
		 * 
		 * @param entity
		 */
		public void onReceiveMessage(MessageEntity entity);

		/**
		 * Description 发送消息监听器
		 * 
		 * @param entity
		 */
		public void onSendMessage(MessageEntity entity);

		/**
		 * Description 历史消息
		 * 
		 * @param entity
		 */
		public void onHistoryMessage(List<MessageEntity> entity);
	}

	/**
	 * Explain 转换历史消息
	 */
	private final class DispatcherResponseHandler extends TextHttpResponseHandler
	{
		/**
		 * Rebuilt on each successful response and handed to onHistoryMessage.
		 */
		private List<MessageEntity> mEntities;

		/**
		 * Description 执行失败,比如网络不通,错误码为404等
		 * 
		 * @param statusCode
		 * @param headers
		 * @param responseString
		 * @param throwable
		 * @Override
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
		{
			// History load failures are only logged, and the listener is not called.
			Logger.i("AppLog", "出错了哦");
		}

		/**
		 * Description 执行成功,返回String类型的数据
		 * 
		 * @param statusCode
		 * @param headers
		 * @param responseString
		 * @Override
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString)
		{
			// 解析数据
			ResponseModel<QuestionMsgItemList> responseModel = mGson.fromJson(responseString,
					new TypeToken<ResponseModel<QuestionMsgItemList>>()
					{
					}.getType());

			if (responseModel.getStatus() == 200)
			{
				QuestionMsgItemList body = responseModel.getBody(); // 获取返回数据
				List<QuestionMsgItemVeiw> list = body.getList(); // 获取返回消息列表
				mEntities = new ArrayList<MessageEntity>();

				for (QuestionMsgItemVeiw item : list)
				{
					// Items from the doctor's IM account are shown as received; all others are
					// shown as sent by this user.
					if (item.getFromUserId().equals(mDetails.getImAccount()))
					{
						mEntities.add(createReceiveMsg(item));
					} else
					{
						// An item of an unknown type adds a null entry, since both builders return
						// null for it.
						mEntities.add(createSendMsg(item));
					}
				}

				if (listener != null)
					listener.onHistoryMessage(mEntities);
			} else
			{
				Logger.i("AppLog", responseModel.getStatus() + "——————" + responseModel.getMessage());
			}
		}

	}

}
