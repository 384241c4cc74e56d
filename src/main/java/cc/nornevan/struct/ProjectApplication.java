/*
 * Application subclass that puts the app context, screen size and a shared ImageLoader into static
 * fields during onCreate. The rest of the app reads these statics directly. The fields hold
 * defaults (null or 0) until onCreate has run.
 */
package cc.nornevan.struct;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cc.nornevan.struct.image.ImageLoader;
import cc.nornevan.struct.task.TaskManager;

public class ProjectApplication extends Application
{
	/**
	 * Application context, not an Activity, so it can outlive any single screen.
	 */
	public static Context mContext;
	/**
	 * Fixed when the class loads; the image cache sits at NorneVan/cache/image/ under the
	 * external storage root.
	 */
	public static final String DIR_PROJECT = Environment.getExternalStorageDirectory().toString() + "/NorneVan/";
	public static final String CACHE_DIR = DIR_PROJECT + "cache/";
	public static final String DIR_CACHE_IMAGE = CACHE_DIR + "image/";

	private static ProjectApplication mInstance = null;
	
	/**
	 * Pixel size of the default display, read once in onCreate. It is not refreshed on rotation.
	 */
	public static int SCREEN_WIDTH, SCREEN_HEIGHT;
	
	/**
	 * Left null here. HttpRequest creates it on the first send.
	 */
	public static TaskManager taskManager = null;
	public static ImageLoader imageLoader = null;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		mInstance = this;
		mContext = getApplicationContext();
		
		imageLoader = new ImageLoader(mContext);
		
		DisplayMetrics dm = new DisplayMetrics();  
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);  
		wm.getDefaultDisplay().getMetrics(dm);
		SCREEN_HEIGHT = dm.heightPixels;
		SCREEN_WIDTH = dm.widthPixels;
	}
	
	public static ProjectApplication getInstance()
	{
		return mInstance;
	}
}
