/*
 * Holds one chat room payload: the JSON "list" array becomes the message list returned by getBody,
 * "info" becomes the room description list, and "user" becomes the user's flags.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ChatRoomBean implements Serializable{

	/**
	 * The field is named body although its JSON key is "list"; getBody and setBody follow the
	 * field name.
	 */
	@JSONField(name = "list")
	private List<ChatRoomInfo> body ;

	@JSONField(name = "info")
	private List<ChatRoomDescInfo> chatRoomDescList;

	@JSONField(name = "user")
	private ChatUser chatUser ;

	public List<ChatRoomInfo> getBody() {
		return body;
	}

	public void setBody(List<ChatRoomInfo> body) {
		this.body = body;
	}

	public ChatUser getChatUser() {
		return chatUser;
	}

	public List<ChatRoomDescInfo> getChatRoomDescList() {
		return chatRoomDescList;
	}

	public void setChatUser(ChatUser chatUser) {
		this.chatUser = chatUser;
	}

	public void setChatRoomDescList(List<ChatRoomDescInfo> chatRoomDescList) {
		this.chatRoomDescList = chatRoomDescList;
	}
}
