package cc.nornevan.activity.common;

/**
 * App版本号常量类
 */
public abstract class MyAppVersionConstants {
	
	/**软件版本*/
	public static String API_VERSION;
	/**软件版本号*/
	public static int API_VERSIONCODE;
	
	/**设备显示宽度*/
	public static int displayWidthPixels = 0; 
	/**设备显示高度*/
	public static int displayHeightPixels = 0;
	
}
