package cc.nornevan.activity.easechat.utils;

import android.os.Environment;

import com.hyphenate.chat.EMConversation;

/**
 * 聊天工具
 */
public class EaseCommonUtils {

	/**
	 * The conversation type for an EaseConstant chat type: CHATTYPE_SINGLE a one-to-one chat,
	 * CHATTYPE_GROUP a group, anything else a chat room.
	 */
	public static EMConversation.EMConversationType getConversationType(int chatType) {
		if (chatType == EaseConstant.CHATTYPE_SINGLE) {
			return EMConversation.EMConversationType.Chat;
		} else if (chatType == EaseConstant.CHATTYPE_GROUP) {
			return EMConversation.EMConversationType.GroupChat;
		} else {
			return EMConversation.EMConversationType.ChatRoom;
		}
	}

	/**
	 * 检测Sdcard是否存在
	 */
	public static boolean isSdcardExist() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
