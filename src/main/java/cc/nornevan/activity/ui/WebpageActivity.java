/*
 * Shows a web page in a WebView under a title bar, taking the title, URL, share flag, image URL
 * and share title from the intent extras. onCreate runs initView, loadDataAndShowUi and
 * registerListener in that order, because the later two use the title manager and WebView that
 * initView creates. The right title-bar icon appears only when the share extra is true. Tapping it
 * opens a bottom sheet whose buttons load the share image and send the page URL, title and
 * thumbnail through WeChatManager. Back presses walk the WebView history before leaving the
 * activity.
 */
package cc.nornevan.activity.ui;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.nornevan.activity.R;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.susie.susiejar.tools.ApplicationTools;
import com.susie.wechatopen.bean.WebpageParams;
import com.susie.wechatopen.manager.WeChatManager;
import com.tandong.bottomview.view.BottomView;
import com.umeng.analytics.MobclickAgent;

/**
 * 加载网页的Activity，通用页面跳转接口
 * 
 * @see WebView
 * @see MobclickAgent
 * @Description: 网页
 */
public class WebpageActivity extends MingYiActivity
{
	/** 接收的网页标题 */
	private String mTitle = "WebPage";

	/** 接收的网页URL */
	private String mUrl;

	/** 加载网页的WebView */
	private WebView mWbPage;
	/** 是否有分享 */
	private boolean share;
	/** 分享到微信 */
	private BottomView bottomView;
	/** 图片的Url */
	private String share_img = "";
	/** 分享新闻标题 */
	private String share_title = "";
	/** 微信分享大小 */
	private static final int THUMB_SIZE = 150;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ApplicationTools.hideTitle(this);
		ApplicationTools.screenPortrait(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webpage_activity_layout);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView()
	{
		// The share icon starts hidden; loadDataAndShowUi later shows it only when the share extra
		// is true.
		mTitleManager = new TitleBarManager(this, mTitle, R.drawable.mingyi_top_title_back_normal,
				R.drawable.mingyi_title_share_button_icon, TitleBarManager.DISPLAY_MODE.displayAll);
		mTitleManager.getIvRight().setVisibility(View.GONE);
		mWbPage = (WebView) findViewById(R.id.wv_webpage_activity_page);
		// These are the image loader options, with placeholders for loading, an empty URI and
		// failure, plus memory and disk caching, and RGB_565 bitmaps, which use two bytes per
		// pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_error)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	@Override
	public void loadDataAndShowUi()
	{
		// Without extras, the field defaults stay and sharing stays off. When extras exist, a
		// missing string key yields null and a missing share key yields false, replacing those
		// defaults.
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			Bundle extras = getIntent().getExtras();
			mTitle = extras.getString("webpage_title");
			mUrl = extras.getString("webpage_url");
			share = extras.getBoolean("share");
			share_img = extras.getString("img");
			share_title = extras.getString("share_title");
		}
		mTitleManager.getTvTitle().setText(mTitle);
		if (share)
		{
			mTitleManager.getIvRight().setVisibility(View.VISIBLE);
		} else
		{
			mTitleManager.getIvRight().setVisibility(View.GONE);
		}
		mWbPage.loadUrl(mUrl);
		mWbPage.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void registerListener()
	{
		mWbPage.setWebViewClient(new WebPageWebViewClient());
		mTitleManager.getIvRight().setOnClickListener(new ShareClickListener());
	}

	/**
	 * 设置系统返回键的事件——返回到上一级Web页面，不销毁Web页面
	 * 
	 * @param keyCode
	 * 					按键的keyCode
	 * @param event
	 * 					按下事件
	 * @return 是否将“返回”处理为“返回到上一级页面”
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// When the WebView has history, back shows the previous page and the key is consumed.
		// Otherwise, or for any other key, the default handling applies.
		boolean isHandle = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWbPage.canGoBack())
		{
			mWbPage.goBack();
			isHandle = true;
		} else
		{
			isHandle = super.onKeyDown(keyCode, event);
		}
		return isHandle;
	}

	/** 分享底部弹出框 */
	private void showBottomView()
	{
		// A new sheet is built on each tap and kept in bottomView so its button handlers can
		// dismiss it.
		bottomView = new BottomView(context, R.style.BottomViewTheme_Defalut, R.layout.news_share_bottom_view_layout);
		bottomView.setAnimation(R.style.BottomToTopAnim);
		bottomView.showBottomView(true);
		View view = bottomView.getView();

		view.findViewById(R.id.btnHAOYOU).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The manager is initialised with the context before every share. Scene 0 is
				// passed for this button and scene 1 for btnPENG.
				WeChatManager.getInstance().initManager(context);
				shareWebpageWithThumb(0);
				bottomView.dismissBottomView();
			}
		});

		view.findViewById(R.id.btnPENG).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				WeChatManager.getInstance().initManager(context);
				shareWebpageWithThumb(1);
				bottomView.dismissBottomView();
			}
		});

		view.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				bottomView.dismissBottomView();
			}
		});

	}

	/** 异步加载分享图片后分享网页 */
	private void shareWebpageWithThumb(final int scene)
	{
		// The loaded image is scaled and centre-cropped to a THUMB_SIZE square. For example, a
		// 600×400 image becomes 150×150 from its central 400×400 region.
		mLoader.loadImage(share_img, new SimpleImageLoadingListener()
		{
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap map)
			{
				Bitmap thumb = ThumbnailUtils.extractThumbnail(map, THUMB_SIZE, THUMB_SIZE);
				WeChatManager.getInstance()
						.shareWebpageUrl(
								WebpageParams.custom().setUrl(mUrl).setTitle(share_title).setDescription("").setThumb(thumb).setScene(scene)
										.build());
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			{
				// A failed load still shares the page, by reusing the success path with no bitmap.
				onLoadingComplete(imageUri, view, null);
			}
		});
	}

	/** 分享按钮 */
	private class ShareClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			showBottomView();
		}

	}

	/**
	 * 自定义的WebViewClient，用于监听操作Web的过程。
	 * 
	 * @see WebViewClient
	 */
	private final class WebPageWebViewClient extends WebViewClient
	{
		/**
		 * 在当前WebView中跳转至新页面
		 * 
		 * @param view
		 *            页面View
		 * @param url
		 *            网页Url
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Each link loads in this same WebView, and returning true stops the WebView from
			// loading it again itself. Every such load adds to the history that onKeyDown walks
			// back through.
			mWbPage.loadUrl(url);
			return true;
		}

	};

	@Override
	protected void onPause()
	{
		super.onPause();
		// Pause and resume are reported to the analytics agent after the superclass calls.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
