package cc.nornevan.activity.enumerate;

/**
 * 消息的类型
 * 
 */
public enum MESSAGE_TYPE {

	/** 文字 **/
	text,
	/** 图片 **/
	picture,
	/** 语音 **/
	voice;

}
