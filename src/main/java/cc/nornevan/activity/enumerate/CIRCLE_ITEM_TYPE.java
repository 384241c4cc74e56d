package cc.nornevan.activity.enumerate;

/**
 * 圈子列表条目的类型, held by Circle_ListView_Bean. No value of it is set or read anywhere, so it
 * declares none.
 * 
 */
public enum CIRCLE_ITEM_TYPE {

}
