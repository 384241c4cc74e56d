/*
 * Sets up the Universal Image Loader singleton and builds the display options the app's image
 * views share. getImage gets the singleton, initializes it with a configuration and keeps it in a
 * static field. getOption builds options with one placeholder drawable for loading, empty URI and
 * failure, and keeps them in another static field. Each call overwrites its static field.
 */
package cc.nornevan.activity.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cc.nornevan.activity.R;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * @description 处理UIL 图片相关业务
 */
public class Image_Loader {

	/**
	 * Set by getImage. It stays null until getImage has been called.
	 */
	static ImageLoader imageLoader;
	static DisplayImageOptions options;
	Bitmap bm;//处理得到的位图
	String url = "";
	int x = 0;
	Context context;
	Handler hand;


	/**
	 * 初始化UIL配置 并获得 ImageLoader
	 * @param context
	 * @return ImageLoader
	 */
	public static ImageLoader getImage(Context context)  {
		// 获得ImageLoader实例
		imageLoader = ImageLoader.getInstance();
		//UIL配置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(5)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs() // 打印 UIL 的 log信息
				.build();
		//初始化配置
		imageLoader.init(config);
		// Each call runs init again on the same singleton, using a freshly built configuration.
		return imageLoader;
	}


	/**
	 * 设置ImagewLoader所需要的option 配置相关信息
	 * @return 返回 配置好的 DisplayImageOptions options
	 */
	public static DisplayImageOptions getOption(){

		// A new options object is built on every call. Memory and disc caching are on, and loaded
		// images fade in over 100 ms.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mingyi_interface_logo_icon)
				.showImageForEmptyUri(R.drawable.mingyi_interface_logo_icon)
				.showImageOnFail(R.drawable.mingyi_interface_logo_icon)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(100)) 
				.build();

		return options;
	}

}
