package cc.nornevan.activity.enumerate;

/**
 * 分诊小护士的消息类型. Stored in and read back from the ACache, so it must stay Serializable
 * (every enum is).
 * 
 */
public enum TRIAGEMININURSE_MESSAGE_TYPE {

	/** 普通消息 **/
	NORMAL;

}
