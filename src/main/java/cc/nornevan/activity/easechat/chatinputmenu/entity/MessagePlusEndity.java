package cc.nornevan.activity.easechat.chatinputmenu.entity;

/**
 * 功能区的一项: icon, title and its index on the page.
 */
public class MessagePlusEndity {
	/** 图标 */
	public int icon;
	/** 名称 */
	public String name;
	/** 位置 */
	public int position;
}
