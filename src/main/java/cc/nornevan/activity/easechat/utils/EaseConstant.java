/*
 * Chat constants: extra keys for chat type and user id, the three chat-type codes 1 to 3, and
 * message attribute names for video and voice calls, @-mentions with an "ALL" value, big
 * expressions and expression ids.
 */
package cc.nornevan.activity.easechat.utils;

public class EaseConstant {
    /**
     * extend field 传值
     */
    public static final String EXTRA_CHAT_TYPE = "chatType";
    /**
     * Keys are plain strings, so the sender and the receiver of an extra must use these exact
     * constants.
     */
    public static final String EXTRA_USER_ID = "userId";
    /**
     * 会话类型：单聊
     */
    public static final int CHATTYPE_SINGLE = 1;
    /**
     * 会话类型：群组
     */
    public static final int CHATTYPE_GROUP = 2;
    /**
     * 会话类型：聊天室
     */
    public static final int CHATTYPE_CHATROOM = 3;
    /**
     * 消息类型：视频电话
     */
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    /**
     * 消息类型：语音电话
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    /**
     * 消息类型：@人
     */
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    /**
     * spcical type of @
     */
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
    /**
     * 消息属性：大表情
     */
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    /**
     * 消息扩展：表情
     */
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";

}
