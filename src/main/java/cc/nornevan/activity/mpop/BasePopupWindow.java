/*
 * Gives subclasses a focusable PopupWindow around one inflated layout. A subclass names the layout
 * and the position and handles clicks; this class wires construction, showing, dismissing and the
 * routing of clicks. The constructor calls the abstract hooks, so subclass fields and their
 * initializers are not yet set when findViews, setListener and initViewDrawableSelectCache run.
 */
package cc.nornevan.activity.mpop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出框基类
 * 构造时加载getContentViewLayoutId()的布局，依次调用findViews、setListener、initViewDrawableSelectCache；
 * show()时先调用onShowPre()，再按getShowLocation()的位置显示。
 * 点击事件(this作为OnClickListener)统一交给onItemClick处理。
 */
public abstract class BasePopupWindow implements View.OnClickListener {

	/**
	 * 所在界面。新旧两套界面(BaseActivity与ui.base.BaseActivity)都会传入，所以这里只取Activity。
	 */
	protected Activity mAct;
	/**
	 * 真正显示的PopupWindow
	 */
	protected PopupWindow mPop;
	/**
	 * 弹出框的根布局
	 */
	private View mContentView;

	public BasePopupWindow(Activity act, int width, int height) {
		mAct = act;
		// Inflated with a null root, so the root view's layout params are ignored and the size
		// comes from width and height.
		mContentView = LayoutInflater.from(act).inflate(getContentViewLayoutId(), null);
		// The last argument, true, makes the window focusable, so it receives key events such as
		// Back while shown.
		mPop = new PopupWindow(mContentView, width, height, true);
		// 设置背景后返回键和点击外部才能关闭弹出框
		mPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mPop.setOutsideTouchable(true);
		findViews();
		setListener();
		initViewDrawableSelectCache();
	}

	/**
	 * isReply由子类自己保存，这里只按三个参数的方式创建
	 */
	public BasePopupWindow(Activity act, int width, int height, String isReply) {
		// isReply is dropped here. A subclass can store it only after this call returns, so it is
		// not available inside the hooks run by the constructor.
		this(act, width, height);
	}

	/**
	 * isChat由子类自己保存，这里只按三个参数的方式创建
	 */
	public BasePopupWindow(Activity act, int width, int height, boolean isChat) {
		// Same timing as the isReply constructor: isChat is not yet stored while the hooks run.
		this(act, width, height);
	}

	/**
	 * 布局id
	 */
	protected abstract int getContentViewLayoutId();

	/**
	 * 控件初始化
	 */
	protected abstract void findViews();

	/**
	 * 设置事件监听
	 */
	protected abstract void setListener();

	/**
	 * 缓存控件的选择状态图片
	 */
	protected abstract void initViewDrawableSelectCache();

	/**
	 * 显示的位置
	 */
	protected abstract ShowLocation getShowLocation();

	/**
	 * 点击事件
	 */
	protected abstract void onItemClick(View view, PopupWindow pop);

	/**
	 * 显示前调用，子类在这里刷新数据，最后调用super.onShowPre()；基类在显示前没有要准备的内容
	 */
	protected void onShowPre() {
	}

	/**
	 * 查找弹出框布局中的控件
	 */
	public View findViewById(int id) {
		return mContentView.findViewById(id);
	}

	/**
	 * 显示弹出框
	 */
	public void show() {
		onShowPre();
		ShowLocation location = getShowLocation();
		// getShowLocation is called after onShowPre, so it can use data refreshed there.
		mPop.showAtLocation(location.parent, location.gravity, location.x, location.y);
	}

	/**
	 * 关闭弹出框
	 */
	public void dismiss() {
		// With this check, calling dismiss on a window that is not showing has no effect.
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mPop.setOnDismissListener(listener);
	}

	@Override
	public void onClick(View v) {
		// mPop is passed along so a handler can close the window itself.
		onItemClick(v, mPop);
	}

	/**
	 * 显示位置：showAtLocation(parent, gravity, x, y)的参数
	 */
	public static class ShowLocation {
		/**
		 * Public and mutable; show reads these fields only at the moment it places the window.
		 */
		public View parent;
		public int gravity;
		public int x;
		public int y;

		public ShowLocation(View parent, int gravity, int x, int y) {
			this.parent = parent;
			this.gravity = gravity;
			this.x = x;
			this.y = y;
		}
	}
}
