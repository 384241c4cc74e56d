/*
 * Shows a web page in a WebView with JavaScript on, taking its address and title from the ACache
 * store under the keys url and title. Links are loaded in the same WebView instead of leaving the
 * activity. The top-left back image and the hardware back key, once page history is used up, both
 * open MainFragmentActivity and finish this activity.
 */
package cc.nornevan.activity.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.tools.ACache;
import cc.nornevan.activity.ui.MainFragmentActivity;

public class JPushWebAcitivy extends Activity {

	ACache acache = null;
	WebView mWeb;
	private ImageView mIvBack;
	private TextView mTvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jpush_webpage_layout);

		mIvBack = (ImageView) findViewById(R.id.iv_interface_top_title_left);
		mTvTitle = (TextView) findViewById(R.id.tv_interface_top_title_title);

		mIvBack.setOnClickListener(new backClickListener());

		acache = ACache.get(this);
		// Both values are read once at creation, so a later change in the cache does not reload
		// the page.
		String url = acache.getAsString("url");
		String title = acache.getAsString("title");
		mTvTitle.setText(title);
		mWeb = (WebView) findViewById(R.id.my_web);
		mWeb.loadUrl(url);
		mWeb.getSettings().setJavaScriptEnabled(true);
		mWeb.setWebViewClient(new WebPageWebViewClient());
	}

	/**
	 * Always returns to MainFragmentActivity and skips the page history that the hardware back key
	 * walks.
	 */
	private class backClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(JPushWebAcitivy.this,
					MainFragmentActivity.class));
			finish();
		}
	}

	private final class WebPageWebViewClient extends WebViewClient {
		/**
		 * Loading the URL here and returning true keeps every link inside mWeb.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			mWeb.loadUrl(url);
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the page history. Back with no history opens
		// MainFragmentActivity and finishes this one.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack()) {
			mWeb.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, MainFragmentActivity.class));
			finish();
		}
		// Also reached after the branch that finishes the activity, so the super call still sees
		// that back key.
		return super.onKeyDown(keyCode, event);
	}
}
