package cc.nornevan.activity.enumerate;

/**
 * 性别, held by Circle_ListView_Bean. No value of it is set or read anywhere, so it declares none.
 * 
 */
public enum SEX_TYPE {

}
