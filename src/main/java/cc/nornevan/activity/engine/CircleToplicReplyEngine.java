/*
 * Posts replies to a circle topic to one save endpoint, with a method per content kind (text,
 * voice, image) in two forms. The plain forms fill a ReplyMedcirMessageInfo with replyType "0" and
 * turn it into a string through InterfaceManager. The "At" forms build a Gson JsonObject by hand
 * with replyType "1" and copy the answered reply's sender and content into the publish fields.
 * Every send takes the sender's name, avatar and id from the UserInfo given at construction. Every
 * send posts through the application's shared AsyncHttpClient, which initView fetches in the
 * constructor, and results reach only the caller's handler.
 */
package cc.nornevan.activity.engine;

import android.app.Activity;

import cc.nornevan.activity.bean.ReplyMedcirMessageInfo;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.manager.InterfaceManager;
import cc.nornevan.activity.ui.base.MingYiApplication;

import com.google.gson.JsonObject;
import com.myh.vo.medicalCircle.ReplyMedcirMessageView;
import com.susie.susiejar.http.AsyncHttpClient;
import com.susie.susiejar.http.handler.ResponseHandlerInterface;
import com.susie.susiejar.interfac.TrilogyInterface;

import org.apache.http.entity.StringEntity;

public class CircleToplicReplyEngine implements TrilogyInterface, Constants {

	private Activity act;
	/**
	 * Shared client taken from the application object; it stays null until initView runs, and
	 * every send depends on it.
	 */
	private AsyncHttpClient mClient;
	/**
	 * Source of the sender fields in every reply; it is read at send time, so changes to this
	 * object show up in later replies.
	 */
	private UserInfo mUserInfo;

	/**
	 * Of the three lifecycle steps only initView does work here, and it must run before any send
	 * because it sets mClient.
	 */
	public CircleToplicReplyEngine(Activity act, UserInfo mUserInfo) {
		this.act = act;
		this.mUserInfo = mUserInfo;
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mClient = ((MingYiApplication) act.getApplication()).getClient();
	}

	@Override
	public void loadDataAndShowUi() {

	}

	@Override
	public void registerListener() {

	}

	/**
	 * Text reply to a topic; publishUserId goes through as a string, while titleId is an int.
	 */
	public void sendTextMessage(String textMessage, String publishUserId,
			int titleId, ResponseHandlerInterface responseHandler) {
		ReplyMedcirMessageInfo info = new ReplyMedcirMessageInfo();
		info.setReplyMessageType("text");
		info.setReplyMessage(textMessage);
		// The id is printed and parsed back to an int, so its string form must be a plain integer;
		// this line sits outside the try, so a NumberFormatException reaches the caller and
		// nothing is posted.
		info.setReplyUserId(Integer.parseInt(String.valueOf(mUserInfo.getId())));
		info.setReplyUserImg(mUserInfo.getAvatar());
		info.setReplyUserName(mUserInfo.getUsername());
		info.setTitleId(titleId);
		info.setReplyType("0");
		info.setPublishUserId(publishUserId);

		// A failure while serialising or building the entity is only printed; the request is then
		// never posted, so responseHandler gets no callback from this call.
		try {
			String str = InterfaceManager.getInstance()
					.submitReplyInfo(info);
			mClient.post(
					act,
					"http://203.0.113.10:8066/myh/circle/saveReplyMedcirMessage",
					new StringEntity(
							str, "UTF-8"), "application/json;charset=UTF-8",
					responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reply to an existing reply: rpMsg is the message being answered, and its reply fields become
	 * the publish fields, so the answered user is recorded as the publisher.
	 */
	public void sendAtTextMessage(ReplyMedcirMessageView rpMsg,
			String textMessage, int titleId,
			ResponseHandlerInterface responseHandler) {
		try {
			JsonObject jsonObj = new JsonObject();
			jsonObj.addProperty("replyMessage", textMessage);// 回复的消息正文
			jsonObj.addProperty("replyMessageType", "text");// 回复文类型
			jsonObj.addProperty("replyUserName", mUserInfo.getUsername());// 回复人名称
			jsonObj.addProperty("replyUserImg", mUserInfo.getAvatar());// 回复人头像地址
			// Unlike the plain sends, the id goes in as whatever getId returns, with no int
			// conversion.
			jsonObj.addProperty("replyUserId", mUserInfo.getId());// 回复人Id
			jsonObj.addProperty("replyType", "1");// 回复类型，0：评论，1再次评论
			jsonObj.addProperty("titleId", titleId);// 评论帖子ID

			jsonObj.addProperty("publishUserName", rpMsg.getReplyUserName());// 发布者名称
			jsonObj.addProperty("publishUserImg", rpMsg.getReplyUserImg());// 发布者头像地址
			jsonObj.addProperty("publishMessage", rpMsg.getReplyMessage());// 发布帖子正文
			jsonObj.addProperty("publishMessageType",
					rpMsg.getReplyMessageType());// 回复消息类型
			jsonObj.addProperty("publishUserId", rpMsg.getReplyUserId());// 发布者Id
			String str = jsonObj.toString();
			mClient.post(
					act,
					"http://203.0.113.10:8066/myh/circle/saveReplyMedcirMessage",
					new StringEntity(
							str, "UTF-8"), "application/json;charset=UTF-8",
					responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same payload as sendTextMessage but with type "voice"; voicePath is sent verbatim as the
	 * message body, and no file is uploaded here.
	 */
	public void sendVoiceMessage(String voicePath, String publishUserId,
			int titleId, ResponseHandlerInterface responseHandler) {
		ReplyMedcirMessageInfo info = new ReplyMedcirMessageInfo();
		info.setReplyMessageType("voice");
		info.setReplyMessage(voicePath);
		// Same int conversion as the text send, with the same uncaught failure on a non-integer
		// id.
		info.setReplyUserId(Integer.parseInt(String.valueOf(mUserInfo.getId())));
		info.setReplyUserImg(mUserInfo.getAvatar());
		info.setReplyUserName(mUserInfo.getUsername());
		info.setReplyType("0");
		info.setTitleId(titleId);
		info.setPublishUserId(publishUserId);
		try {
			String str = InterfaceManager.getInstance()
					.submitReplyInfo(info);
			mClient.post(
					act,
					"http://203.0.113.10:8066/myh/circle/saveReplyMedcirMessage",
					new StringEntity(
							str, "UTF-8"), "application/json;charset=UTF-8",
					responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Voice variant of sendAtTextMessage: the JSON is the same except that replyMessageType is
	 * "voice" and the body is voicePath.
	 */
	public void sendAtVoiceMessage(ReplyMedcirMessageView rpMsg,
			String voicePath, int titleId,
			ResponseHandlerInterface responseHandler) {
		try {
			JsonObject jsonObj = new JsonObject();
			jsonObj.addProperty("replyMessage", voicePath);// 回复的消息正文
			jsonObj.addProperty("replyMessageType", "voice");// 回复文类型
			jsonObj.addProperty("replyUserName", mUserInfo.getUsername());// 回复人名称
			jsonObj.addProperty("replyUserImg", mUserInfo.getAvatar());// 回复人头像地址
			jsonObj.addProperty("replyUserId", mUserInfo.getId());// 回复人Id
			jsonObj.addProperty("replyType", "1");// 回复类型，0：评论，1再次评论
			jsonObj.addProperty("titleId", titleId);// 评论帖子ID

			jsonObj.addProperty("publishUserName", rpMsg.getReplyUserName());// 发布者名称
			jsonObj.addProperty("publishUserImg", rpMsg.getReplyUserImg());// 发布者头像地址
			jsonObj.addProperty("publishMessage", rpMsg.getReplyMessage());// 发布帖子正文
			jsonObj.addProperty("publishMessageType",
					rpMsg.getReplyMessageType());// 回复消息类型
			jsonObj.addProperty("publishUserId", rpMsg.getReplyUserId());// 发布者Id
			String str = jsonObj.toString();
			mClient.post(
					act,
					"http://203.0.113.10:8066/myh/circle/saveReplyMedcirMessage",
					new StringEntity(
							str, "UTF-8"), "application/json;charset=UTF-8",
					responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Image variant of sendTextMessage; imgPath is posted as the message text, not as file
	 * content.
	 */
	public void sendImgMessage(String imgPath, String publishUserId,
			int titleId, ResponseHandlerInterface responseHandler) {
		ReplyMedcirMessageInfo info = new ReplyMedcirMessageInfo();
		info.setReplyMessageType("image");
		info.setReplyMessage(imgPath);
		info.setReplyUserId(Integer.parseInt(String.valueOf(mUserInfo.getId())));
		info.setReplyUserImg(mUserInfo.getAvatar());
		info.setReplyUserName(mUserInfo.getUsername());
		info.setReplyType("0");
		info.setTitleId(titleId);
		info.setPublishUserId(publishUserId);
		try {
			String str = InterfaceManager.getInstance()
					.submitReplyInfo(info);
			mClient.post(
					act,
					"http://203.0.113.10:8066/myh/circle/saveReplyMedcirMessage",
					new StringEntity(
							str, "UTF-8"), "application/json;charset=UTF-8",
					responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Image variant of sendAtTextMessage, with replyMessageType "image" and imgPath as the body.
	 */
	public void sendAtImgMessage(ReplyMedcirMessageView rpMsg, String imgPath,
			int titleId, ResponseHandlerInterface responseHandler) {
		try {
			JsonObject jsonObj = new JsonObject();
			jsonObj.addProperty("replyMessage", imgPath);// 回复的消息正文
			jsonObj.addProperty("replyMessageType", "image");// 回复文类型
			jsonObj.addProperty("replyUserName", mUserInfo.getUsername());// 回复人名称
			jsonObj.addProperty("replyUserImg", mUserInfo.getAvatar());// 回复人头像地址
			jsonObj.addProperty("replyUserId", mUserInfo.getId());// 回复人Id
			jsonObj.addProperty("replyType", "1");// 回复类型，0：评论，1再次评论
			jsonObj.addProperty("titleId", titleId);// 评论帖子ID

			jsonObj.addProperty("publishUserName", rpMsg.getReplyUserName());// 发布者名称
			jsonObj.addProperty("publishUserImg", rpMsg.getReplyUserImg());// 发布者头像地址
			jsonObj.addProperty("publishMessage", rpMsg.getReplyMessage());// 发布帖子正文
			jsonObj.addProperty("publishMessageType",
					rpMsg.getReplyMessageType());// 回复消息类型
			jsonObj.addProperty("publishUserId", rpMsg.getReplyUserId());// 发布者Id
			String str = jsonObj.toString();
			mClient.post(
					act,
					"http://203.0.113.10:8066/myh/circle/saveReplyMedcirMessage",
					new StringEntity(
							str, "UTF-8"), "application/json;charset=UTF-8",
					responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
