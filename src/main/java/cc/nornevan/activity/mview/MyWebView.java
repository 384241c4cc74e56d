/*
 * A WebView with no behaviour of its own; its one constructor lets layouts inflate it from XML.
 */
package cc.nornevan.activity.mview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 弹窗里的WebView
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
