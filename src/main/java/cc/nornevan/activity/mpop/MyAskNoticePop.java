/*
 * Shows a centered full-screen notice popup whose content is a web page loaded into a MyWebView.
 * findViews applies the web settings and starts the page load before the popup is shown. The
 * confirm button closes the popup. As with the other popups, a dismiss listener is stored and only
 * applied in onShowPre.
 */
package cc.nornevan.activity.mpop;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mview.MyWebView;

public class MyAskNoticePop extends BasePopupWindow {
	private BaseActivity mAct;
	private PopupWindow.OnDismissListener dimssListener = null;
	private TextView getButn;
	private View currentSelView;
	private int x, y;

	private MyWebView myWebView;

	private View locationView = null;

	public MyAskNoticePop(BaseActivity act) {
		super(act, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mAct = act;
	}

	@Override
	protected void setListener() {
		getButn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected void findViews() {
		// The confirm button uses the id btn_confirm, the same id the image tip layout uses.
		getButn = (TextView) findViewById(R.id.btn_confirm);
		myWebView = (MyWebView)findViewById(R.id.ask_notice_webView);
		WebSettings webSettings = myWebView.getSettings();// 获取webSettings对象
		// LOAD_NO_CACHE makes every load fetch the page from the network instead of the WebView
		// cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true); // 调整到适合webview的大小
		// Together with the wide viewport, this zooms out so the page's full width fits the view.
		webSettings.setLoadWithOverviewMode(true);
		// The load starts as soon as the views are found, so the page may already be showing when
		// the popup opens.
		myWebView.loadUrl("http://www.app-backend.example/file/kzzysx.html");
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.ask_notice_pop_tip;
	}

	@Override
	protected void initViewDrawableSelectCache() {
	}

	@Override
	protected void onItemClick(View view, PopupWindow pop) {

	}

	@Override
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		// Stored only; onShowPre applies it to mPop the next time the popup is shown.
		dimssListener = listener;
	}

	@Override
	protected void onShowPre() {
		mPop.setOnDismissListener(dimssListener);
		super.onShowPre();
	}

	@Override
	protected ShowLocation getShowLocation() {
		// Centers the popup over the decor view with no offset.
		return new ShowLocation(mAct.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}


}
