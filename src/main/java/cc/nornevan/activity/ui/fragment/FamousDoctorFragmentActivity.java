/*
 * Shows a remote web page inside the fragment and keeps navigation inside it. Once the host
 * activity exists, the code finds the WebView and loads the page. Logged-in users get a ?token=
 * query added. It then installs a client that keeps every link in the same WebView and updates the
 * host's title when a page finishes. JavaScript confirm() calls are answered through a native
 * dialog. The title update uses the host reference that onResume stores.
 */
package cc.nornevan.activity.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.nornevan.activity.R;
import cc.nornevan.activity.manager.BasicInterfaceManager;
import cc.nornevan.activity.ui.MainFragmentActivity;
import cc.nornevan.activity.ui.base.MingYiFragment;

public class FamousDoctorFragmentActivity extends MingYiFragment{

	public WebView mWbPage;
	private MainFragmentActivity mainAcivity;
	private String mUrl = "http://wx.clinic.example:8080/myhwx" ;
	public String token = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.famous_doctor_fragment_layout, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initView must find mWbPage before loadDataAndShowUi and registerListener
		// use it.
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		mainAcivity = (MainFragmentActivity) getActivity();
	}
	
	@Override
	public void initView() {
		// Looked up through the host activity, which can find it once this fragment's layout is
		// attached.
		mWbPage = (WebView)getActivity().findViewById(R.id.wv_webpage_activity_page);
		mWbPage.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWbPage.getSettings().setSavePassword(false); // 防止浏览器自动保存密码
	}

	@Override
	public void loadDataAndShowUi() {
		String newUrl = mUrl;
		// Logged-out users get the bare URL. For logged-in users, id 42 and version 1.0 give
		// ?token=42_userclient_android_1.0.
		if(isLogin())
		{
			token = "?token="+getToken();
			newUrl = mUrl + token;
		}
		mWbPage.loadUrl(newUrl);
		
		WebSettings websettings  = mWbPage.getSettings();
		websettings.setJavaScriptEnabled(true);//启用js  
	}

	public String getToken()
	{
		String token = "" ;
		try
		{
			String version = BasicInterfaceManager.getInstance().obtainSoftVersion();
			String client = "userclient";
			// If reading the user info or the version throws, the exception is printed and an
			// empty string is returned.
			token = mApplication.getUserInfo().getId() + "_" + client + "_android" + "_" + version;
		
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return token;
	}
	
	
	
	@Override
	public void registerListener() {
		// Every link is then loaded in this WebView, and each finished page triggers changeState.
		mWbPage.setWebViewClient(new WebPageWebViewClient()); //后台配置跳转的页面
		mWbPage.setWebChromeClient(new WebPageChromeClient());//JS加载ALERT，CONFIRM，PROMPT回调响应
	}
	
	/**
     * 处理网页显示的标题文字
     * @param webView ：当前显示页面的webView
     */
	private void changeState(WebView webView){
    	try
    	{
    		// Only titles shorter than 8 characters are shown: a 4-character title appears, and a
    		// 12-character one clears the header. A null title or host reference throws and is
    		// caught, leaving the header as it was.
    		if(webView.getTitle().length() < 8)
    		{
    			mainAcivity.mTitle.setText(webView.getTitle());
    		}
    		else
    		{
    			mainAcivity.mTitle.setText("");
    		}
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	private final class WebPageWebViewClient extends WebViewClient{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView this method handled the URL, which has already been
			// loaded in the same view.
			mWbPage.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			changeState(view);
		}
	}
	
	private final class WebPageChromeClient extends WebChromeClient{
	    
	    @Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
	        /**
	         * 用对话框响应js的confirm调用
	         */
	        AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
	        b.setTitle("提示").setMessage(message)
	            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog,int which){
	                	result.confirm();
	                }
	            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog,int which){
	                	result.cancel();
	                }
	            });
	        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
	            @Override
	            public void onCancel(DialogInterface dialog) {
	            	result.cancel();
	            }
	        });
	        b.setOnKeyListener(new DialogInterface.OnKeyListener() {
	            @Override
	            public boolean onKey(DialogInterface dialog, int keyCode,
	                    KeyEvent event) {
	            	// Every key is consumed, including back, so the dialog is closed through its
	            	// buttons.
	            	return true;
	            }
			});
	        AlertDialog dialog = b.create();
			dialog.show();
			// Returning true tells the WebView the confirm is handled here. The script waits until
			// result.confirm() or result.cancel() is called.
			return true;
		}
	    
		@Override
		public void onReceivedTitle(WebView view, String title){
			super.onReceivedTitle(view, title);
		}
	}
	
	/** 
     * 监听返回事件按钮
     */
	private class OnBackClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Steps back one history entry only when one exists; any exception from goBack is
			// ignored.
			if(mWbPage.canGoBack())
			{
				try {
					mWbPage.goBack();
				} catch (Exception e) {
				}
			}
		}
	}
}
