package cc.nornevan.activity.enumerate;

/**
 * 消息的方向: a chat message the user received or sent.
 * 
 */
public enum MESSAGE_MODE {

	/** 接收 **/
	receive,
	/** 发送 **/
	send;

}
