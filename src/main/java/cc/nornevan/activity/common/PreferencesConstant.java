/*
 * Shared constants: request codes for camera, crop and picture selection, keys for values passed
 * to a start page, names and entity keys of two preference stores ("UserInfo" and "Config"),
 * user-info field keys, and JSON keys for one activity.
 */
package cc.nornevan.activity.common;

public interface PreferencesConstant {

	/**
	 * 手机拍照请求ID
	 */
	public static final int CAMERA_REQUEST_CODE = 1;

	/**
	 * 系统自带的图片剪切请求ID
	 */
	public static final int CROP_REQUEST_CODE = 2;

	/**
	 * 选取照片请求ID
	 */
	public static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * Fourth request code; the codes 0, 1, 2 and 3 are all different, so a result handler can tell
	 * the four requests apart.
	 */
	public static final int SELECT_PIC_KITKAT = 3;


	/**
	 * 启动页面名称传值
	 */
	public static final String START_PAGE_NAME_KEY = "start_page_name";
	/**
	 * 线上线下环境传值
	 */
	public static final String START_PAGE_ONLINETIME_KEY = "onlineTime";

	/**
	 * USER_INFO_SHARED_PREFERENCES_NAME
	 */
	public static final String USER_INFO_SHARED_PREFERENCES_NAME = "UserInfo";
	/**
	 * Key under which the user-info entity is kept inside the "UserInfo" preferences.
	 */
	public static final String USER_INFO_SHARED_PREFERENCES_ENTITY_KEY = "UserInfoEntity";


	/**用户信息--id*/
	public static final String USER_INFO_ID_KEY = "id";
	/**用户信息--username*/
	public static final String USER_INFO_USERNAME_KEY = "username";
	/**用户信息--phone*/
	public static final String USER_INFO_PHONE_KEY = "phone";
	/**用户信息--email*/
	public static final String USER_INFO_EMAIL_KEY = "email";
	/**用户信息--avatar*/
	public static final String USER_INFO_AVATAR_KEY = "avatar";
	/**用户信息--weiboType*/
	public static final String USER_INFO_WEIBOTYPE_KEY = "weiboType";
	/**用户信息--weiboAccount*/
	public static final String USER_INFO_WEIBOACCOUNT_KEY = "weiboAccount";
	/**用户信息--userType*/
	public static final String USER_INFO_USERTYPE_KEY = "userType";
	/**用户信息--uuid*/
	public static final String USER_INFO_UUID_KEY = "uuid";



	/**
	 * CONFIG_SHARED_PREFERENCES_NAME
	 */
	public static final String CONFIG_SHARED_PREFERENCES_NAME = "Config";
	/**
	 * Key under which the config entity is kept inside the "Config" preferences.
	 */
	public static final String CONFIG_SHARED_PREFERENCES_ENTITY_KEY = "ConfigEntity";

	public static final String CONFIG_INFO_IS_FIRST_KEY = "isFirst";
	/**
	 * "isLogin" differs from the XMPP key "isLogin_xmpp" below, so the two values do not overwrite
	 * each other if stored in the same place.
	 */
	public static final String CONFIG_LOGIN_KEY = "isLogin";

	//XMPP登录传值
	public static final String XMPP_USER_IS_LOGIN_KEY = "isLogin_xmpp";


	public static final String NORNEVAN_NUM_PHONE = "400-000-0000";

	/**
	 * DedicatedConsultActivity Json
	 */
	public static final String DEDICATEDCONSULTACTIVITY_SORT_JSON_KEY = "sortJson";

	/**
	 * Pairs with the sort key above, so two JSON strings can be passed side by side.
	 */
	public static final String DEDICATEDCONSULTACTIVITY_DEP_JSON_KEY = "depJson";


}
