/*
 * Shows three bundled guide images in a pager and opens MainFragmentActivity when the last image
 * is tapped, or two seconds after the pager comes to rest on the last page; the shared handler
 * carries that delayed message. While the pages show, it posts an app-start request. On a 200
 * reply it compares the server's onlineTime with the value stored under "ConfigEntity". If the
 * stored value is empty or older, it picks an image URL by screen density and downloads that image
 * on a background thread. onCreate calls initView before loadDataAndShowUi, and the latter sets
 * the client, Gson and window info before appStart sends the request.
 */
package cc.nornevan.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.interfac.PreferencesConstant;
import cc.nornevan.activity.manager.InterfaceManager;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.common.SplashView;
import com.susie.susiejar.bean.WinInfos;
import com.susie.susiejar.http.AsyncHttpClient;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.interfac.TrilogyInterface;
import com.susie.susiejar.tools.ApplicationTools;
import com.susie.susiejar.tools.Logger;
import com.susie.susiejar.tools.PreferencesTools;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * app的启动引导页。
 */
public class SpalshViewPagerActivity extends MingYiActivity implements TrilogyInterface,
		Constants, PreferencesConstant {

	/**
	 * Refers to the activity itself and is used for intents, resources and private file storage,
	 * including from the download thread.
	 */
	private Context context = this;

	/**
	 * The only message code the handler acts on, so it is also the code that removeMessages
	 * cancels.
	 */
	private static final int SPLASH_DELAYED_ENTER_MAIN = 0;
	private LayoutInflater mLi;
	private ArrayList<View> topviews;
	private ViewPager mViewPager;
	private WinInfos mWinInfos;
	private String mStartPageName = "start_page";
	private Gson mGson;
	private AsyncHttpClient mClient;
	boolean isFirst;
	SharedPreferences sp;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏title栏。
		ApplicationTools.hideTitle(this);
		// 设置为竖屏显示模式。
		ApplicationTools.screenPortrait(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		// 初始化视图。
		initView();
		// 加载数据，显示ui。
		loadDataAndShowUi();
		// 注册视图监听器。
		registerListener();
	}

	/**
	 * 初始化视图。
	 */
	@Override
	public void initView() {
		// 初始化vp。
		mViewPager = (ViewPager) findViewById(R.id.tabpager);
		// The listener only reads the adapter when the scroll state changes, so setting it before
		// initViewPager attaches the adapter is fine.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPager.setVisibility(View.VISIBLE);
		initViewPager();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			boolean isScrolled = false;
			switch (state) {
			// State 0 is ViewPager's idle state, so this runs each time the pager comes to rest;
			// with three views the check matches index 2.
			case 0:
				if (mViewPager.getCurrentItem() == mViewPager.getAdapter()
						.getCount() - 1
						&& !isScrolled) {
					// The flag makes the delayed jump schedule only once, so swiping back to the
					// last page again posts no second message.
					if (isCanScroo) {
						isCanScroo = false;
						handler.sendMessageDelayed(
								handler.obtainMessage(SPLASH_DELAYED_ENTER_MAIN),
								2000);
					}
				}
				break;

			default:
				break;
			}
		}
	}

	private void initViewPager() {
		mLi = LayoutInflater.from(this);
		topviews = new ArrayList<View>();

		// Inflating with a null parent leaves the views unattached; the adapter's instantiateItem
		// adds them to the pager.
		View layout_l = mLi.inflate(R.layout.splash_item, null);
		View layout_c = mLi.inflate(R.layout.splash_item, null);
		View layout_r = mLi.inflate(R.layout.splash_item, null);

		ImageView tab_l = (ImageView) layout_l.findViewById(R.id.image);
		tab_l.setImageBitmap(readBitMap(context, R.drawable.splash_one));
		ImageView tab_c = (ImageView) layout_c.findViewById(R.id.image);
		tab_c.setImageBitmap(readBitMap(context, R.drawable.splash_two));
		ImageView tab_r = (ImageView) layout_r.findViewById(R.id.image);
		tab_r.setImageBitmap(readBitMap(context, R.drawable.splash_three));

		// Only the third image is clickable; removing the pending message first stops the handler
		// from starting the main screen a second time.
		tab_r.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.removeMessages(SPLASH_DELAYED_ENTER_MAIN);
				startActivity(new Intent(context, MainFragmentActivity.class));
				finishNotAnim();
			}
		});

		// Insertion order is page order, and getCount and the last-page check both depend on this
		// list's size.
		topviews.add(layout_l);
		topviews.add(layout_c);
		topviews.add(layout_r);

		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its view, so an identity comparison is enough.
				return view == object;
			}

			@Override
			public int getCount() {
				return topviews.size();
			}

			// The view is removed from the pager but stays in the list, so instantiateItem can add
			// the same instance again when the page returns.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(topviews.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(topviews.get(position));
				return topviews.get(position);
			}
		};
		mViewPager.setAdapter(mPagerAdapter);
	}

	/**
	 * RGB_565 stores two bytes per pixel instead of four, which halves memory for these
	 * full-screen images. The stream is closed in finally even when decoding throws.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * These fields must be assigned before appStart, because the response handler reads mGson and
	 * mWinInfos when the reply arrives.
	 */
	@Override
	public void loadDataAndShowUi() {
		// 先从本地获取start_page。
		loadStartPageFromNative();
		// 加载启动项数据。
		mGson = mApplication.getGson();
		mClient = mApplication.getClient();
		mWinInfos = mApplication.getWinInofs();
		appStart();
	}

	/**
	 * Reads the file name that the download thread saves; any exception from the preference read
	 * is printed and swallowed.
	 */
	private void loadStartPageFromNative() {
		// 获取本地启动页记录
		String startPageName_Previous = null;
		try {
			startPageName_Previous = PreferencesTools.getString(
					"ConfigEntity", "start_page_name");
			TextUtils.isEmpty(startPageName_Previous);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 给视图中的控件注册监听器。
	 */
	@Override
	public void registerListener() {
	}

	// 是否还可以触发延时跳转到主界面
	private boolean isCanScroo = true;

	@Override
	protected void onDestroy() {
		// Passing null drops every pending message, so a destroyed activity never starts
		// MainFragmentActivity or calls finishNotAnim from a delayed message.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 创建一个Handler来管理消息
	private Handler handler = new Handler() {
		// The handler is built on the main thread with the no-argument constructor, so this runs
		// on the main looper.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SPLASH_DELAYED_ENTER_MAIN:
				// 跳转到主界面
				startActivity(new Intent(context, MainFragmentActivity.class));
				finishNotAnim();
				break;
			}
		};
	};
	
	/**
	 * 应用启动请求。
	 */
	private void appStart() {
		String json;
		try {
			// The body is JSON from InterfaceManager. The charset-taking StringEntity constructor
			// can throw UnsupportedEncodingException, in which case the error is printed and no
			// request is sent.
			json = InterfaceManager.getInstance().appStart();
			mClient.post(context, "http://203.0.113.10:8066/myh/startApp",
					new StringEntity(json, "UTF-8"),
					"application/json;charset=UTF-8",
					new AppStartResponseHandler());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private final class AppStartResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			// A failure is only logged, and the pager flow carries on regardless.
			Logger.e("SplashLog","应用启动请求失败" + statusCode + throwable.toString());
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			Logger.e("SplashLog",responseString);
			// The TypeToken keeps the generic SplashView body type that erasure would otherwise
			// lose.
			ResponseModel<SplashView> rm = mGson.fromJson(responseString,
					new TypeToken<ResponseModel<SplashView>>() {
					}.getType());
			if (rm.getStatus() == 200) {
				SplashView splash = rm.getBody();
				// 启动页服务器更新记录
				String onlineTime_Online = null;
				// 启动页本地更新记录
				String onlineTime_Previous = null;
				try {
					onlineTime_Previous = PreferencesTools.getString(
							"ConfigEntity", "onlineTime");
					// An empty stored onlineTime means no download has been recorded yet, so the
					// image is fetched unconditionally.
					if (TextUtils.isEmpty(onlineTime_Previous)) {
						// app第一次向服务器请求下载。
						updateStartPage(splash,
								String.valueOf(splash.getOnlineTime()));
						Logger.i("SplashLog", "首次下载");
					} else {
						onlineTime_Online = String
								.valueOf(splash.getOnlineTime());
						// For example, if stored is "1000" and the server sends 1200, the image is
						// downloaded; if the server sends 1000, nothing happens. A non-numeric
						// stored value makes parseLong throw, which the catch below prints.
						if (splash.getOnlineTime() > Long.parseLong(onlineTime_Previous)) {
							// 启动页服务器有更新
							updateStartPage(splash, onlineTime_Online);
							Logger.i("SplashLog", "再次下载");
						} else {
							// 如果在线启动页比本地启动页新，跟新,否则不做处理
							Logger.i("SplashLog", "不再下载");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Logger.i("SplashLog", rm.getMessage());
			}
		
		}

		private void updateStartPage(SplashView splash,
				String onlineTime_Online) {
			String targetUri;
			// Density buckets: up to 120 uses small, up to 160 middle, up to 240 big, up to 320
			// bigger, and anything higher biggest. For example, 213 dpi gets imgBig and 480 dpi
			// gets imgBiggest.
			if (mWinInfos.getDensityDPI() <= 120) {
				targetUri = splash.getImgSmall();
			} else if (mWinInfos.getDensityDPI() <= 160) {
				targetUri = splash.getImgMiddle();
			} else if (mWinInfos.getDensityDPI() <= 240) {
				targetUri = splash.getImgBig();
			} else if (mWinInfos.getDensityDPI() <= 320) {
				targetUri = splash.getImgBigger();
			} else {
				targetUri = splash.getImgBiggest();
			}
			// The extension runs from the last dot to the end, so "…/splash.png" gives ".png" and
			// the saved name becomes "start_page.png".
			if (!TextUtils.isEmpty(targetUri)) {
				// 启动线程，下载新的启动页。
				String postfix = targetUri.substring(
						targetUri.lastIndexOf("."), targetUri.length());
				if (!TextUtils.isEmpty(postfix)) {
					// 从网络获取图片，写入本地磁盘，记录下载时间
					new Thread(new WriteInStartPageRunnable(targetUri, mStartPageName + postfix,
							onlineTime_Online)).start();
				}
			}
		}

		/**
		 * Carries the chosen URL, target file name and server time into the background thread,
		 * which persists the time only after a successful write.
		 */
		private class WriteInStartPageRunnable implements Runnable {
			private String targetUri;
			private String onlineTime;
			private String FileName;

			public WriteInStartPageRunnable(String targetUri, String fileName,
					String onlineTime) {
				super();
				this.targetUri = targetUri;
				this.FileName = fileName;
				this.onlineTime = onlineTime;
			}

			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream out = null;
				try {
					URL url = new URL(targetUri);
					URLConnection connection = url.openConnection();
					is = connection.getInputStream();
					// The file goes in app-private storage, and a later download with the same
					// extension replaces it once complete.
					out = context.openFileOutput(FileName + ".tmp", MODE_PRIVATE);
					// Copies the response in 1 KB chunks until read returns -1 at end of stream.
					byte[] buffer = new byte[1024];
					int len;
					while ((len = is.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						out.flush();
					}
					// The temporary file is closed before the rename so that all of its bytes are
					// written first.
					out.close();
					// A failed rename throws so the preference writes below are skipped, which
					// leaves the old onlineTime in place and makes the next launch try again.
					if (!context.getFileStreamPath(FileName + ".tmp").renameTo(
							context.getFileStreamPath(FileName))) {
						throw new IOException("rename failed: " + FileName);
					}
					// Both values are stored only after the rename, so they always name a complete
					// file; if the process dies mid-download, the next start sees the old time and
					// downloads again.
					PreferencesTools.putString("ConfigEntity", "onlineTime", onlineTime);
					PreferencesTools.putString("ConfigEntity","start_page_name", FileName);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// 关闭输入输出流
					try {
						// Either stream may still be null if opening the URL, the connection or
						// the file fails.
						if (is != null)
							is.close();
						if (out != null)
							out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
